/*
 * Watches load progress for PayWebActivity and dismisses its progress dialog only at exactly 100;
 * earlier values change nothing, and a null dialog is skipped.
 */
package app.ui.handler;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.shengcaiagent.activity.PayWebActivity;

public class PayChromeClient extends WebChromeClient
{
	public final PayWebActivity activity;

	public PayChromeClient(PayWebActivity paramPayActivity)
	{
		activity = paramPayActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		if (newProgress == 100) {
			if (PayWebActivity.getProgressDialog(activity) != null) {
				PayWebActivity.getProgressDialog(activity).dismiss();
			}
		}
		super.onProgressChanged(view, newProgress);
	}
}
