/*
 * Central list of the app's permission requests, currently only package installation.
 */
package app.permission;

import android.Manifest;

/**
 * @ 类描述：权限集中管理中心
 */

public class PermissionConfig {
    public static final PermissionInfo installPermission = new PermissionInfo("安装权限", new String[] {Manifest.permission.REQUEST_INSTALL_PACKAGES});

}
