/*
 * Runnable that puts the update download's complete-and-verifying message in the state text, then
 * starts checking the downloaded file for the activity's download URL.
 */
package app.ui.handler;

import com.shengcaiagent.activity.AppUpdateActivity;

public class DownloadDoneTask implements Runnable {

	public final UpdateDownloadListener owner;

	public DownloadDoneTask(UpdateDownloadListener paramDownloadListener) {
		owner = paramDownloadListener;
	}

	@Override
	public void run() {
		AppUpdateActivity.getDownloadStateText(owner.activity).setText("下载完成，正在校验...");
		AppUpdateActivity.checkDownloadedFile(owner.activity, AppUpdateActivity.getUrl(owner.activity));
	}
}
