/*
 * Two-way outcome of a permission request: granted or denied.
 */
package cn.yw.library.helper.permission;

public interface PermissionCallBack {
    /*
            * 拥有权限，可以继续操作
            * */
    void granted();

    /**
     * 拒绝
     */
    void denied();

}
