package app.ui.handler;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.shengcaiagent.activity.H5PayActivity;

import app.update.ui.DialogUtils;

public class H5WebViewClient extends WebViewClient
{
	public final H5PayActivity activity;

	public H5WebViewClient(H5PayActivity paramH5PayActivity)
	{
		activity = paramH5PayActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		H5PayActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning true below keeps the WebView from loading this scheme itself, whether or not
		// the hand-off worked.
		if (url.startsWith("weixin://wap/pay?"))
		{
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				activity.activity.startActivity(intent);

				// The activity finishes right after the hand-off, and overridePendingTransition(0,
				// 0) removes the closing animation.
				activity.activity.finish();
				activity.activity.overridePendingTransition(0, 0);
			} catch (Exception exception) {
				// If starting the intent throws, for example when no app handles the scheme, a
				// failure toast is shown and the activity still finishes.
				DialogUtils.showResultToast(activity.activity,
						"支付失败，请先安装微信APP", false);
				activity.activity.finish();
				exception.printStackTrace();
			}

			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String url = request.getUrl().toString();
			return shouldOverrideUrlLoading(view, url);
		}
		return shouldOverrideUrlLoading(view, request.toString());
	}
}
