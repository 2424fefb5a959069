/*
 * Downloads one URL into a target file and can resume from the progress kept in manager.dbHelper.
 * It checks the network, drops a log whose file is gone, and returns early when the log says the
 * file is already complete. Otherwise it asks the server for the length and sizes the file, writes
 * a log row, then streams the remaining bytes into the file at the right offset. The url's
 * DownloadTaskState in manager.tasks supplies the listener that gets onComplete or onError, and
 * its cancelled flag can stop the copy loop; the entry is removed when the transfer ends.
 */
package app.download;

import app.task.TaskCallback;

import android.content.Context;

import com.shengcaiagent.util.ToolsUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class DownloadTask implements TaskCallback {
    public final FileDownloader manager;
    public final Context context;
    public final String url;
    public final File targetFile;
    /**
     * When false, the manager marks the url finished before the transfer. When true, the task's
     * cancelled flag is cleared, so the loop does not stop at once.
     */
    public final boolean resume;

    public DownloadTask(FileDownloader manager, Context context, String url, File targetFile, boolean resume) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.targetFile = targetFile;
        this.resume = resume;
    }

    @Override // app.task.TaskCallback
    public void execute() {
        try {
            if (!ToolsUtil.isNetworkAvailable(this.context)) {
                throw new RuntimeException("no net");
            }
            // A log whose file is gone is stale: the download starts over from byte 0.
            if (!this.targetFile.exists()) {
                this.manager.dbHelper.deleteLog(this.url);
            }
            int[] allProgress = this.manager.dbHelper.queryDownloadProgress(this.url);
            // The file is already complete, for example with a log of {5000, 5000}: full progress
            // is reported and the method returns without calling onComplete.
            if (this.targetFile.exists() && allProgress[1] > 0 && allProgress[0] == allProgress[1]) {
                this.manager.updateProgress(this.url, allProgress[0], allProgress[1]);
                return;
            }
            // Both values are 0 when no log row exists, which also happens after the stale-log
            // delete above.
            int startPos = allProgress[0];
            int totalLen = allProgress[1];
            // Without a known length for an existing file, ask the server for it and preallocate the file
            if (!this.targetFile.exists() || totalLen == 0) {
                HttpURLConnection conn = this.manager.openConnection(this.url, startPos, totalLen, false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                FileDownloader.logHeaders(conn, this.url);
                // For a 200 response, the length comes from Content-Length. A length of 0 or less
                // is an error only when a listener is registered.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    totalLen = conn.getContentLength();
                    if (totalLen <= 0 && this.manager.tasks.get(this.url).getTask() != null) {
                        conn.disconnect();
                        throw new RuntimeException("Unkown file size:" + totalLen);
                    }
                } else if (this.manager.tasks.get(this.url).task != null) {
                    String message = "server no response:" + conn.getContentLength();
                    conn.disconnect();
                    throw new RuntimeException(message);
                }
                // Sizing the file to its full length first means that later seeks to a resume
                // offset fall inside the file. A nonpositive length only creates the file.
                RandomAccessFile raf = new RandomAccessFile(this.targetFile, "rw");
                try {
                    if (totalLen > 0) {
                        raf.setLength(totalLen);
                    }
                } finally {
                    raf.close();
                }
                try {
                    conn.getInputStream().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conn.disconnect();
            }
            // The row records the start offset. Bytes written later in this method are not written
            // to the log here.
            this.manager.dbHelper.insertLog(this.url, totalLen, startPos);
            if (!this.resume) {
                this.manager.markFinished(this.url);
            } else if (this.manager.tasks.get(this.url) != null) {
                this.manager.tasks.get(this.url).cancelled = false;
            }
            // Only the missing range is fetched; for example, startPos 2048 with totalLen 8192
            // leaves 6144 bytes.
            if (startPos < totalLen) {
                RandomAccessFile raf = null;
                HttpURLConnection conn = null;
                try {
                    conn = this.manager.openConnection(this.url, startPos, totalLen, true);
                    // A server that ignores the range answers 200 with the whole file, written from
                    // byte 0.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        startPos = 0;
                    }
                    InputStream inputStream = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    // In "rwd" mode each write reaches storage before it returns, so the bytes on
                    // disk keep up with the progress reported.
                    raf = new RandomAccessFile(this.targetFile, "rwd");
                    raf.seek(startPos);
                    while (true) {
                        int len = inputStream.read(buffer, 0, buffer.length);
                        if (len == -1) {
                            break;
                        }
                        // The network is checked once per 4096-byte chunk. Losing it throws, and
                        // the catch below reports onError.
                        if (!ToolsUtil.isNetworkAvailable(this.context)) {
                            throw new RuntimeException("no net");
                        }
                        // A cancel leaves the partial bytes in place. startPos stays below
                        // totalLen, so onComplete is not called.
                        if (this.manager.tasks.get(this.url) != null && this.manager.tasks.get(this.url).isCancelled()) {
                            break;
                        }
                        raf.write(buffer, 0, len);
                        startPos += len;
                        // For example, from startPos 2048 a full buffer moves it to 6144, and the
                        // manager gets (url, 6144, 8192).
                        this.manager.updateProgress(this.url, startPos, totalLen);
                    }
                    // Completion needs the count to match exactly; a short stream ends the loop
                    // without onComplete or onError.
                    if (startPos == totalLen && this.manager.tasks.get(this.url).getTask() != null) {
                        this.manager.tasks.get(this.url).getTask().onComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (this.manager.tasks.get(this.url).getTask() != null) {
                        this.manager.tasks.get(this.url).getTask().onError(e);
                        this.manager.tasks.remove(this.url);
                    }
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        try {
                            conn.getInputStream().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        conn.disconnect();
                    }
                    try {
                        // The entry is removed whatever the outcome, so later lookups for this url
                        // return null.
                        this.manager.tasks.remove(this.url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Nothing is left to fetch, so the listener is told the download is complete
                // without a transfer, and the entry stays in the map.
                if (this.manager.tasks.get(this.url).getTask() != null) {
                    this.manager.tasks.get(this.url).getTask().onComplete();
                }
            }
        } catch (IllegalStateException e) {
            // The log database is closed; open a new one, and the listener pauses as on any failure
            this.manager.dbHelper = new DownloadLogStore(this.context);
            if (this.manager.tasks.get(this.url) != null && this.manager.tasks.get(this.url).task != null) {
                this.manager.tasks.get(this.url).task.onError(e);
                this.manager.tasks.remove(this.url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.manager.tasks.get(this.url) != null && this.manager.tasks.get(this.url).task != null) {
                this.manager.tasks.get(this.url).task.onError(e);
                this.manager.tasks.remove(this.url);
            }
        }
    }

    @Override // app.task.TaskCallback
    public void onProgress(int progress) {
    }
}
