/*
 * Requests READ_EXTERNAL_STORAGE through RxPermissions and reports the result to a
 * PermissionCallBack. A refusal with handDenied true first shows a dialog whose confirm button
 * opens the app's details screen via StartSystemActivityUtil. denied() is then called without
 * waiting for the user's choice in that dialog.
 */
package cn.yw.library.helper.permission;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

import cn.yw.library.utils.StartSystemActivityUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yw.library.R;

import rx.functions.Action1;

/**
 * 存储权限 申请
 */

public class PermissionReadStorageHelper {

    public static void requestPermission(final Activity activity, boolean handDenied, final PermissionCallBack
            permissionCallBack) {
        // A null activity ends the call with no callback at all.
        if (activity == null) {
            return;
        }
        new RxPermissions(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // granted is the one Boolean RxPermissions emits for this single
                        // permission; a null callback drops it.
                        if (granted) {
                            if (permissionCallBack != null) {
                                permissionCallBack.granted();
                            }
                        } else {
                            // The dialog and denied() both run in this branch, one straight after
                            // the other.
                            if (handDenied) {
                                showPermissionDeniedDialog(activity);
                            }
                            if (permissionCallBack != null) {
                                permissionCallBack.denied();
                            }
                        }
                    }
                });
    }


    private static void showPermissionDeniedDialog(final Activity activity) {
        // The message comes from denied_read_storage_hint; only the confirm button carries an
        // action, and the cancel button has no callback.
        String hintText = activity.getString(R.string.denied_read_storage_hint);
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.hint))
                .content(hintText)
                .positiveText(activity.getString(R.string.dialog_btn_sure))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        StartSystemActivityUtil.startAppDetailActivity(activity);
                    }
                })
                .negativeText(activity.getString(R.string.dialog_btn_cancel))
                .build()
                .show();
    }
}
