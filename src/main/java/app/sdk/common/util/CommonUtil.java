/*
 * String and file helpers for the update and reporting code: a blank check, UTF-8 URL encoding and
 * the APK's fixed location.
 */
package app.sdk.common.util;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonUtil {

    public static boolean isBlank(String str) {
        // A whitespace-only string counts as blank, so "  " is rejected just like null.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Makes a base64 log safe to send: URL-encoded as UTF-8.
     */
    public static String encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this unencoded fallback is not expected to be
            // reached.
            return str;
        }
    }

    /**
     * The file the update APK is downloaded to and installed from.
     */
    public static File getDownloadDir(Context context) {
        // Both AppUpdateActivity's download task and installApk use this one file in app-specific
        // external storage.
        return new File(context.getExternalFilesDir(null), "client.apk");
    }
}
