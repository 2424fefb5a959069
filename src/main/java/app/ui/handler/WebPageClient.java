/*
 * Shows the progress bar when a page starts loading and lets MainActivity.handleUrl claim links.
 * Links that are not claimed load in the WebView, which then gets focus.
 */
package app.ui.handler;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.shengcaiagent.activity.MainActivity;

public class WebPageClient extends WebViewClient {
    public final MainActivity activity;

    public WebPageClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // ProgressUpdater hides the bar again once it reaches 100.
        MainActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A true result from handleUrl stops the WebView from loading the URL. Otherwise focus
        // moves to the WebView and false lets it load the URL itself.
        if (MainActivity.handleUrl(this.activity, url)) {
            return true;
        }
        MainActivity.getWebView(this.activity).requestFocus();
        return false;
    }
}
