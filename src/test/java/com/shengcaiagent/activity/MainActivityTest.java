/*
 * Drives the main screen's WebView as the browser engine would, by taking its client and chrome
 * client from Robolectric's shadow and calling their callbacks directly. Every test first starts a
 * Portal with a 3000-byte APK and puts the device on Wi-Fi; start then builds MainActivity and
 * waits until the task queue settles. The checks cover the portal load, the progress bar, the pay
 * redirects, the file chooser's callbacks, fullscreen video, and the update prompt and its
 * dialogs.
 */
package com.shengcaiagent.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.shengcaiagent.Launcher;
import com.shengcaiagent.Portal;
import com.shengcaiagent.czedu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.sdk.common.util.CommonUtil;
import app.ui.handler.UpdatePromptTask;
import app.update.ui.AppUrls;
import app.update.ui.DialogUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Portal portal;

    @Before
    public void setUp() throws Exception {
        portal = new Portal(3000);
        Launcher.onWifi();
    }

    @After
    public void tearDown() {
        portal.server.stop();
    }

    MainActivity start() throws InterruptedException {
        // settle lets the background update check and download finish before a test looks at
        // dialogs or files.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launcher.settle();
        return activity;
    }

    @Test
    public void startLoadsThePortalAndStepsTheProgressBar() throws Exception {
        MainActivity activity = start();
        WebView webView = activity.webView;
        // The portal's base URL is the first page loaded, with JavaScript enabled.
        assertEquals(AppUrls.BASE_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNull(ShadowDialog.getLatestDialog());

        // The bar is hidden first, so showing it can only come from onPageStarted.
        activity.progressBar.setVisibility(View.GONE);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, AppUrls.BASE_URL, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 60);
        // The new progress reaches the bar only after the main looper runs, which until does while
        // polling. The assert after it fails if the wait ran out.
        Launcher.until(() -> activity.progressBar.getProgress() == 60);
        assertEquals(60, activity.progressBar.getProgress());
        chrome.onProgressChanged(webView, 85);
        // Reporting 85 is expected to finish the bar: it jumps to 100 and is hidden.
        Launcher.until(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(100, activity.progressBar.getProgress());
    }

    @Test
    public void payLinksOpenThePayPagesAndOthersLoadInTheWebView() throws Exception {
        MainActivity activity = start();
        WebView webView = activity.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);

        // A portal page returns false, so the WebView loads it itself and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, AppUrls.BASE_URL + "/course/1"));
        assertNull(shadow.getNextStartedActivity());

        String alipay = "https://mapi.alipay.com/gateway.do?out_trade_no=1";
        // Alipay pages go to PayWebActivity and WeChat's tenpay pages to H5PayActivity, each with
        // the URL as the url extra. The call returns true, so the WebView does not load them.
        assertTrue(client.shouldOverrideUrlLoading(webView, alipay));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(alipay, started.getStringExtra("url"));

        String wechat = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1";
        assertTrue(client.shouldOverrideUrlLoading(webView, wechat));
        started = shadow.getNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(wechat, started.getStringExtra("url"));
    }

    @Test
    public void fileChooserAnswersThePageWithThePickedImage() throws Exception {
        MainActivity activity = start();
        WebView webView = activity.webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ShadowActivity shadow = shadowOf(activity);
        List<Uri[]> first = new ArrayList<>();
        List<Uri[]> second = new ArrayList<>();

        // first::add serves as the page's ValueCallback. Returning true tells the WebView the app
        // shows the chooser, here an ACTION_PICK started for a result.
        assertTrue(chrome.onShowFileChooser(webView, first::add, null));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(17, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // A second chooser answers the first with null.
        chrome.onShowFileChooser(webView, second::add, null);
        assertEquals(1, first.size());
        // So only the newest chooser's callback is ever left pending.
        assertNull(first.get(0));

        Uri image = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The picked URI arrives as a one-element array for the callback still pending, the
        // second.
        assertArrayEquals(new Uri[]{image}, second.get(0));

        List<Uri[]> cancelled = new ArrayList<>();
        chrome.onShowFileChooser(webView, cancelled::add, null);
        // Cancelling answers null rather than an empty array.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, cancelled.size());
        assertNull(cancelled.get(0));
    }

    @Test
    public void fullscreenVideoGoesOverTheWindowAndBack() throws Exception {
        MainActivity activity = start();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The flags are read before fullscreen so that their restoring can be checked at the end.
        int flags = decor.getSystemUiVisibility();
        boolean[] hidden = {false};
        View video = new View(activity);

        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // The video view is added straight to the decor view, over the whole window.
        assertSame(decor, video.getParent());
        assertEquals(0, activity.getRequestedOrientation());
        assertEquals(3846, decor.getSystemUiVisibility());

        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(-1, activity.getRequestedOrientation());
        assertEquals(flags, decor.getSystemUiVisibility());
        // Hiding also calls the callback that was handed to onShowCustomView.
        assertTrue(hidden[0]);
    }

    @Test
    public void newerClientOnTheServerPromptsForTheUpdate() throws Exception {
        // 86400000 ms is one day: the installed version is a day older than the served APK, so the
        // client on the server counts as newer.
        Launcher.installedAt(portal.apk.lastModified() - 86400000L);
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("更新提醒", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        assertEquals(activity.getString(R.string.updateMsg), ((TextView) dialog.findViewById(R.id.alert_content)).getText().toString());
        // On Wi-Fi the update was downloaded first.
        assertArrayEquals(portal.bytes, Files.readAllBytes(CommonUtil.getDownloadDir(activity).toPath()));

        // Yes dismisses the prompt and opens the update screen, which is allowed to go back.
        dialog.findViewById(R.id.alert_yes).performClick();
        assertFalse(dialog.isShowing());
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("canGoBack", false));

        // Running the prompt task directly shows the prompt again, this time to test the no
        // button, which dismisses without starting anything.
        new UpdatePromptTask(activity).run();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void alertDialogHidesViewsWhoseTextIsEmpty() throws Exception {
        MainActivity activity = start();
        // The title is empty and the argument before the no button's label is null. The test
        // expects the title and yes button hidden, and the content and no button shown.
        DialogUtils.showAlertDialog(activity, "", "内容", null, "取消", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_title).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.alert_content).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_yes).getVisibility());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.alert_no)).getText().toString());
    }
}
