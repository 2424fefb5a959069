/*
 * Shows the paused state on the update screen: hides the install button and shows the reload
 * button with the continue label. That label differs from the re-download label
 * RetryDownloadListener checks, so a retry from here keeps the existing download task.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.AppUpdateActivity;

public class DownloadPausedTask implements Runnable {

	public final UpdateDownloadListener owner;

	public DownloadPausedTask(UpdateDownloadListener paramDownloadListener) {
		owner = paramDownloadListener;
	}

	@Override
	public void run() {
		AppUpdateActivity.getDownloadStateText(owner.activity).setText("下载暂停");
		AppUpdateActivity.getInstallButton(owner.activity).setVisibility(View.GONE);
		AppUpdateActivity.getReloadButton(owner.activity).setVisibility(View.VISIBLE);
		AppUpdateActivity.getReloadButton(owner.activity).setText("继续下载");
	}
}
