/*
 * Animates the update progress bar from 0 up to target in 20 ms steps, then clears the
 * progress-blocked flag. A target of 100 takes 101 steps, about two seconds, and then
 * DownloadFinishedTask is posted to the bar's thread.
 */
package app.ui.handler;

import com.shengcaiagent.activity.AppUpdateActivity;

import app.task.TaskCallback;

public class ProgressTask implements TaskCallback {

	public final UpdateDownloadListener owner;
	public final int target;

	public ProgressTask(UpdateDownloadListener paramDownloadListener,
						final int target) {
		owner = paramDownloadListener;
		this.target = target;
	}

	@Override
	public void execute() {
		for (int i = 0; i <= target; ++i) {
			AppUpdateActivity.getProgressBar(owner.activity).setProgress(i);
			try {
				Thread.sleep(20);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AppUpdateActivity.setProgressBlocked(owner.activity, false);
		if (target == 100)
			AppUpdateActivity.getProgressBar(owner.activity).post(new DownloadFinishedTask(this));
	}

	@Override
	public void onProgress(int progress) {

	}
}
