/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here). An Alipay page is
 * taken as an order and always answered unpaid ("6001").
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import app.sdk.pay.result.PayResult;

public class PayTask {
    static final String UNPAID = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Returns false for any URL that is not an Alipay page, so the WebView loads it.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        // Unlike the real PayTask, which passes the order on to Alipay, nothing leaves the process
        // here.
        String host = Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        callback.onPayResult(new PayResult(UNPAID));
        return true;
    }
}
