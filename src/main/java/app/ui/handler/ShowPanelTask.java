/*
 * Shows the reload panel with the animation from getHideAnimation, but only while
 * getDownloadStatus returns 0 and the panel is not already shown. The flag is set first, so
 * repeated runs do nothing.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.AppUpdateActivity;

public class ShowPanelTask implements Runnable {

	public final AppUpdateActivity activity;

	public ShowPanelTask(AppUpdateActivity paramUpdateActivity) {
		activity = paramUpdateActivity;
	}

	@Override
	public void run() {
		if (AppUpdateActivity.getDownloadStatus(activity) == 0
				&& !AppUpdateActivity.isReloadShown(activity)) {
			AppUpdateActivity.setReloadShown(activity, true);
			AppUpdateActivity.getReloadLayout(activity).startAnimation(
					AppUpdateActivity.getHideAnimation(activity));
			AppUpdateActivity.getReloadLayout(activity).setVisibility(View.VISIBLE);
		}
	}
}
