/*
 * Answers the update prompt from UpdatePromptTask. The positive button opens AppUpdateActivity
 * with canGoBack set to true, using that task's MainActivity as context. The negative button does
 * nothing.
 */
package app.ui.handler;

import android.content.Intent;

import com.shengcaiagent.activity.AppUpdateActivity;

import app.update.ui.DialogCallback;

public class OpenUpdateListener implements DialogCallback {
	public final UpdatePromptTask dialogTask;

	public OpenUpdateListener(UpdatePromptTask paramUpdateDialog)
	{
		dialogTask = paramUpdateDialog;
	}

	@Override
	public void onPositive()
	{
			Intent intent = new Intent();
			intent.setClass(dialogTask.activity.activity, AppUpdateActivity.class);
			intent.putExtra("canGoBack", true);
		    dialogTask.activity.activity.startActivity(intent);
	}

	@Override
	public void onNegative()
	{
	}
}
