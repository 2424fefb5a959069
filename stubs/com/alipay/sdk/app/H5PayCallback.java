/*
 * Stand-in for the Alipay SDK's H5 pay callback (a billing service, not rebuilt here).
 */
package com.alipay.sdk.app;

import app.sdk.pay.result.PayResult;

public interface H5PayCallback {
    void onPayResult(PayResult result);
}
