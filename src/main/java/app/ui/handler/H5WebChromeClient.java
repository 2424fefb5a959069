/*
 * Feeds page-load progress and titles from the WebView into H5PayActivity; ProgressTimerTask and
 * ProgressUpdateTask step the bar toward the stored progress.
 */
package app.ui.handler;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.shengcaiagent.activity.H5PayActivity;

public class H5WebChromeClient extends WebChromeClient
{
	public final H5PayActivity activity;

	public H5WebChromeClient(H5PayActivity paramH5PayActivity)
	{
		activity = paramH5PayActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		// Anything from 80 up is stored as 100, so a page at 85 sends the bar to the end, where
		// ProgressUpdateTask hides it.
		if (newProgress >= 80)
			H5PayActivity.setProgress(activity, 100);
		else
			H5PayActivity.setProgress(activity, newProgress);
		super.onProgressChanged(view, newProgress);
	}
	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
		// Empty titles are ignored, and any failure while setting the title text is swallowed.
		if (!TextUtils.isEmpty(title))
			try
		{
				H5PayActivity.getTitleText(activity).setText(title);
		} catch (Exception localException) {
		}
	}
}
