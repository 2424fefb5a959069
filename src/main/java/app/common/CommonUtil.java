/*
 * Keeps one lazily built, process-wide instance whose TaskQueue runs posted tasks on worker
 * threads instead of the caller's thread. It also reads a local file's time for update
 * comparisons, falling back to the package's last install or update time.
 */
package app.common;

import android.content.Context;

import java.io.File;

import app.task.TaskQueue;
import app.task.TaskCallback;

/**
 * The process's task queue and the local file times the update check compares.
 */
public class CommonUtil {
    public static CommonUtil instance;

    public final TaskQueue taskQueue = new TaskQueue("tasks", 2);

    public static synchronized CommonUtil getInstance() {
        // Built on first call under the class lock, so concurrent first callers share one queue.
        if (instance == null) {
            instance = new CommonUtil();
        }
        return instance;
    }

    /**
     * Runs the task on a DownloadWorker thread.
     */
    public void post(TaskCallback task) {
        taskQueue.addTask(task);
    }

    /**
     * The local copy's last-modified time, or where there is none the time the app was last
     * installed or updated; 0 when neither is known.
     */
    public static long getLocalLastModified(Context context, String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.lastModified();
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            return 0;
        }
    }
}
