/*
 * Creates the app's notification channels and checks notification state. createNotificationChannel
 * uses VendorHelper to pick per-manufacturer channel ID and name arrays, which replace the static
 * defaults. It then creates one channel per index, with the sound at the same index of SOUND_LIST.
 * The other methods wrap AndroidX calls that check whether notifications are enabled and whether
 * POST_NOTIFICATIONS is granted, and that request that permission.
 */
package cn.com.garrivik.push.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.com.garrivik.push.R;

public class NotificationUtil {

    /**
     * Entries at the same index of CHANNEL_ID_LIST, NAME_LIST and SOUND_LIST describe one channel;
     * these defaults stand when no vendor branch matches.
     */
    private static String[] CHANNEL_ID_LIST = new String[]{
            "112118",
            "112119",
            "112120",
            "116228",
            "116234",
            "116233"
    };

    private static String[] NAME_LIST = new String[]{
            "设备状态变更",
            "设备异常告警",
            "多台设备状态变更",
            "工单状态变更通知",
            "资质审核消息",
            "资产访问授权消息"
    };

    /**
     * Indexed by channel position, not by ID, and never replaced, so every vendor list must be no
     * longer than these six entries.
     */
    private static int[] SOUND_LIST = new int[]{
            R.raw.normal,
            R.raw.serious,
            R.raw.serious,
            R.raw.normal,
            R.raw.normal,
            R.raw.normal
    };

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * The reassignments are static, so they persist for later calls; the Xiaomi branch sets the
     * same values as the defaults.
     */
    public static void createNotificationChannel(Context context) {
        if (VendorHelper.isXiaomi()) {
            CHANNEL_ID_LIST = new String[]{
                    "112118",
                    "112119",
                    "112120",
                    "116228",
                    "116234",
                    "116233"
            };

            NAME_LIST = new String[]{
                    "设备状态变更",
                    "设备异常告警",
                    "多台设备状态变更",
                    "工单状态变更通知",
                    "资质审核消息",
                    "资产访问授权消息"
            };
        } else if (VendorHelper.isOppo()) {
            // Sounds follow position: on Oppo, channel 116228 at index 0 gets SOUND_LIST[0],
            // R.raw.normal, and 112119 at index 1 gets R.raw.serious.
            CHANNEL_ID_LIST = new String[]{
                    "116228",
                    "112119",
                    "112118",
                    "112120"
            };

            NAME_LIST = new String[]{
                    "order_status_change",
                    "设备异常告警",
                    "设备状态变更",
                    "多台设备状态变更"
            };
        } else if (VendorHelper.isVivo()) {
            CHANNEL_ID_LIST = new String[]{
                    "DEVICE_REMINDER",
                    "TODO",
                    "ACCOUNT"
            };

            NAME_LIST = new String[]{
                    "设备信息",
                    "日程待办",
                    "账号与资产"
            };
        } else if (VendorHelper.isHuawei()) {
            CHANNEL_ID_LIST = new String[]{
                    "WORK",
                    "DEVICE_REMINDER",
                    "ACCOUNT"
            };

            NAME_LIST = new String[]{
                    "工作事项提醒",
                    "设备提醒",
                    "帐号动态"
            };
        }


        for (int i = 0; i < CHANNEL_ID_LIST.length; i++) {
            // Channels exist only from Android O, so on older versions the loop creates nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = NAME_LIST[i];
                String channelId = CHANNEL_ID_LIST[i];

                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        name,
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                NotificationManager manager = context.getSystemService(NotificationManager.class);

                // 设置声音为自定义声音
                Uri soundUri = Uri.parse("android.resource://cn.com.garrivik.ibolo1/" + SOUND_LIST[i]);
                // The sound URI joins a fixed package name with the raw resource ID at the same
                // index.
                channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);

                // Under Android's channel rules, creating a channel with an existing ID does not
                // reset a sound or importance the user has already changed.
                manager.createNotificationChannel(channel);
            }
        }

    }

    public static boolean isNotificationEnable(Context context) {
        // App-wide switch as the system reports it; the HMS token flow uses it to decide between
        // success and failure.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean hasNotificationPermission(Context context) {
        // Checks the POST_NOTIFICATIONS runtime permission, whereas isNotificationEnable checks
        // the app-level setting.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives later in the activity's onRequestPermissionsResult with the given
     * requestCode.
     */
    public static void requestNotificationPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
    }
}
