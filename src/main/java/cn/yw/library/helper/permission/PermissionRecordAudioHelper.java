/*
 * Requests RECORD_AUDIO through RxPermissions and maps the single Boolean result to granted() or
 * denied() on PermissionCallBack. With handDenied set, a refusal also shows a dialog whose confirm
 * button opens the app's system details page through StartSystemActivityUtil, so the user can
 * grant the permission there by hand.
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
 * 录音权限 申请
 */

public class PermissionRecordAudioHelper {

    public static void requestPermission(final Activity activity, final boolean handDenied, final PermissionCallBack
            permissionCallBack) {
        // Without an activity there is nothing to request against, so the method returns and
        // neither callback method runs.
        if (activity == null) {
            return;
        }
        new RxPermissions(activity)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // A null callback is allowed; the outcome is then simply not reported.
                        if (granted) {
                            if (permissionCallBack != null) {
                                permissionCallBack.granted();
                            }
                        } else {
                            // The settings dialog is shown on denial when handDenied is set. denied() follows
                            // immediately, without waiting for the user's choice in the dialog.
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
        // The message comes from denied_record_audio_hint. The title and button labels use the
        // same string resources as the other single-permission helpers.
        String hintText = activity.getString(R.string.denied_record_audio_hint);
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
