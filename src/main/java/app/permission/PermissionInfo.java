package app.permission;

import java.io.Serializable;

/**
 * @ 类描述：权限信息
 */

public class PermissionInfo implements Serializable {
    public String name;
    public String[] requestPermissions;

    /**
     * Keeps the readable description and the permissions to request.
     */
    public PermissionInfo(String name, String[] requestPermissions) {
        this.name = name;//权限的说明
        this.requestPermissions = requestPermissions;
    }
}
