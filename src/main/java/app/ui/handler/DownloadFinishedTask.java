/*
 * Posted by ProgressTask once its bar reaches 100. It reaches the update activity through that
 * task's UpdateDownloadListener, shows the finished text and starts checking the downloaded file.
 */
package app.ui.handler;

import com.shengcaiagent.activity.AppUpdateActivity;

public class DownloadFinishedTask implements Runnable {

	public final ProgressTask owner;

	public DownloadFinishedTask(ProgressTask paramProgressTask) {
		owner = paramProgressTask;
	}

	@Override
	public void run() {
	    AppUpdateActivity.getDownloadStateText(owner.owner.activity).setText("下载完成");
        AppUpdateActivity.checkDownloadedFile(owner.owner.activity, AppUpdateActivity.getUrl(owner.owner.activity));
	}
}
