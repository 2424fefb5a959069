/*
 * Drives the APK update screen. onCreate wires the buttons, then either verifies a file that is
 * already downloaded or starts the download through triggerDownload. triggerDownload registers an
 * UpdateDownloadListener for the url and posts a DownloadTask to the shared task queue. The
 * listener and the handler classes reach this activity only through its static accessors, and
 * their UI changes arrive by posts to the UI thread. downloadStatus becomes 1 after verification.
 * firstProgress, downloadProgress and progressBlocked hold the progress-animation state, and
 * triggerDownload resets firstProgress on every start.
 */
package com.shengcaiagent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shengcaiagent.czedu.R;

import app.common.CommonUtil;
import app.download.DownloadTask;
import app.download.DownloadTaskState;
import app.download.FileDownloader;
import app.ui.handler.CloseClickListener;
import app.ui.handler.UpdateDownloadListener;
import app.ui.handler.HidePanelListener;
import app.ui.handler.InstallApkTask;
import app.ui.handler.InstallClickListener;
import app.ui.handler.RetryDownloadListener;
import app.ui.handler.ShowPanelTask;
import app.ui.handler.StartDownloadListener;
import app.ui.handler.VerifyDoneTask;
import app.update.ui.AppUrls;

/**
 * 应用更新: downloads, verifies and installs the new APK.
 */
public class AppUpdateActivity extends BaseActivity {
    /**
     * Every lookup keys on this url: the downloader's task map, its log and isDownloaded.
     */
    public String url = AppUrls.APK_URL;
    public ProgressBar progressBar;
    public TextView downloadStateText;
    public Button installButton;
    public Button reloadButton;
    public View reloadLayout;
    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * Read and set only through isReloadShown and setReloadShown.
     */
    public boolean reloadShown;
    /**
     * 0 until the downloaded file is verified, then 1.
     */
    public int downloadStatus;
    /**
     * True before the first progress event of a download; triggerDownload sets it again on every
     * start.
     */
    public boolean firstProgress = true;
    public int downloadProgress;
    /**
     * Set at the first progress while ProgressTask animates the bar, cleared when it ends.
     */
    public boolean progressBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        View close = findViewById(R.id.btn_close);
        close.setOnClickListener(new CloseClickListener(this));
        // Hidden unless the caller passed canGoBack true, so by default there is no close button.
        close.setVisibility(getIntent().getBooleanExtra("canGoBack", false) ? View.VISIBLE : View.GONE);
        progressBar = findViewById(R.id.pb_download);
        downloadStateText = findViewById(R.id.tv_download_state);
        installButton = findViewById(R.id.btn_install);
        installButton.setOnClickListener(new InstallClickListener(this));
        reloadButton = findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(new RetryDownloadListener(this));
        reloadLayout = findViewById(R.id.layout_reload);
        findViewById(R.id.btn_restart).setOnClickListener(new StartDownloadListener(this));
        findViewById(R.id.btn_hide).setOnClickListener(new HidePanelListener(this));
        // A 300 ms fade-in and fade-out, built once and handed out through the getters.
        showAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.setDuration(300);
        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(300);

        FileDownloader downloader = FileDownloader.getInstance(this);
        // A file that is already downloaded and logged skips the network and goes straight to
        // verification.
        if (downloader.isDownloaded(this, url, app.sdk.common.util.CommonUtil.getDownloadDir(this).getAbsolutePath())) {
            checkDownloadedFile(this, url);
            return;
        }
        // Read before triggerDownload posts the task, so it reflects what an earlier run logged. A
        // positive first logged value also shows the reload panel alongside the new download.
        boolean resuming = downloader.dbHelper.queryDownloadProgress(url)[0] > 0;
        triggerDownload(this);
        if (resuming) {
            reloadLayout.post(new ShowPanelTask(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 143 installs again. InstallApkTask is run directly here, not posted.
        if (requestCode == 143) {
            new InstallApkTask(this).run();
        }
    }

    public static void triggerDownload(AppUpdateActivity activity) {
        FileDownloader downloader = FileDownloader.getInstance(activity);
        // put replaces any earlier state for the url, so a fresh, uncancelled state with a new
        // listener is in place before the task is posted.
        downloader.tasks.put(activity.url, new DownloadTaskState(new UpdateDownloadListener(activity, downloader), false));
        activity.firstProgress = true;
        // The task runs on a TaskQueue worker, not the UI thread, and its target is always
        // getDownloadDir's client.apk.
        CommonUtil.getInstance().post(new DownloadTask(downloader, activity, activity.url,
                app.sdk.common.util.CommonUtil.getDownloadDir(activity), true));
    }

    /**
     * Checks the downloaded file against the log; on a mismatch offers to download again.
     */
    public static void checkDownloadedFile(AppUpdateActivity activity, String url) {
        String path = app.sdk.common.util.CommonUtil.getDownloadDir(activity).getAbsolutePath();
        // Checks again against the downloader's log. downloadStatus becomes 1 before
        // VerifyDoneTask is posted, so that task already sees the verified state.
        if (FileDownloader.getInstance(activity).isDownloaded(activity, url, path)) {
            activity.downloadStatus = 1;
            activity.installButton.post(new VerifyDoneTask(activity));
        } else {
            // A failure leaves downloadStatus at its value and shows the reload button with a
            // redownload label.
            activity.downloadStateText.setText("校验失败，请重新下载");
            activity.reloadButton.setText("重新下载");
            activity.reloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static accessors through which the handler classes reach this activity's fields; getActivity
     * just returns its argument.
     */
    public static AppUpdateActivity getActivity(AppUpdateActivity activity) {
        return activity;
    }

    public static String getUrl(AppUpdateActivity activity) {
        return activity.url;
    }

    public static TextView getDownloadStateText(AppUpdateActivity activity) {
        return activity.downloadStateText;
    }

    public static Button getInstallButton(AppUpdateActivity activity) {
        return activity.installButton;
    }

    public static Button getReloadButton(AppUpdateActivity activity) {
        return activity.reloadButton;
    }

    public static View getReloadLayout(AppUpdateActivity activity) {
        return activity.reloadLayout;
    }

    public static ProgressBar getProgressBar(AppUpdateActivity activity) {
        return activity.progressBar;
    }

    public static Animation getShowAnimation(AppUpdateActivity activity) {
        return activity.showAnimation;
    }

    public static Animation getHideAnimation(AppUpdateActivity activity) {
        return activity.hideAnimation;
    }

    public static boolean isReloadShown(AppUpdateActivity activity) {
        return activity.reloadShown;
    }

    public static void setReloadShown(AppUpdateActivity activity, boolean shown) {
        activity.reloadShown = shown;
    }

    public static int getDownloadStatus(AppUpdateActivity activity) {
        return activity.downloadStatus;
    }

    public static boolean isFirstProgress(AppUpdateActivity activity) {
        return activity.firstProgress;
    }

    public static void setFirstProgress(AppUpdateActivity activity, boolean first) {
        activity.firstProgress = first;
    }

    public static int getDownloadProgress(AppUpdateActivity activity) {
        return activity.downloadProgress;
    }

    public static void setDownloadProgress(AppUpdateActivity activity, int progress) {
        activity.downloadProgress = progress;
    }

    public static void setProgressBlocked(AppUpdateActivity activity, boolean blocked) {
        activity.progressBlocked = blocked;
    }

    public static boolean isProgressBlocked(AppUpdateActivity activity) {
        return activity.progressBlocked;
    }
}
