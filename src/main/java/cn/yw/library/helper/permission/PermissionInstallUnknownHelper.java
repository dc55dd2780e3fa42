/*
 * Checks whether the app may install packages from unknown sources and reports the answer through
 * PermissionCallBack. On Android O and above, when canRequestPackageInstalls() is false, a
 * confirmation dialog comes first. Confirming asks RxPermissions for REQUEST_INSTALL_PACKAGES, and
 * a refusal there opens the system unknown-sources settings with startActivityForResult. That last
 * outcome only reaches a callback if the host activity forwards its onActivityResult to
 * handleOnActivityResult.
 */
package cn.yw.library.helper.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yw.library.R;

import rx.functions.Action1;

public class PermissionInstallUnknownHelper {
    /**
     * This request code is shared by startActivityForResult in reqInstallPermission and the
     * matching case in handleOnActivityResult; changing one without the other breaks the return
     * path.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 200;
    public static void requestPermission(final Activity activity, final boolean handDenied, final PermissionCallBack permissionCallBack) {
        if (activity == null) {
            return;
        }
        // Below Android O this method makes no check and reports granted() at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = activity.getPackageManager().canRequestPackageInstalls();
            // When installs are already allowed, no dialog is shown and granted() is called
            // directly.
            if (!b) {
                String hintText = activity.getString(R.string.install_apk_permission_hint);
                new MaterialDialog.Builder(activity)
                        .title(activity.getString(R.string.hint))
                        .content(hintText)
                        .positiveText(activity.getString(R.string.dialog_btn_sure))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                reqInstallPermission(activity, handDenied, permissionCallBack);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (permissionCallBack != null) {
                                    permissionCallBack.denied();
                                }
                            }
                        })
                        .negativeText(activity.getString(R.string.dialog_btn_cancel))
                        .build()
                        .show();
            } else {
                if (permissionCallBack != null) {
                    permissionCallBack.granted();
                }
            }
        } else {
            if (permissionCallBack != null) {
                permissionCallBack.granted();
            }
        }
    }

    private static void reqInstallPermission(final Activity activity, final boolean handDenied, final PermissionCallBack permissionCallBack) {
        new RxPermissions(activity)
                .request(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            if (permissionCallBack != null) {
                                permissionCallBack.granted();
                            }
                        } else {
                            //如果拒绝了权限 则打开安装未知应用界面
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            // The callback is not called here; the outcome arrives later through
                            // handleOnActivityResult with request code 200.
                            activity.startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                        }
                    }
                });
    }

    public static void handleOnActivityResult(int requestCode, int resultCode, Intent data, PermissionCallBack callBack) {
        // resultCode and data are not read. Any return with request code 200 reports granted(),
        // request code 201 reports denied(), and other codes fall through untouched, so every
        // result the activity receives can be passed here.
        switch (requestCode) {
            case GET_UNKNOWN_APP_SOURCES:
                //从安装未知应用界面返回
                if (callBack != null) {
                    callBack.granted();
                }
                break;
            case 201:
                if (callBack != null) {
                    callBack.denied();
                }
                break;
        }
    }
}
