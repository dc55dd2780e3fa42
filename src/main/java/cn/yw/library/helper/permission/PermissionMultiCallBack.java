/*
 * Receives one RxPermissions Permission result per requested permission name.
 */
package cn.yw.library.helper.permission;

import com.tbruyelle.rxpermissions.Permission;

public interface PermissionMultiCallBack {
    /*
            * 单个权限的申请结果
            * */
    void callBack(Permission permission);

}
