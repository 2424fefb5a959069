/*
 * Timer task for the H5 pay progress bar: each tick compares the stored progress with the bar and,
 * when they differ, posts a ProgressUpdateTask to the bar's thread to close the gap.
 */
package app.ui.handler;

import com.shengcaiagent.activity.H5PayActivity;

import java.util.TimerTask;

/**
 * H5Pay进度条定时任务
 */
public class ProgressTimerTask extends TimerTask
{
	public final H5PayActivity activity;

	public ProgressTimerTask(H5PayActivity paramActivity)
	{
		activity = paramActivity;
	}

	@Override
	public void run()
	{
		if (H5PayActivity.getProgress(activity) != H5PayActivity.getProgressBar(activity).getProgress())
			H5PayActivity.getProgressBar(activity).post(new ProgressUpdateTask(this));
	}
}
