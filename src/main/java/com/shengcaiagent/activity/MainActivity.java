/*
 * Hosts the portal in a WebView and connects its helpers: page and chrome clients, a download
 * listener, and a QuestionBridge that page JavaScript can call under
 * QuestionBridge.INTERFACE_NAME. A 10 ms timer moves the bar toward targetProgress, which the
 * handlers set through the accessors. fileCallback holds the page's pending file request until
 * onActivityResult answers it. After the tools check, an update check is posted to the shared task
 * queue, and afterUpdateCheck brings the prompt back to the UI thread.
 */
package com.shengcaiagent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.shengcaiagent.czedu.R;

import java.util.Timer;

import app.common.CommonUtil;
import app.ui.handler.EmptyDownloadListener;
import app.ui.handler.MainActivityCallback;
import app.ui.handler.MainProgressTimerTask;
import app.ui.handler.ToolsCheckRunner;
import app.ui.handler.UpdateCheckTask;
import app.ui.handler.UpdatePromptTask;
import app.ui.handler.WebChromeHandler;
import app.ui.handler.WebPageClient;
import app.update.ui.AppUrls;
import app.update.ui.QuestionBridge;

/**
 * 首页: the portal in a WebView.
 */
public class MainActivity extends BaseActivity {
    public MainActivity hostActivity = this;
    public ProgressBar progressBar;
    public WebView webView;
    public int targetProgress;
    public ValueCallback<Uri[]> fileCallback;
    public Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setDownloadListener(new EmptyDownloadListener(this));
        // The bridge's exposed methods can be called from whatever page the WebView loads, under
        // that interface name.
        webView.addJavascriptInterface(new QuestionBridge(this, new MainActivityCallback(this)), QuestionBridge.INTERFACE_NAME);
        webView.loadUrl(AppUrls.BASE_URL);
        timer = new Timer();
        // Ticks every 10 ms from the start and is cancelled in onDestroy, so the timer thread ends
        // with the activity.
        timer.schedule(new MainProgressTimerTask(this), 0, 10);
        new ToolsCheckRunner(this).run();
        // Runs on a TaskQueue worker rather than the UI thread.
        CommonUtil.getInstance().post(new UpdateCheckTask(this));
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * The picked image answers the page's file input; a cancel answers null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or with no pending callback, are ignored.
        if (requestCode == 17 && fileCallback != null) {
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared after one answer, so a later result cannot reach an input that was already
            // answered.
            fileCallback = null;
        }
    }

    /**
     * Opens the pay pages; returns false for any other URL, which the WebView then loads.
     */
    public static boolean handleUrl(MainActivity activity, String url) {
        String host = Uri.parse(url).getHost();
        Class<?> page;
        // Matches the exact host or any subdomain: m.alipay.com matches through the dot suffix,
        // notalipay.com does not. A URL with no host, such as about:blank, gives null and falls
        // through.
        if (host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            page = PayWebActivity.class;
        } else if ("wx.tenpay.com".equals(host)) {
            page = H5PayActivity.class;
        } else {
            return false;
        }
        activity.startActivity(new Intent(activity, page).putExtra("url", url));
        return true;
    }

    public static void afterUpdateCheck(MainActivity activity) {
        // runOnUiThread runs the prompt at once when called on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new UpdatePromptTask(activity));
    }

    public static ProgressBar getProgressBar(MainActivity activity) {
        return activity.progressBar;
    }

    public static WebView getWebView(MainActivity activity) {
        return activity.webView;
    }

    public static int getTargetProgress(MainActivity activity) {
        return activity.targetProgress;
    }

    public static void setTargetProgress(MainActivity activity, int progress) {
        activity.targetProgress = progress;
    }

    public static ValueCallback<Uri[]> getFileCallback(MainActivity activity) {
        return activity.fileCallback;
    }

    public static void setFileCallback(MainActivity activity, ValueCallback<Uri[]> callback) {
        activity.fileCallback = callback;
    }
}
