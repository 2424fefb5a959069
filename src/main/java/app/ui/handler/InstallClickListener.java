/*
 * Click form of the install step: tapping the bound view calls ToolsUtil.installApk with the
 * update screen's Activity, as InstallApkTask does when run.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.AppUpdateActivity;
import com.shengcaiagent.util.ToolsUtil;

public class InstallClickListener implements View.OnClickListener {

	public final AppUpdateActivity activity;

	public InstallClickListener(AppUpdateActivity paramUpdateActivity) {
		activity = paramUpdateActivity;
	}

	@Override
	public void onClick(View view) {
		ToolsUtil.installApk(AppUpdateActivity.getActivity(activity));
	}
}
