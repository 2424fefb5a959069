/*
 * Runs FileDownloader under Robolectric against a local Portal serving 50000 bytes. It checks full
 * and resumed downloads, restarts, cancellation, update checks and task removal. Each test builds
 * a fresh Portal and activity and stops the server afterwards. The downloader comes from
 * FileDownloader.getInstance, so its log database is the one the tests seed with insertLog.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.shengcaiagent.Launcher;
import com.shengcaiagent.Portal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import app.update.ui.AppUrls;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    Portal portal;
    Activity activity;
    FileDownloader downloader;
    File target;

    @Before
    public void setUp() throws Exception {
        portal = new Portal(50000);
        activity = Robolectric.buildActivity(Activity.class).create().get();
        downloader = FileDownloader.getInstance(activity);
        target = new File(activity.getFilesDir(), "client.apk");
    }

    @After
    public void tearDown() {
        portal.server.stop();
    }

    @Test
    public void downloadsTheFileAndLogsItsLength() throws Exception {
        assertTrue(downloader.download(activity, AppUrls.APK_URL, target.getPath()));

        assertArrayEquals(portal.bytes, Files.readAllBytes(target.toPath()));
        // After a whole download, both logged values equal the file size.
        assertArrayEquals(new int[]{50000, 50000}, downloader.dbHelper.queryDownloadProgress(AppUrls.APK_URL));
    }

    @Test
    public void resumesFromTheLoggedOffset() throws Exception {
        // A download cut off at 20000 bytes: the file sized, the log at the offset.
        byte[] kept = new byte[20000];
        Arrays.fill(kept, (byte) 7);
        try (RandomAccessFile file = new RandomAccessFile(target, "rw")) {
            file.setLength(50000);
            file.write(kept);
        }
        // Logs 50000 total and 20000 done, matching the cut-off file.
        downloader.dbHelper.insertLog(AppUrls.APK_URL, 50000, 20000);

        assertTrue(downloader.download(activity, AppUrls.APK_URL, target.getPath()));

        byte[] expected = portal.bytes.clone();
        System.arraycopy(kept, 0, expected, 0, kept.length);
        // Bytes 0 to 19999 stay 7, so the downloader kept them and fetched only from offset 20000;
        // the rest match the server.
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
        assertTrue(downloader.isDownloaded(activity, AppUrls.APK_URL, target.getPath()));
    }

    @Test
    public void startsOverWhenTheFileIsGoneOrTheServerSendsItWhole() throws Exception {
        // The log says 20000 bytes were written, but the file is gone.
        downloader.dbHelper.insertLog(AppUrls.APK_URL, 50000, 20000);
        // With no file on disk, the logged offset is ignored and all 50000 bytes are fetched.
        assertTrue(downloader.download(activity, AppUrls.APK_URL, target.getPath()));
        assertArrayEquals(portal.bytes, Files.readAllBytes(target.toPath()));

        // A URL whose server ignores the range request and sends the whole file.
        String whole = portal.ignoringRange();
        File cut = new File(activity.getFilesDir(), "whole.apk");
        try (RandomAccessFile file = new RandomAccessFile(cut, "rw")) {
            file.setLength(50000);
        }
        downloader.dbHelper.insertLog(whole, 50000, 20000);
        // The pre-sized file is all zeros and the log says 20000, yet the result must equal the
        // server's bytes from the start, so a whole response is written from offset zero.
        assertTrue(downloader.download(activity, whole, cut.getPath()));
        assertArrayEquals(portal.bytes, Files.readAllBytes(cut.toPath()));
    }

    @Test
    public void stopsWhenTheTaskIsCancelled() {
        downloader.tasks.put(AppUrls.APK_URL, new DownloadTaskState(null, true));
        // A state marked cancelled before the download starts makes download throw, and nothing
        // counts as downloaded.
        assertThrows(RuntimeException.class, () -> downloader.download(activity, AppUrls.APK_URL, target.getPath()));
        assertFalse(downloader.isDownloaded(activity, AppUrls.APK_URL, target.getPath()));
    }

    @Test
    public void checksForUpdatesAndRemovesTasks() throws Exception {
        String path = target.getPath();
        // Nothing local and the app installed before the server's file: the server is newer.
        Launcher.installedAt(portal.apk.lastModified() - 86400000L);
        // With no local file, the install time set above is compared; the server's newer file
        // gives 2.
        assertEquals(2, downloader.checkUpdate(activity, AppUrls.APK_URL, path));

        downloader.download(activity, AppUrls.APK_URL, path);
        assertTrue(downloader.isDownloaded(activity, AppUrls.APK_URL, path));
        // Once the same file is local, the check gives 0.
        assertEquals(0, downloader.checkUpdate(activity, AppUrls.APK_URL, path));

        Files.write(portal.apk.toPath(), new byte[60000]);
        // Rewriting the server's file with 60000 zero bytes gives 1.
        assertEquals(1, downloader.checkUpdate(activity, AppUrls.APK_URL, path));

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Without an active network, the check gives 0 whatever the files say.
        assertEquals(0, downloader.checkUpdate(activity, AppUrls.APK_URL, path));

        downloader.removeTask(AppUrls.APK_URL);
        assertFalse(downloader.isDownloaded(activity, AppUrls.APK_URL, path));
        // removeTask clears the log entry, which then reads as two zeros.
        assertArrayEquals(new int[]{0, 0}, downloader.dbHelper.queryDownloadProgress(AppUrls.APK_URL));
    }
}
