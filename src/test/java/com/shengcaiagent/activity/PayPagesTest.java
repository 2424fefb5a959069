/*
 * Opens the two pay pages with an order URL in the url extra and drives their WebView callbacks by
 * hand. The WeChat page shows the page title and a progress bar and hands weixin links to another
 * app, finishing either way. The Alipay page shows a progress dialog and passes each URL to the
 * PayTask stub, which claims only Alipay hosts and answers them unpaid. It broadcasts success when
 * the callback page reports it.
 */
package com.shengcaiagent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.shengcaiagent.Launcher;
import com.shengcaiagent.czedu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    static final String WECHAT = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1";
    static final String ALIPAY = "https://mapi.alipay.com/gateway.do?out_trade_no=1";

    /**
     * Unlike the other tests' open, nothing here waits for the task queue to settle.
     */
    static <T extends BaseActivity> T open(Class<T> page, String url) {
        return Robolectric.buildActivity(page, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void wechatPageShowsTitleAndProgressAndHandsPayToWechat() throws Exception {
        H5PayActivity page = open(H5PayActivity.class, WECHAT);
        WebView webView = page.webView;
        assertEquals(WECHAT, shadowOf(webView).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The received title goes straight to the title bar's text.
        chrome.onReceivedTitle(webView, "微信支付");
        assertEquals("微信支付", page.titleText.getText().toString());
        chrome.onProgressChanged(webView, 50);
        Launcher.until(() -> page.progressBar.getProgress() == 50);
        assertEquals(50, page.progressBar.getProgress());
        // As on the main screen, reporting 90 finishes the bar at 100 and hides it; until idles
        // the main looper so the posted update lands.
        chrome.onProgressChanged(webView, 90);
        Launcher.until(() -> page.progressBar.getProgress() == 100);
        assertEquals(100, page.progressBar.getProgress());
        assertEquals(View.GONE, page.progressBar.getVisibility());

        // Other tenpay pages stay in the WebView, and the page stays open.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://wx.tenpay.com/next"));
        assertFalse(page.isFinishing());
        String pay = "weixin://wap/pay?prepayid=1";
        // A weixin link is handed out as an ACTION_VIEW intent, and the page finishes.
        assertTrue(client.shouldOverrideUrlLoading(webView, pay));
        Intent wechat = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals(Uri.parse(pay), wechat.getData());
        assertTrue(page.isFinishing());
    }

    @Test
    public void wechatPageClosesWhenWechatIsMissing() {
        H5PayActivity page = open(H5PayActivity.class, WECHAT);
        // No app answers weixin:// links: starting one throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView webView = page.webView;
        // Even though starting the intent throws, the link is still claimed and the page still
        // finishes.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void alipayPageShowsProgressPassesOrdersToPayTaskAndBroadcastsSuccess() {
        PayWebActivity page = open(PayWebActivity.class, ALIPAY);
        WebView webView = page.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, ALIPAY, null);
        // Starting a page shows the progress dialog; progress 100 dismisses it.
        assertTrue(page.progressDialog.isShowing());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(page.progressDialog.isShowing());

        String other = "https://www.learning-portal.example/pay/return";
        // PayTask turns down this non-Alipay host, so the page loads the URL in its own WebView
        // and still returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, other));
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        // An order: PayTask answers it unpaid, which closes the page.
        assertTrue(client.shouldOverrideUrlLoading(webView, ALIPAY));
        // The Alipay order is not loaded: the last URL stays the one before.
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        assertTrue(page.isFinishing());

        PayWebActivity back = open(PayWebActivity.class, ALIPAY);
        // Finishing on the callback page with result=success sends the pay broadcast and closes
        // the page.
        shadowOf(back.webView).getWebViewClient().onPageFinished(back.webView,
                "https://www.learning-portal.example/call_back_url.aspx?out_trade_no=1&result=success");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, the one this callback sent.
        assertEquals("com.shengcai.pay", sent.get(sent.size() - 1).getAction());
        assertTrue(back.isFinishing());
    }

    @Test
    public void titleBarBackAndCloseFinishThePage() {
        H5PayActivity page = open(H5PayActivity.class, WECHAT);
        // title_back and title_close each finish their page.
        page.findViewById(R.id.title_back).performClick();
        assertTrue(page.isFinishing());
        PayWebActivity pay = open(PayWebActivity.class, ALIPAY);
        pay.findViewById(R.id.title_close).performClick();
        assertTrue(pay.isFinishing());
    }
}
