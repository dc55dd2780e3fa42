/*
 * Requests ACCESS_FINE_LOCATION through RxPermissions and turns the single Boolean result into a
 * granted() or denied() call on PermissionCallBack. With handDenied set, a refusal also shows a
 * dialog whose confirm button opens the app's system details page through StartSystemActivityUtil,
 * where the user can grant the permission by hand.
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
 * 定位权限 申请
 */

public class PermissionLocationHelper {

    public static void requestPermission(final Activity activity, final boolean handDenied, final PermissionCallBack
            permissionCallBack) {
        // Without an activity there is nothing to request against, so the method returns and
        // neither callback method runs.
        if (activity == null) {
            return;
        }
        new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // A null callback is allowed; the outcome is then simply not reported.
                        if (granted) {
                            if (permissionCallBack != null) {
                                permissionCallBack.granted();
                            }
                        } else {
                            // The settings dialog is shown on denial when handDenied is set. denied() follows right
                            // away, without waiting for the user's choice in the dialog.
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
        // The message comes from denied_location_hint. The title and button labels use the same
        // string resources as the other single-permission helpers.
        String hintText = activity.getString(R.string.denied_location_hint);
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.hint))
                .content(hintText)
                .positiveText(activity.getString(R.string.dialog_btn_sure))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the confirm button has a callback; cancelling triggers nothing
                        // further.
                        StartSystemActivityUtil.startAppDetailActivity(activity);
                    }
                })
                .negativeText(activity.getString(R.string.dialog_btn_cancel))
                .build()
                .show();
    }
}
