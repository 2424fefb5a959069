/*
 * Drives the payment WebView. The progress dialog shows on each page start and is dismissed on
 * each finish. A finished callback URL that reports success broadcasts the pay action and closes
 * the activity. http links go first to the payment library's interceptor.
 */
package app.ui.handler;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.shengcaiagent.activity.PayWebActivity;

public class PayWebViewClient extends WebViewClient
{
	public final PayWebActivity activity;

	public PayWebViewClient(PayWebActivity paramPayActivity)
	{
		activity = paramPayActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);

		try
		{
			// Dismiss runs before the URL check, so an exception from it skips the success
			// broadcast.
			PayWebActivity.getProgressDialog(activity).dismiss();
			if ((url.contains("call_back_url.aspx")) && (url.contains("result=success")))
			{
				Intent intent = new Intent();
				intent.setAction("com.shengcai.pay");
				activity.sendBroadcast(intent);

				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		try
		{
			PayWebActivity.getProgressDialog(activity).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Every URL returns true, so non-http links are neither loaded nor given default handling;
		// http links load here only when the interceptor declines them.
		if ((url.startsWith("http")) || (url.startsWith("https")))
		{
			PayTask task = new PayTask(PayWebActivity.getActivity(activity));
			final boolean isInterceptor = task.payInterceptorWithUrl(url,
					true, new PayResultCallback(this));
			if (!isInterceptor) {
				view.loadUrl(url);
			}
			return true;
		}
    	return true;
	}
}
