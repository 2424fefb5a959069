/*
 * Dialog callback whose positive choice opens the system settings screen for allowing this app to
 * install packages from unknown sources. The negative choice does nothing.
 */
package app.update.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class UnknownSourcesAction implements DialogCallback {
    private final Activity activity;

    public UnknownSourcesAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        try {
            // The package: URI limits the settings screen to this app. The result returns to the
            // activity under request code 143, which is not among RequestCodes. A failure to start
            // the screen is caught and printed.
            String uriString = "package:" + this.activity.getPackageName();
            Uri packageURI = Uri.parse(uriString);
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageURI);
            this.activity.startActivityForResult(intent, 143);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onNegative() {

    }
}
