/*
 * Runnable form of the install step: when run, it calls ToolsUtil.installApk with the Activity
 * taken from the update screen.
 */
package app.ui.handler;

import com.shengcaiagent.activity.AppUpdateActivity;
import com.shengcaiagent.util.ToolsUtil;

public class InstallApkTask implements Runnable {

	public final AppUpdateActivity activity;

	public InstallApkTask(AppUpdateActivity paramUpdateActivity) {
		activity = paramUpdateActivity;
	}

	@Override
	public void run() {
		ToolsUtil.installApk(AppUpdateActivity.getActivity(activity));
	}}
