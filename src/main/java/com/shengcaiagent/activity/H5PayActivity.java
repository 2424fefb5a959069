/*
 * Shows an H5 pay page: the url extra is loaded into a JavaScript-enabled WebView with its own
 * page and chrome clients. A 10 ms timer runs ProgressTimerTask. The timer task and the clients
 * reach progress, the bar and the title through the static accessors.
 */
package com.shengcaiagent.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shengcaiagent.czedu.R;

import java.util.Timer;

import app.ui.handler.H5WebChromeClient;
import app.ui.handler.H5WebViewClient;
import app.ui.handler.ProgressTimerTask;

/**
 * 微信H5支付页
 */
public class H5PayActivity extends BaseActivity {
    public int progress;
    public ProgressBar progressBar;
    public TextView titleText;
    public WebView webView;
    public Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pay);
        titleText = findViewById(R.id.title_text);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new H5WebViewClient(this));
        webView.setWebChromeClient(new H5WebChromeClient(this));
        timer = new Timer();
        // Starts at once and repeats every 10 ms on the timer's own thread until onDestroy.
        timer.schedule(new ProgressTimerTask(this), 0, 10);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so the timer thread stops and no later tick touches
        // this activity's views.
        timer.cancel();
        super.onDestroy();
    }

    public static int getProgress(H5PayActivity activity) {
        return activity.progress;
    }

    public static void setProgress(H5PayActivity activity, int progress) {
        activity.progress = progress;
    }

    public static ProgressBar getProgressBar(H5PayActivity activity) {
        return activity.progressBar;
    }

    public static TextView getTitleText(H5PayActivity activity) {
        return activity.titleText;
    }
}
