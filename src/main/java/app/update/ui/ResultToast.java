/*
 * Runnable that shows a centred short toast with a success or failure image above the message. It
 * takes the view of a standard toast from Toast.makeText, empties it, and refills it with an image
 * view and a text view. run must happen on the UI thread, which DialogUtils.showResultToast
 * ensures. A null activity makes run do nothing.
 */
package app.update.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shengcaiagent.czedu.R;

import app.base.common.util.CommonUtil;

public final class ResultToast implements Runnable {
    private final Activity activity;

    private final String message;

    private final boolean success;

    public ResultToast(Activity activity, String message, boolean success) {
        this.activity = activity;
        this.message = message;
        this.success = success;
    }

    @Override
    public void run() {
        if (activity != null){
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // The default view is cast to LinearLayout. Removing its children drops the standard
            // message, leaving only the image and text added below, stacked vertically.
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            linearLayout.removeAllViews();
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setBackgroundResource(R.drawable.bg_corner_half_trans);
            // 添加图片
            ImageView imageView = new ImageView(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            // success selects the success image; false selects the failure image.
            if (success){
                imageView.setImageResource(R.drawable.iv_result_success);
            } else {
                imageView.setImageResource(R.drawable.iv_result_failed);
            }
            // The side padding comes from CommonUtil.dpToPx with 60. The top and bottom padding is
            // a fixed 40 pixels, whatever the screen density.
            imageView.setPadding(CommonUtil.dpToPx(activity, 60.0F), 40, CommonUtil.dpToPx(activity, 60.0F), 40);
            linearLayout.addView(imageView);
            // 添加文字
            TextView textView = new TextView(activity);
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams2);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Opaque white text. Size 16 is in scaled pixels, so it follows the user's font-size
            // setting.
            textView.setTextColor(Color.parseColor("#ffffffff"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Only bottom padding is set, so the text sits right under the image's own 40-pixel
            // bottom padding.
            textView.setPadding(0, 0, 0, 40);
            textView.setText(message);
            linearLayout.addView(textView);
            // 显示Toast
            toast.show();
        }
    }
}
