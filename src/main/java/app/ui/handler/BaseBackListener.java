/*
 * Click listener that finishes the BaseActivity it was given, closing that screen when the bound
 * view is tapped.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.BaseActivity;

public class BaseBackListener implements View.OnClickListener {
    public final BaseActivity activity;

    public BaseBackListener(BaseActivity paramBaseActivity) {
        activity = paramBaseActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
