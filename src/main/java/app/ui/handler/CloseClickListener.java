/*
 * Closes the update screen: a click on the bound view finishes the AppUpdateActivity passed to the
 * constructor.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.AppUpdateActivity;

public class CloseClickListener implements View.OnClickListener {
    public final AppUpdateActivity activity;

    public CloseClickListener(AppUpdateActivity paramUpdateActivity) {
        activity = paramUpdateActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
