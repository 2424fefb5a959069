/*
 * Receives WebView download requests and does nothing with them; the activity argument is not
 * kept.
 */
package app.ui.handler;

import android.webkit.DownloadListener;

import com.shengcaiagent.activity.MainActivity;

public class EmptyDownloadListener implements DownloadListener {
    public EmptyDownloadListener(MainActivity activity) {
    }

    @Override // android.webkit.DownloadListener
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }
}
