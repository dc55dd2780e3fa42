/*
 * Requests several runtime permissions in one go through RxPermissions. One overload passes each
 * permission's own result to a PermissionMultiCallBack; the other folds all results into a single
 * granted or denied answer for PermissionCallBack.
 */
package cn.yw.library.helper.permission;

import android.app.Activity;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 多个权限 申请
 */

public class PermissionMultiHelper {

    public static void requestPermission(final Activity activity, final PermissionMultiCallBack
            callBack, String... permission) {
        // A null activity returns before any request is made.
        if (activity == null) {
            return;
        }
        // requestEach emits one Permission per requested name, so callBack runs once for each
        // permission.
        new RxPermissions(activity)
                .requestEach(permission)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (callBack != null) {
                            callBack.callBack(permission);
                        }
                    }
                });
    }

    public static void requestPermission(final Activity activity, final PermissionCallBack
            callBack, String... permission) {
        if (activity == null) {
            return;
        }
        // request emits a single Boolean that is true only when every listed permission was
        // granted; one refusal means denied().
        new RxPermissions(activity)
                .request(permission)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (callBack != null) {
                            if (granted) {
                                callBack.granted();
                            } else {
                                callBack.denied();
                            }
                        }
                    }
                });
    }
}
