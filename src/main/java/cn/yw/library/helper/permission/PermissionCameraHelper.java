/*
 * Requests the CAMERA runtime permission through RxPermissions and turns the single Boolean it
 * emits into a granted() or denied() call on PermissionCallBack. When the request is refused and
 * handDenied is true, a dialog offers to open the app's system details screen via
 * StartSystemActivityUtil. denied() is called right after that dialog is shown, not after the user
 * answers it.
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
 * 相机权限 申请
 */

public class PermissionCameraHelper {

    public static void requestPermission(final Activity activity, boolean handDenied, final PermissionCallBack
            permissionCallBack) {
        // A null activity returns without calling either callback method, so the caller gets no
        // result at all.
        if (activity == null) {
            return;
        }
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // A null callback is allowed; the result is then not reported to anyone.
                        if (granted) {
                            if (permissionCallBack != null) {
                                permissionCallBack.granted();
                            }
                        } else {
                            // With handDenied false a refusal only reaches the callback, and no
                            // dialog appears.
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
        // Only the confirm button has an action attached; the cancel button carries no callback,
        // and denied() has already run by then.
        String hintText = activity.getString(R.string.denied_camera_hint);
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
