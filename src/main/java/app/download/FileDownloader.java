/*
 * Downloads a file over HTTP into a local path and can resume after an interruption, keeping each
 * url's downloaded length and total length in a log store. download checks that the log and the
 * file agree. On a first run it sends a request without a range to learn the size and presize the
 * file, then records the log and fetches the remaining bytes with a Range request. It pushes
 * progress to the listener held in tasks and writes it to the log after every chunk. The tasks map
 * is shared: markFinished sets a cancel flag that the copy loop reads, and openConnection reports
 * its errors to the task and removes it. checkUpdate compares the server's length and
 * Last-Modified with the local record.
 */
package app.download;

import app.common.CommonUtil;
import app.log.LogUtil;
import app.ui.handler.UpdateDownloadListener;
import app.ui.handler.ProgressTask;

import android.app.Activity;
import android.content.Context;

import com.shengcaiagent.activity.AppUpdateActivity;
import com.shengcaiagent.czedu.R;
import com.shengcaiagent.util.ToolsUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 文件下载器
 */
public class FileDownloader {

    /**
     * Single shared instance, created by getInstance on its first call; later calls return it
     * whatever context they pass.
     */
    public static FileDownloader instance = null;
    /**
     * Keyed by url; updateProgress, markFinished and openConnection look up the task and its
     * listener here.
     */
    public HashMap<String, DownloadTaskState> tasks;
    /**
     * Per-url store of downloaded and total lengths; updateProgress also writes to its database
     * directly.
     */
    public DownloadLogStore dbHelper;

    public FileDownloader(Context context) {
        dbHelper = new DownloadLogStore(context);
        tasks = new HashMap<>();
    }

    public static FileDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloader(context);
        }

        return instance;
    }


    /**
     * 开始下载
     *
     * @param context  上下文
     * @param urlPath  请求的url
     * @param filePath 存放的文件路径
     * @return 是否下载完成
     * @throws IOException
     */
    public boolean download(Context context, String urlPath, String filePath) throws IOException {

        // With no network this throws a RuntimeException with a localized message, not an
        // IOException, so callers must handle both.
        if (!ToolsUtil.isNetworkAvailable(context)) {
            throw new RuntimeException(context.getResources().getString(R.string.net_enable));
        }
        File saveFile = new File(filePath);
        // A log whose file is gone is stale: the download starts over from byte 0.
        if (!saveFile.exists()) {
            dbHelper.deleteLog(urlPath);
        }
        int[] allProgress = dbHelper.queryDownloadProgress(urlPath);
        int startPos = allProgress[0];
        int totalLen = allProgress[1];
        // The log says the download is complete, so the network is skipped and 100% is reported:
        // with 5000 of 5000, 5000*100/5000+0.5 = 100.5, which is capped to 100.
        if (saveFile.exists() && totalLen > 0 && totalLen == startPos) {
            updateProgress(urlPath, startPos, totalLen);
            return true;
        }

        // 首次请求
        if (!saveFile.exists() || totalLen == 0) {
            // Size probe: without a Range header the response carries the full length, and the
            // connection is closed once the size is known.
            HttpURLConnection conn = openConnection(urlPath, startPos, totalLen, false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            logHeaders(conn, urlPath);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when the length is unknown, and both the presize and
                // the later startPos < totalLen copy depend on a real size.
                int fileSize = conn.getContentLength();
                totalLen = fileSize;
                if (fileSize <= 0) {
                    throw new RuntimeException("获取文件大小失败");
                }
                // Setting the full length up front lets writes land at any offset, including a
                // resumed offset.
                RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
                try {
                    if (fileSize > 0) {
                        raf.setLength(fileSize);//指定下载的文件大小
                    }
                } finally {
                    raf.close();
                }
                try {
                    conn.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                conn.disconnect();
            } else {
                throw new RuntimeException("服务器无响应：" + conn.getResponseCode());
            }
        }

        // 加入到数据库
        dbHelper.insertLog(urlPath, totalLen, startPos);

        // 接着下载
        if (startPos < totalLen) {
            // Asks for bytes from startPos to the end; a 206 answer keeps startPos as the write
            // offset.
            HttpURLConnection conn = openConnection(urlPath, startPos, totalLen, true);
            // A server that ignores the range answers 200 with the whole file, written from byte 0.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                startPos = 0;
            }

            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[2048 * 2];
            int len = 0;
            // In "rwd" mode each write reaches storage synchronously, so the file keeps pace with
            // the downlength saved after each chunk.
            RandomAccessFile raf = new RandomAccessFile(saveFile, "rwd");
            try {
                raf.seek(startPos);
                // A lost network is detected per chunk and throws, leaving the log at the last
                // written length for a later resume.
                while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                    if (!ToolsUtil.isNetworkAvailable(context)) {
                        throw new RuntimeException(context.getResources().getString(R.string.net_enable));
                    }
                    // Cancelling (markFinished) stops the transfer; the shortfall reads as a pause.
                    if (tasks.get(urlPath) != null && tasks.get(urlPath).isCancelled()) {
                        break;
                    }
                    raf.write(buffer, 0, len);
                    //把下载的长度存到数据库
                    startPos = startPos + len;

                    updateProgress(urlPath, startPos, totalLen);
                }
            } finally {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    conn.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                conn.disconnect();
            }
            // The loop ends at end of stream or on cancel, and only an exact byte count counts as
            // complete; the partial count stays in the log.
            if (startPos == totalLen) {
                return true;
            } else {
                throw new RuntimeException("网络中断，下载暂停");
            }
        }

        // Reached when the logged position is already at or past the total, so nothing is fetched.
        return true;
    }

    /**
     * 更新下载进度并保存到数据库
     *
     * @param urlPath 请求的url
     */
    public void updateProgress(String urlPath, int finished, int total) {
        // The UI is updated only when a task is registered for the url; the database write below
        // happens either way.
        if ((tasks.get(urlPath) != null) && (tasks.get(urlPath).task != null)) {
            // 计算百分比
            float tempProgress = finished * 100.0f / total + 0.5f;

            // 取整
            int progress = (int) ((tempProgress > 100) ? 100 : tempProgress);

            // 设置进度
            UpdateDownloadListener listener = (UpdateDownloadListener) tasks.get(urlPath).task;
            // The first report blocks direct updates and hands the initial percent to ProgressTask
            // through CommonUtil. Later reports move the bar only when unblocked and the percent
            // is higher, so the bar never goes back.
            if (AppUpdateActivity.isFirstProgress(listener.activity)) {
                AppUpdateActivity.setFirstProgress(listener.activity, false);
                AppUpdateActivity.setProgressBlocked(listener.activity, true);
                CommonUtil.getInstance().post(new ProgressTask(listener, progress));
            } else if (progress > AppUpdateActivity.getDownloadProgress(listener.activity)
                    && !AppUpdateActivity.isProgressBlocked(listener.activity)) {
                AppUpdateActivity.setDownloadProgress(listener.activity, progress);
                AppUpdateActivity.getProgressBar(listener.activity)
                        .setProgress(AppUpdateActivity.getDownloadProgress(listener.activity));
            }
        }
        if (!dbHelper.database.isOpen()) {
            throw new IllegalStateException("database not open");
        }
        // Only downlength changes here; the total stays as insertLog wrote it.
        dbHelper.database.execSQL("update filedownlog set downlength=? where downpath=?",
                new Object[]{Integer.valueOf(finished), urlPath});
    }

    /**
     * 删除任务
     *
     * @param urlPath 路径
     */
    public void removeTask(String urlPath) {
        // Dropping the log as well means the next download of this url starts from byte 0.
        tasks.remove(urlPath);
        dbHelper.deleteLog(urlPath);
    }

    /**
     * 文件是否已下载完毕
     *
     * @param context  上下文
     * @param urlPath  请求的url
     * @param filePath 文件路径
     * @return 是否已下载完毕
     */
    public boolean isDownloaded(Context context, String urlPath, String filePath) {
        // Stricter than the early return in download: the real file length must also equal the
        // logged total. Any exception gives false.
        try {
            File saveFile = new File(filePath);
            int[] allProgress = dbHelper.queryDownloadProgress(urlPath);
            int startPos = allProgress[0];
            int totalLen = allProgress[1];
            if (saveFile.exists() && totalLen > 0 && totalLen == startPos && saveFile.length() == totalLen) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测更新情况
     *
     * @param context  上下文
     * @param urlPath  请求的url
     * @param filePath 文件路径
     * @return 0 无更新，1 文件大小有变化，2 服务器文件较新
     */
    public int checkUpdate(Activity context, String urlPath, String filePath) {
        HttpURLConnection conn = null;
        try {
            if (!ToolsUtil.isNetworkAvailable(context)) {
                return 0;
            }
            int[] allProgress = dbHelper.queryDownloadProgress(urlPath);
            int startPos = allProgress[0];
            // A plain request with no range, used only for its headers; finally closes it.
            conn = openConnection(urlPath, 0, 0, false);
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            logHeaders(conn, urlPath);

            // 如果状态响应正常
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int length = conn.getContentLength();

                // Returns 1 when a complete local download's length differs from the server's,
                // e.g. 5000 of 5000 locally against 5200 on the server.
                if (length > 0 && allProgress[0] > 0 && length != startPos && allProgress[0] == allProgress[1]) {
                    // 存在更新
                    return 1;
                }

                // 获取本地文件的最后修改日期
                long localFileLastModified = CommonUtil.getLocalLastModified(context, filePath);
                // 获取服务器文件的最后修改日期
                long lastModified = conn.getLastModified();

                // getLastModified returns 0 when the header is missing, so 2 needs a known local
                // time older than the server's.
                if (localFileLastModified > 0 && localFileLastModified < lastModified) {
                    // 存在更新
                    return 2;
                }
            }

        } catch (Exception e) {
            // Network failures and unexpected responses all read as "no update" (0).
            return 0;
        } finally {
            if (conn != null) {
                try {
                    conn.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                conn.disconnect();
            }
        }
        return 0;
    }

    /**
     * 取不到资源
     *
     * @param urlPath 请求的url
     */
    public void markFinished(String urlPath) {
        // Has no effect when the url has no task; otherwise download's loop stops before its next
        // write.
        if (tasks.get(urlPath) != null) {
            tasks.get(urlPath).cancelled = true;
        }
    }

    /**
     * 根据url创建HttpURLConnection请求
     *
     * @param urlPath 请求的url
     * @return HttpURLConnection请求
     */
    public final HttpURLConnection openConnection(String urlPath, int startPos, int countLen, boolean needSetRange) {
        // Only configures the connection, and the request goes out on the first header or body
        // access. On failure it reports onError to the registered task, removes the task and
        // returns null.
        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", urlPath);
            conn.setRequestProperty("Charset", "UTF-8");
            // 设置开始位置
            if (needSetRange) {
                conn.setRequestProperty("Range", "bytes=" + startPos + "-");
            }

            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            // 设置连接主机为长连接
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Asking for no compression keeps the content length equal to the file's byte count,
            // which the presize and the Range offsets rely on.
            conn.setRequestProperty("Accept-Encoding", "identity");
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
            if (tasks.get(urlPath) != null && tasks.get(urlPath).task != null) {
                tasks.get(urlPath).task.onError(e);
                tasks.remove(urlPath);
            }
        }
        return null;
    }


    /**
     * Reading header fields sends the request, so callers call this before getResponseCode. Fields
     * are read by index until getHeaderField returns null.
     */
    public static void logHeaders(HttpURLConnection conn, String url) {
        int i = 0;
        Map<String, String> headers = new LinkedHashMap<String, String>();
        while (true) {
            String value = conn.getHeaderField(i);
            if (value == null) {
                break;
            }
            // LinkedHashMap keeps the header order and accepts the null key that HttpURLConnection
            // gives the status line; a repeated key keeps its first position but takes the last
            // value.
            headers.put(conn.getHeaderFieldKey(i), value);
            i++;
        }

        Set<Map.Entry<String, String>> headerSet = headers.entrySet();
        for (Map.Entry<String, String> header : headerSet) {
            String key = header.getKey();

            StringBuilder builder = new StringBuilder();
            builder.append("------ ---").append(key != null ? key + ":" : "").append(header.getValue());

            try {
                int level = LogUtil.level;
                int debugLevel = LogUtil.debugLevel;
            } catch (Exception e) {
            }
        }

    }

}
