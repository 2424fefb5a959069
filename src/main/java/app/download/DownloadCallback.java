/*
 * Callback pair through which a download reports its end: onComplete or onError.
 */
package app.download;

/**
 * Listener kept in a DownloadTaskState; told when the download of its url ends.
 */
public interface DownloadCallback {
    void onComplete();

    void onError(Exception e);
}
