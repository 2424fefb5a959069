/*
 * Hides the reload panel on click: it starts the animation from getShowAnimation, sets the panel
 * GONE and clears the shown flag so ShowPanelTask may show it again.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.AppUpdateActivity;

public class HidePanelListener implements View.OnClickListener {
    public final AppUpdateActivity activity;

    public HidePanelListener(AppUpdateActivity paramUpdateActivity) {
        activity = paramUpdateActivity;
    }

    @Override
    public void onClick(View view) {
        AppUpdateActivity.getReloadLayout(activity).startAnimation(AppUpdateActivity.getShowAnimation(activity));
        AppUpdateActivity.getReloadLayout(activity).setVisibility(View.GONE);
        AppUpdateActivity.setReloadShown(activity, false);
    }
}
