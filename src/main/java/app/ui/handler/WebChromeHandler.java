/*
 * Handles WebView chrome events for the activity. A fullscreen custom view is added over the
 * window's decor view, and the previous system UI flags and orientation are saved so they can be
 * restored on hide; show must come before hide, since the two share that saved state. Page load
 * progress becomes the activity's target progress, which ProgressUpdater follows. File chooser
 * requests open the gallery image picker, with the WebView callback kept in the activity until a
 * result comes back.
 */
package app.ui.handler;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.shengcaiagent.activity.MainActivity;

public class WebChromeHandler extends WebChromeClient {
    /**
     * This and customView are non-null only while a custom view is showing.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;
    public final MainActivity activity;
    /**
     * Set in onShowCustomView and restored in onHideCustomView.
     */
    public int originalOrientation;
    public int originalSystemUiVisibility;

    public WebChromeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebChromeClient
    public void onHideCustomView() {
        // The view is removed, then the UI flags and orientation are restored, and last the
        // WebView is told. If a hide comes without a show, the exception is printed and the
        // remaining steps are skipped.
        try {
            ((FrameLayout) this.activity.hostActivity.getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            this.activity.hostActivity.getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
            this.activity.hostActivity.setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int newProgress) {
        // Progress of 80 or more counts as done, for example 85 becomes 100, so the bar can reach
        // 100 and be hidden; 50 stays 50.
        if (newProgress >= 80) {
            MainActivity.setTargetProgress(this.activity, 100);
        } else {
            MainActivity.setTargetProgress(this.activity, newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    @Override // android.webkit.WebChromeClient
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        try {
            // A second show while one is visible hides the current view, and the new view is not
            // displayed.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            this.originalSystemUiVisibility = this.activity.hostActivity.getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = this.activity.hostActivity.getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) this.activity.hostActivity.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Fullscreen immersive flags, landscape orientation
            this.activity.hostActivity.getWindow().getDecorView().setSystemUiVisibility(3846);
            this.activity.hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.webkit.WebChromeClient
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A pending chooser gets null first, so the earlier request is ended before it is
        // replaced.
        if (MainActivity.getFileCallback(this.activity) != null) {
            MainActivity.getFileCallback(this.activity).onReceiveValue(null);
            MainActivity.setFileCallback(this.activity, null);
        }
        MainActivity.setFileCallback(this.activity, valueCallback);
        // Returning true tells WebView that the result will come through the stored callback. The
        // picker answers the host activity under request code 17.
        this.activity.hostActivity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 17);
        return true;
    }
}
