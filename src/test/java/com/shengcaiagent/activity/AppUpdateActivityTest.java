/*
 * Exercises the update screen's download against a local Portal serving a 3000-byte APK. Each test
 * sets up the file, the downloader's resume log or the server before open builds the activity and
 * settles the task queue. It then reads the state text, buttons and progress. assertVerified ends
 * most tests by comparing the downloaded file with the served bytes, which shows whether a
 * download resumed, restarted or took the whole file.
 */
package com.shengcaiagent.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.shengcaiagent.Launcher;
import com.shengcaiagent.Portal;
import com.shengcaiagent.czedu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import app.download.FileDownloader;
import app.sdk.common.util.CommonUtil;
import app.update.ui.AppUrls;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {
    Portal portal;
    File apk;

    @Before
    public void setUp() throws Exception {
        portal = new Portal(3000);
        // The download directory's result is used as the APK file itself: tests write, cut, delete
        // and read it.
        apk = CommonUtil.getDownloadDir(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        portal.server.stop();
    }

    AppUpdateActivity open() throws InterruptedException {
        // canGoBack is set as MainActivity sets it when it opens this screen.
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class,
                new Intent().putExtra("canGoBack", true)).setup().get();
        Launcher.settle();
        return activity;
    }

    /** What a download cut off at 1000 bytes leaves: the sized file and the log at the offset. */
    void cutOff(byte[] prefix) throws Exception {
        // setLength makes the file full size, then only the first 1000 bytes of prefix are
        // written, and the log records 3000 total with 1000 done, so a resume starts at byte 1000.
        // With the served bytes as prefix, a resume gives a correct file; with zeros, only a full
        // download does.
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(3000);
            file.write(prefix, 0, 1000);
        }
        // The log is keyed by the current APK_URL, so a test that changes that URL must do so
        // before calling this.
        FileDownloader.getInstance(RuntimeEnvironment.getApplication()).dbHelper.insertLog(AppUrls.APK_URL, 3000, 1000);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog clickLatestDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    void assertVerified(AppUpdateActivity activity) throws Exception {
        assertEquals("校验完毕", text(activity, R.id.tv_download_state));
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.installButton.getVisibility());
        assertEquals("重新下载", text(activity, R.id.btn_reload));
        // The byte comparison catches a resume from the wrong offset or a stale file, which the
        // labels alone would not.
        assertArrayEquals(portal.bytes, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void downloadsVerifiesAndInstalls() throws Exception {
        AppUpdateActivity activity = open();
        assertVerified(activity);

        // Without the permission to install, its dialog leads to the settings screen.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alert_title);
        assertEquals("安装权限", title.getText().toString());
        // Confirming the permission dialog asks the settings screen for a result rather than
        // installing.
        clickLatestDialog(R.id.alert_yes);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(143, settings.requestCode);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.intent.getAction());

        // Permission is granted before the result comes back, and the activity then goes on to
        // start the install.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points straight at the downloaded file.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void pausesWhenTheServerGoesAwayAndResumesFromTheLog() throws Exception {
        cutOff(portal.bytes);
        // Stopping the server before open makes the resume from byte 1000 fail.
        portal.server.stop();
        AppUpdateActivity activity = open();
        assertEquals("下载暂停", text(activity, R.id.tv_download_state));
        assertEquals("继续下载", text(activity, R.id.btn_reload));
        // After pausing, the downloader no longer holds a task for the URL.
        assertFalse(FileDownloader.getInstance(activity).tasks.containsKey(AppUrls.APK_URL));

        // restart reuses the port, so the unchanged APK_URL reaches the new server and the reload
        // resumes from the log.
        portal.restart();
        activity.reloadButton.performClick();
        Launcher.settle();
        assertVerified(activity);
    }

    @Test
    public void startsOverWhenTheFileIsGone() throws Exception {
        cutOff(portal.bytes);
        // The log still says 1000 bytes are done, yet the file is gone; a full match afterwards
        // shows the download started over.
        apk.delete();
        assertVerified(open());
    }

    @Test
    public void takesTheWholeFileWhenTheServerIgnoresTheRange() throws Exception {
        // The URL is switched before cutOff so the log entry is stored under it. With the zero
        // prefix, the file matches only if the 200 answer is written from the start rather than
        // after byte 1000.
        AppUrls.APK_URL = portal.ignoringRange();
        cutOff(new byte[3000]);
        assertVerified(open());
    }

    @Test
    public void pausesWhenTheLogIsClosedAndResumesOnANewOne() throws Exception {
        // With the log's database closed before open, the first download ends paused. The reload
        // then completes, so the downloader carries on with a log it opens anew.
        FileDownloader.getInstance(RuntimeEnvironment.getApplication()).dbHelper.database.close();
        AppUpdateActivity activity = open();
        assertEquals("下载暂停", text(activity, R.id.tv_download_state));
        assertFalse(FileDownloader.getInstance(activity).tasks.containsKey(AppUrls.APK_URL));

        activity.reloadButton.performClick();
        Launcher.settle();
        assertVerified(activity);
    }

    @Test
    public void reloadDownloadsAgainFromZero() throws Exception {
        AppUpdateActivity activity = open();
        // Overwriting the finished file with zeros means only a fresh download from byte 0
        // restores the served bytes.
        Files.write(apk.toPath(), new byte[3000]);

        activity.reloadButton.performClick();
        Launcher.settle();
        assertVerified(activity);
    }

    @Test
    public void restartPanelStartsFromZeroOrHides() throws Exception {
        // A zero prefix with the server down leaves the restart panel showing. After btn_restart,
        // the bytes match only if the download began at 0, not at the logged 1000.
        cutOff(new byte[3000]);
        portal.server.stop();
        AppUpdateActivity activity = open();
        assertEquals(View.VISIBLE, activity.reloadLayout.getVisibility());

        activity.findViewById(R.id.btn_hide).performClick();
        assertEquals(View.GONE, activity.reloadLayout.getVisibility());

        portal.restart();
        activity.findViewById(R.id.btn_restart).performClick();
        Launcher.settle();
        assertVerified(activity);
    }

    @Test
    public void closeFinishesTheScreen() throws Exception {
        AppUpdateActivity activity = open();
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
