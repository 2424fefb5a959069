/*
 * Turns a download's end into UI work for AppUpdateActivity. Both callbacks post to the install
 * button, so the update runs on the UI thread. Success posts DownloadDoneTask; failure first tells
 * the downloader the url is finished, then posts DownloadPausedTask.
 */
package app.ui.handler;

import com.shengcaiagent.activity.AppUpdateActivity;

import app.download.DownloadCallback;
import app.download.FileDownloader;

public class UpdateDownloadListener implements DownloadCallback {

	public final AppUpdateActivity activity;
	public final FileDownloader downloader;

	public UpdateDownloadListener(AppUpdateActivity paramUpdateActivity,
			FileDownloader paramFileDownloader) {
		activity = paramUpdateActivity;
		downloader = paramFileDownloader;
	}

	public void onComplete() {
		AppUpdateActivity.getInstallButton(activity).post(new DownloadDoneTask(this));
	}

	public void onError(Exception e) {
		downloader.markFinished(AppUpdateActivity.getUrl(activity));
		AppUpdateActivity.getInstallButton(activity).post(new DownloadPausedTask(this));
	}
}
