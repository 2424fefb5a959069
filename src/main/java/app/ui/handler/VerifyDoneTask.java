/*
 * Marks verification as done on the update screen and shows the install and reload buttons, giving
 * the reload button the re-download label that RetryDownloadListener checks. It then starts
 * installing straight away.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.AppUpdateActivity;
import com.shengcaiagent.util.ToolsUtil;

public class VerifyDoneTask implements Runnable {

	public final AppUpdateActivity activity;

	public VerifyDoneTask(AppUpdateActivity paramUpdateActivity) {
		activity = paramUpdateActivity;
	}

	@Override
	public void run() {
		AppUpdateActivity.getDownloadStateText(activity).setText("校验完毕");
		AppUpdateActivity.getInstallButton(activity).setVisibility(View.VISIBLE);
		AppUpdateActivity.getReloadButton(activity).setVisibility(View.VISIBLE);
		AppUpdateActivity.getReloadButton(activity).setText("重新下载");

		ToolsUtil.installApk(AppUpdateActivity.getActivity(activity));
	}
}
