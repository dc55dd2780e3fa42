/*
 * Asks the user to turn on notifications when they are disabled, and reports the result through a
 * callback. checkNotifyRemindOpen first asks NotificationManagerCompat whether notifications are
 * enabled. If they are, or if the "has_hint_open_notify" preference is already true, it calls
 * userProccessDone at once. Otherwise it shows a TextDialog. The positive button opens the system
 * app-details settings page, stores the flag and calls naviToSetting. The negative button calls
 * userProccessDone.
 */
package cn.com.garrivik.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.yw.library.helper.SPHelper;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.yw.library.R;

/**
 * 通知权限弹框
 */
public class NotificationUtils {

    /**
     * Request code passed to startActivityForResult, so the calling activity can recognise the
     * return from the settings page in onActivityResult.
     */
    public static final int GET_NOTIFICATION_PERMISSION = 201;

    /**
     * When no dialog is needed, the callback runs before this method returns. When the dialog is
     * shown, it runs only after a button press, so callers must not assume it has already run.
     */
    public static void checkNotifyRemindOpen(Activity activity, FragmentManager fragmentManager, NotificationUtilsCallback callback) {
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            // 选择不在提示，就算了
            if (!SPHelper.getBooleanData("has_hint_open_notify", false)) {
                TextDialog.newInstance(activity.getString(R.string.notify_close_hint), false, false)
                        .onPositive(new DialogSingleButtonCallBack() {
                            @Override
                            public void onSingleButtonCallBack(DialogFragment dialog) {
                                Intent localIntent = new Intent();

                                //跳转到应用详情设置页：
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // The "package" URI names this app, so the settings action opens
                                // this app's details page and not a generic one.
                                localIntent.setData(Uri.fromParts("package", activity.getApplication().getPackageName(), null));
                                activity.startActivityForResult(localIntent, GET_NOTIFICATION_PERMISSION);
                                // The flag is saved only on the positive path, so declining leaves
                                // the prompt able to appear on the next call.
                                SPHelper.saveBooleanData("has_hint_open_notify", true);
                                callback.naviToSetting();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new DialogSingleButtonCallBack() {
                            @Override
                            public void onSingleButtonCallBack(DialogFragment dialog) {
                                callback.userProccessDone();
                            }
                        })
                        .show(fragmentManager);
            } else {
                callback.userProccessDone();
            }
        } else {
            callback.userProccessDone();
        }
    }

    /**
     * 用户操作完成
     */
    public interface NotificationUtilsCallback {
        void userProccessDone();

        void naviToSetting();
    }
}
