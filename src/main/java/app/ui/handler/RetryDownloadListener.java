/*
 * Restarts the update download from the reload button, resetting the buttons, state text and
 * progress bar before triggering the download.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.AppUpdateActivity;

import app.download.FileDownloader;

public class RetryDownloadListener implements View.OnClickListener {
	public final AppUpdateActivity activity;

	public RetryDownloadListener(AppUpdateActivity paramUpdateActivity) {
		activity = paramUpdateActivity;
	}

	@Override
	public void onClick(View view) {
		// VerifyDoneTask sets this label after verification, so a verified download's task is
		// removed and fetched again. The continue label from DownloadPausedTask keeps the task.
		if (AppUpdateActivity.getReloadButton(activity).getText().equals("重新下载")) {
			FileDownloader.getInstance(AppUpdateActivity.getActivity(activity)).removeTask(
					AppUpdateActivity.getUrl(activity));
		}
		AppUpdateActivity.getInstallButton(activity).setVisibility(View.INVISIBLE);
		AppUpdateActivity.getReloadButton(activity).setVisibility(View.INVISIBLE);

		AppUpdateActivity.getDownloadStateText(activity).setText("正在下载..");
		AppUpdateActivity.getProgressBar(activity).setProgress(0);
		AppUpdateActivity.triggerDownload(activity);
	}
}
