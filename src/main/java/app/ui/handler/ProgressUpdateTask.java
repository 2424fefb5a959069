/*
 * Moves the H5 pay progress bar toward the stored progress on the view's thread.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.H5PayActivity;

/**
 * H5Pay进度条更新任务
 */
public class ProgressUpdateTask implements Runnable
{
	public final ProgressTimerTask timerTask;

	public ProgressUpdateTask(ProgressTimerTask paramProgressTimerTask)
	{
		timerTask = paramProgressTimerTask;
	}

	@Override
	public void run() {
		// A target below the bar snaps it down at once. A target above moves it up by 1 per run,
		// so going from 97 to 100 takes three timer ticks, and the bar is hidden on reaching 100.
		if (H5PayActivity.getProgress(timerTask.activity) < H5PayActivity.getProgressBar(timerTask.activity).getProgress()) 
		{
			H5PayActivity.getProgressBar(timerTask.activity).setProgress(H5PayActivity.getProgress(timerTask.activity));
			return;
		} 
		if (H5PayActivity.getProgress(timerTask.activity) > H5PayActivity.getProgressBar(timerTask.activity).getProgress())
		{
			final int i = H5PayActivity.getProgressBar(timerTask.activity).getProgress() + 1;
			H5PayActivity.getProgressBar(timerTask.activity).setProgress(i);
			if (i == 100)
				H5PayActivity.getProgressBar(timerTask.activity).setVisibility(View.GONE);
		}
	}

}
