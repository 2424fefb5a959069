/*
 * Shows result toasts and configurable two-button alerts. showResultToast hands a ResultToast to
 * the activity's UI thread. showAlertDialog builds a dialog from a layout, hides each text view or
 * button whose string is null or empty, and wires the visible buttons to listeners that dismiss
 * the dialog and then notify the callback. Both methods catch and print any exception instead of
 * throwing it.
 */
package app.update.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.shengcaiagent.czedu.R;

public class DialogUtils {
    public static void showResultToast(Activity activity, String message, boolean success){
        try {
            ResultToast runnable = new ResultToast(activity, message, success);
            // runOnUiThread runs the toast at once when already on the UI thread and otherwise
            // posts it there.
            activity.runOnUiThread(runnable);
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public static void showAlertDialog(Context context, String title, String content, String positiveText, String negativeText, DialogCallback callback){
        try {
            // 初始化
            Dialog dialog = new Dialog(context, R.style.alert_dialog);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the dialog becomes its container at setContentView below.
            View dialogView = layoutInflater.inflate(R.layout.dialog_alert, null);
            // 设置标题
            TextView titleView = dialogView.findViewById(R.id.alert_title);
            // A null or empty title removes the title view from the layout rather than leaving a
            // blank line.
            if (TextUtils.isEmpty(title)){
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            // 设置内容
            TextView contentView = dialogView.findViewById(R.id.alert_content);
            if (TextUtils.isEmpty(content)){
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(content);
            }
            // 处理按钮
            Button positiveButton = dialogView.findViewById(R.id.alert_yes);
            Button negativeButton = dialogView.findViewById(R.id.alert_no);
            // An empty label hides the button and attaches no listener, so only the other button
            // can report. With both labels empty, the only way to close the dialog is by touching
            // outside it.
            if (TextUtils.isEmpty(positiveText)){
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new PositiveClickListener(dialog, callback));
            }
            if (TextUtils.isEmpty(negativeText)){
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new NegativeClickListener(dialog, callback));
            }
            // 弹框展示
            dialog.setContentView(dialogView);
            // Closing by an outside touch calls neither onPositive nor onNegative.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
