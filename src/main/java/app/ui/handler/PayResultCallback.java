/*
 * Receives the result of a payment intercepted by PayWebViewClient, hands it to
 * ToolsUtil.handlePayResult and then finishes the activity. If handling throws, the exception is
 * printed and finish is skipped, so the page stays open.
 */
package app.ui.handler;

import com.alipay.sdk.app.H5PayCallback;
import com.shengcaiagent.activity.PayWebActivity;
import com.shengcaiagent.util.ToolsUtil;

import app.sdk.pay.result.PayResult;

public class PayResultCallback implements H5PayCallback {

	public final PayWebViewClient webClient;
	
	public PayResultCallback(PayWebViewClient client) {
		webClient = client;
	}
    @Override
    public void onPayResult(final PayResult result) {
        try {
            ToolsUtil.handlePayResult(PayWebActivity.getActivity(webClient.activity), result);  
            PayWebActivity.getActivity(webClient.activity).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
