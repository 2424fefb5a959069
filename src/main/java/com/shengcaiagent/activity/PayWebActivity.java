/*
 * Opens a pay page from the url extra in a JavaScript-enabled WebView whose clients are
 * PayWebViewClient and PayChromeClient.
 */
package com.shengcaiagent.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.shengcaiagent.czedu.R;

import app.ui.handler.PayChromeClient;
import app.ui.handler.PayWebViewClient;

/**
 * 支付宝支付页
 */
public class PayWebActivity extends BaseActivity {
    public ProgressDialog progressDialog;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web);
        // Only built here with its loading message; the static getters hand it and the activity to
        // other code.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new PayChromeClient(this));
        // Loading starts last, after both clients are set, so the clients see the first page.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public static ProgressDialog getProgressDialog(PayWebActivity activity) {
        return activity.progressDialog;
    }

    public static PayWebActivity getActivity(PayWebActivity activity) {
        return activity;
    }
}
