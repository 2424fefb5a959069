/*
 * Activity-level helpers: a connectivity check, installing the downloaded APK from getDownloadDir,
 * and turning a PayResult into a toast.
 */
package com.shengcaiagent.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import app.permission.PermissionConfig;
import app.sdk.common.util.CommonUtil;
import app.sdk.pay.result.PayResult;
import app.update.ui.DialogUtils;
import app.update.ui.UnknownSourcesAction;

public class ToolsUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Hands the downloaded APK to the package installer, or first asks for the permission to
     * install it.
     */
    public static void installApk(Activity activity) {
        // Below API 26 no permission check is made. From API 26 on, without the install permission
        // the dialog is shown and nothing is installed in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            DialogUtils.showAlertDialog(activity, PermissionConfig.installPermission.name,
                    "安装新版本需要允许本应用安装未知来源的应用", "去设置", "取消", new UnknownSourcesAction(activity));
            return;
        }
        // The installer reads the APK through a file:// URI.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(CommonUtil.getDownloadDir(activity)), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void handlePayResult(Activity activity, PayResult result) {
        // Compared from the constant side, so a null status counts as a failure rather than
        // throwing.
        boolean success = "9000".equals(result.resultStatus);
        DialogUtils.showResultToast(activity, success ? "支付成功" : "支付失败", success);
    }
}
