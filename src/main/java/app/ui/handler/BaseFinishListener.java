/*
 * Finishes the given BaseActivity whenever the bound view is clicked, the same action
 * BaseBackListener performs.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.BaseActivity;

public class BaseFinishListener implements View.OnClickListener {
    public final BaseActivity activity;

    public BaseFinishListener(BaseActivity paramBaseActivity) {
        activity = paramBaseActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
