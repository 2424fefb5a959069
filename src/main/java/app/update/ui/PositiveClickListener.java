package app.update.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Handles clicks on a dialog's positive button. It dismisses the dialog before calling onPositive,
 * so the callback runs with the dialog already closed.
 */
public final class PositiveClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private final DialogCallback callback;

    public PositiveClickListener(Dialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.callback.onPositive();
    }
}
