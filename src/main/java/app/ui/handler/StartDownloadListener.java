/*
 * Starts a fresh update download from the reload panel. It hides the panel as HidePanelListener
 * does and, unlike RetryDownloadListener, always removes any existing task for the URL. It then
 * hides the buttons and resets text and progress before triggering the download.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.AppUpdateActivity;

import app.download.FileDownloader;

public class StartDownloadListener implements View.OnClickListener {
    public final AppUpdateActivity activity;

    public StartDownloadListener(AppUpdateActivity paramUpdateActivity) {
        activity = paramUpdateActivity;
    }

    @Override
    public void onClick(View view) {
        AppUpdateActivity.getReloadLayout(activity).startAnimation(AppUpdateActivity.getShowAnimation(activity));
        AppUpdateActivity.getReloadLayout(activity).setVisibility(View.GONE);

        AppUpdateActivity.setReloadShown(activity, false);
        FileDownloader.getInstance(AppUpdateActivity.getActivity(activity)).removeTask(
                AppUpdateActivity.getUrl(activity));
        // INVISIBLE rather than GONE keeps the buttons' space in the layout while the download
        // runs.
        AppUpdateActivity.getInstallButton(activity).setVisibility(View.INVISIBLE);
        AppUpdateActivity.getReloadButton(activity).setVisibility(View.INVISIBLE);

        AppUpdateActivity.getDownloadStateText(activity).setText("正在下载..");
        AppUpdateActivity.getProgressBar(activity).setProgress(0);
        AppUpdateActivity.triggerDownload(activity);
    }
}
