/*
 * Holds one download's listener and the cancelled flag that DownloadTask reads from the manager's
 * task map to stop its copy loop.
 */
package app.download;

public class DownloadTaskState {
    public boolean cancelled;
    public DownloadCallback task;

    public DownloadTaskState(DownloadCallback downloadCallback, boolean cancelled) {
        this.task = downloadCallback;
        this.cancelled = cancelled;
    }

    public DownloadCallback getTask() {
        return this.task;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
