package app.download;

import app.ui.handler.UpdateDownloadListener;
import app.task.TaskCallback;
import app.update.ui.RequestCodes;

import android.content.Context;

import com.shengcaiagent.util.ToolsUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * Downloads url into targetFile, resuming from the logged offset and reporting through the
 * listener in the manager's task map.
 */
public class DownloadTask implements TaskCallback {
    public final FileDownloader manager;
    public final Context context;
    public final String url;
    public final File targetFile;
    public final boolean resume;

    public DownloadTask(FileDownloader fileDownloader, Context context, String str, File file, boolean z) {
        this.manager = fileDownloader;
        this.context = context;
        this.url = str;
        this.targetFile = file;
        this.resume = z;
    }

    @Override // app.task.TaskCallback
    public void execute() {
        try {
            int i = RequestCodes.requestCodeA;
            i = RequestCodes.requestCodeD;
        } catch (Exception e) {
        }
        try {
            // Thrown here and at the in-loop check, this ends in the outer catch, which notifies
            // onError and removes the entry.
            if (!ToolsUtil.isNetworkAvailable(this.context)) {
                throw new RuntimeException("no net");
            }
            // A log whose file is gone is stale: the download starts over from byte 0.
            if (!this.targetFile.exists()) {
                this.manager.dbHelper.deleteLog(this.url);
            }
            int[] queryDownloadProgress = this.manager.dbHelper.queryDownloadProgress(this.url);
            // Already complete, e.g. log {500, 500} with the file present: progress is reported
            // again and no listener is called.
            if (this.targetFile.exists() && queryDownloadProgress[1] > 0 && queryDownloadProgress[0] == queryDownloadProgress[1]) {
                this.manager.updateProgress(this.url, queryDownloadProgress[0], queryDownloadProgress[1]);
                return;
            }
            // Bytes already written, the resume offset; 0 when no log row exists.
            int i2 = queryDownloadProgress[0];
            String str = "下载进度:" + i2;
            try {
                int i3 = RequestCodes.requestCodeA;
                i3 = RequestCodes.requestCodeD;
            } catch (Exception e2) {
            }
            int i4 = queryDownloadProgress[1];
            // Without a known length for an existing file, ask the server for it and preallocate the file
            if (!this.targetFile.exists() || i4 == 0) {
                HttpURLConnection conn = this.manager.openConnection(this.url, i2, i4, false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                FileDownloader.logHeaders(conn, this.url);
                if (conn.getResponseCode() == 200) {
                    i4 = conn.getContentLength();
                    String str2 = "获取文件大小:" + i4;
                    try {
                        int i5 = RequestCodes.requestCodeA;
                        i5 = RequestCodes.requestCodeD;
                    } catch (Exception e3) {
                    }
                    // An unknown length fails only when a listener is registered; otherwise the
                    // file is created without preallocation.
                    if (i4 <= 0 && this.manager.tasks.get(this.url).getTask() != null) {
                        conn.disconnect();
                        throw new RuntimeException("Unkown file size:" + i4);
                    }
                } else if (this.manager.tasks.get(this.url).task != null) {
                    String message = "server no response:" + conn.getContentLength();
                    conn.disconnect();
                    throw new RuntimeException(message);
                }
                // With a known length the file is sized up front, e.g. 1048576 bytes, so chunks
                // can be written at their offsets.
                RandomAccessFile writableRandomAccessFile = new RandomAccessFile(this.targetFile, "rw");
                try {
                    if (i4 > 0) {
                        writableRandomAccessFile.setLength(i4);
                    }
                } finally {
                    writableRandomAccessFile.close();
                }
                try {
                    conn.getInputStream().close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                conn.disconnect();
            }
            // Logged before the transfer; this records the starting offset, and later progress
            // goes through updateProgress.
            this.manager.dbHelper.insertLog(this.url, i4, i2);
            if (!this.resume) {
                this.manager.markFinished(this.url);
            } else if (this.manager.tasks.get(this.url) != null) {
                this.manager.tasks.get(this.url).cancelled = false;
            }
            // Transfers only when the offset is below the length; offset 0 with length 0 goes
            // straight to onComplete with no data.
            if (i2 < i4) {
                String str3 = "下载正式开始:" + i2 + "/" + i4;
                try {
                    int i6 = RequestCodes.requestCodeA;
                    i6 = RequestCodes.requestCodeD;
                } catch (Exception e5) {
                }
                RandomAccessFile randomAccessFile = null;
                HttpURLConnection conn = null;
                try {
                    conn = this.manager.openConnection(this.url, i2, i4, true);
                    // A server that ignores the range answers 200 with the whole file, written from
                    // byte 0.
                    if (conn.getResponseCode() == 200) {
                        i2 = 0;
                    }
                    InputStream inputStream = conn.getInputStream();
                    byte[] bArr = new byte[4096];
                    // "rwd" writes content to storage on each write, and the seek places resumed
                    // bytes after those already present.
                    randomAccessFile = new RandomAccessFile(this.targetFile, "rwd");
                    randomAccessFile.seek(i2);
                    while (true) {
                        int read = inputStream.read(bArr, 0, 4096);
                        if (read == -1) {
                            break;
                        }
                        if (!ToolsUtil.isNetworkAvailable(this.context)) {
                            throw new RuntimeException("no net");
                        }
                        // Cancelling ends the loop quietly: written bytes stay, and no callback
                        // fires because the offset falls short of the length.
                        if (this.manager.tasks.get(this.url) != null && this.manager.tasks.get(this.url).isCancelled()) {
                            break;
                        }
                        randomAccessFile.write(bArr, 0, read);
                        i2 += read;
                        this.manager.updateProgress(this.url, i2, i4);
                    }
                    // onComplete only when exactly the expected byte count arrived.
                    if (i2 == i4 && this.manager.tasks.get(this.url).getTask() != null) {
                        ((UpdateDownloadListener) this.manager.tasks.get(this.url).getTask()).onComplete();
                    }
                } catch (Exception e7) {
                    e7.printStackTrace();
                    if (this.manager.tasks.get(this.url).getTask() != null) {
                        ((UpdateDownloadListener) this.manager.tasks.get(this.url).getTask()).onError(e7);
                        this.manager.tasks.remove(this.url);
                    }
                } finally {
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        try {
                            conn.getInputStream().close();
                        } catch (IOException e6) {
                            e6.printStackTrace();
                        }
                        conn.disconnect();
                    }
                    // The entry is removed on every outcome, so a later lookup for this url finds
                    // nothing.
                    try {
                        this.manager.tasks.remove(this.url);
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
            } else {
                String str4 = "下载未进行:" + i2 + "/" + i4;
                try {
                    int i8 = RequestCodes.requestCodeA;
                    i8 = RequestCodes.requestCodeD;
                } catch (Exception e10) {
                }
                if (this.manager.tasks.get(this.url).getTask() != null) {
                    ((UpdateDownloadListener) this.manager.tasks.get(this.url).getTask()).onComplete();
                }
            }
        } catch (IllegalStateException e11) {
            try {
                int i9 = RequestCodes.requestCodeA;
                i9 = RequestCodes.requestCodeD;
            } catch (Exception e13) {
            }
            // The log database is closed; open a new one, and the listener pauses as on any failure
            this.manager.dbHelper = new DownloadLogStore(this.context);
            if (this.manager.tasks.get(this.url) != null && this.manager.tasks.get(this.url).task != null) {
                ((UpdateDownloadListener) this.manager.tasks.get(this.url).task).onError(e11);
                this.manager.tasks.remove(this.url);
            }
        } catch (Exception e12) {
            e12.printStackTrace();
            // Any other failure notifies the listener once and drops the entry.
            if (this.manager.tasks.get(this.url) != null && this.manager.tasks.get(this.url).task != null) {
                ((UpdateDownloadListener) this.manager.tasks.get(this.url).task).onError(e12);
                this.manager.tasks.remove(this.url);
            }
        }
    }

    @Override // app.task.TaskCallback
    public void onProgress(int i) {
    }
}
