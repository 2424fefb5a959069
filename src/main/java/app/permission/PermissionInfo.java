package app.permission;

import java.io.Serializable;

/**
 * @ 类描述：权限信息
 */

public class PermissionInfo implements Serializable {
    public String name;

    /**
     * Only the readable description is kept on the instance.
     */
    public PermissionInfo(String name, String[] requestPermissions) {
        this.name = name;//权限的说明
    }
}
