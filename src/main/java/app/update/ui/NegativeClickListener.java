/*
 * Handles clicks on a dialog's negative button: it dismisses that dialog, then calls onNegative on
 * the callback it was built with.
 */
package app.update.ui;

import android.app.Dialog;
import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final DialogCallback callback;

    public NegativeClickListener(Dialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.callback.onNegative();
    }
}
