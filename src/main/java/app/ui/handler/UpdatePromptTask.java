/*
 * Shows the update reminder dialog with the message from the updateMsg string resource, an
 * upgrade-now and a not-now button, and OpenUpdateListener to handle the choice.
 */
package app.ui.handler;

import com.shengcaiagent.activity.MainActivity;
import com.shengcaiagent.czedu.R;

import app.update.ui.DialogUtils;

public class UpdatePromptTask implements Runnable {

	public final MainActivity activity;

	public UpdatePromptTask(MainActivity paramMainActivity)
	{
		activity = paramMainActivity;
	}

	@Override
	public void run()
	{
		String msg = activity.activity.getResources().getString(R.string.updateMsg);
		DialogUtils.showAlertDialog(activity.activity, "更新提醒", msg, "立即升级", "暂不升级", new OpenUpdateListener(this));
	}
}
