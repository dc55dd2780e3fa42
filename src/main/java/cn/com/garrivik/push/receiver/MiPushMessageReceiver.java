/*
 * Handles MiPush SDK callbacks. It reports the registration id once to the callback stored by
 * getToken, and it rebroadcasts pass-through messages, arrived notifications and notification
 * clicks inside the app as JSON PushMessage broadcasts. getToken stores the static callback and
 * calls registerPush only in the main process. The SDK then calls onReceiveRegisterResult, whose
 * success or failed helper invokes the callback and clears it. onCommandResult only records
 * command results in instance fields and logs them. A result that arrives with no pending callback
 * is dropped.
 */
package cn.com.garrivik.push.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.garrivik.ibolo1.NativeNativeBridge.VendorPushManager;
import cn.com.garrivik.push.Constant;
import cn.com.garrivik.push.callback.PushTokenCallback;
import cn.com.garrivik.push.model.ErrorMessage;
import cn.com.garrivik.push.model.PushCachedToken;
import cn.com.garrivik.push.model.PushMessage;
import cn.com.garrivik.push.util.NotificationUtil;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.GsonUtil;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    // 消息接收类
    private static PushTokenCallback callback;

    /**
     * Invokes and then clears the static callback, so one getToken call gets at most one answer.
     * Because the field is static, any receiver instance that handles the result can reach it.
     */
    private static void success(PushCachedToken info) {
        if (callback != null) {
            synchronized (callback) {
                callback.success(info);
                callback = null;
            }
        }
    }

    /**
     * Error counterpart of success, with the same one-shot clearing.
     */
    private static void failed(ErrorMessage reason) {
        if (callback != null) {
            synchronized (callback) {
                callback.failed(reason);
                callback = null;
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        // Pass-through payloads carry no title or description here, so both are sent as empty
        // strings with type MESSAGE.
        String content = message.getContent();
        sendMessage(context, new PushMessage("", "", content, PushMessage.MESSAGE_TYPE.MESSAGE));
    }

    /**
     * Latest command and message results. These are per-instance fields, unlike the shared static
     * callback.
     */
    private String mRegId;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;
    private String mTopic;
    private String mAccount;

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        String mTitle = message.getTitle();
        String mDescription = message.getDescription();
        String mContent = message.getContent();
        // Nulls become empty strings, so the payload carries "" instead of null.
        mTitle = mTitle == null ? "" : mTitle;
        mDescription = mDescription == null ? "" : mDescription;
        mContent = mContent == null ? "" : mContent;
        // Only clicks store the content, under PUSH_MESSAGE_PARAMS and before the broadcast, so it
        // is stored whether or not any receiver handles the broadcast.
        SPHelper.saveStringData(VendorPushManager.PUSH_MESSAGE_PARAMS, mContent);
        sendMessage(context, new PushMessage(mTitle, mDescription, mContent, PushMessage.MESSAGE_TYPE.NOTIFICATION_CLICK));
        Log.i("点击信息", message.toString());

        // A topic takes precedence over an alias; when both are empty, neither field changes.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);

        String mTitle = message.getTitle();
        String mDescription = message.getDescription();
        String mContent = message.getContent();
        Log.i("收到信息", message.toString());
        // TextUtils.isEmpty treats null and "" the same, which gives the same defaults as the
        // click handler; nothing is stored for arrivals.
        mTitle = TextUtils.isEmpty(mTitle) ? "" : mTitle;
        mDescription = TextUtils.isEmpty(mDescription) ? "" : mDescription;
        mContent = TextUtils.isEmpty(mContent) ? "" : mContent;
        sendMessage(context, new PushMessage(mTitle, mDescription, mContent, PushMessage.MESSAGE_TYPE.NOTIFICATION));
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists yield null. For example, a register result with one
        // argument gives cmdArg1 as the id and cmdArg2 as null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            // Result code 0 means success for every command below. On failure the field keeps its
            // old value and the reason is added to the log.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "注册成功";
            } else {
                log = "注册失败" + message.getReason();
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "设置别名成功";
            } else {
                log = "设置别名失败" + message.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "取消别名成功";
            } else {
                log = "取消别名失败" + message.getReason();
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "设置账号成功";
            } else {
                log = "设置账号失败" + message.getReason();
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "取消账号成功";
            } else {
                log = "取消账号失败" + message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "订阅成功";
            } else {
                log = "订阅失败" + message.getReason();
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "取消订阅成功";
            } else {
                log = "取消订阅失败" + message.getReason();
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the one command that uses both arguments, read as the start and end
            // time.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = "定时设置成功，开始时间：" + mStartTime + " 结束时间：" + mEndTime;
            } else {
                log = "定时设置失败";
            }
        } else {
            // Any other command only logs its reason text.
            log = message.getReason();
        }
        Log.d(TAG, log);
    }

    private static String TAG = "MiPushMessageReceiver";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        // A successful register reports vendor "XIAOMI" when notifications are enabled and the
        // no-permission error otherwise. A non-zero code fails with the SDK's own code and reason.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "register success regid =" + mRegId;
                if (NotificationUtil.isNotificationEnable(context)) {
                    success(new PushCachedToken("XIAOMI", mRegId));
                } else {
                    failed(new ErrorMessage(ErrorMessage.NO_PERMISSION_CODE, ErrorMessage.NO_PERMISSION_MESSAGE));
                }
            } else {
                failed(new ErrorMessage(message.getResultCode(), message.getReason()));
                log = "register failed";
            }
        } else {
            // Any other command is only logged and leaves the callback pending.
            log = message.getReason();
        }
        Log.d(TAG, log);

    }

    // 注册客户端，并回调拿着push Token
    public static void getToken(Context context, PushTokenCallback callbackFunc) {
        // The callback is stored before registering so a later result finds it. Outside the main
        // process nothing registers, and the callback stays pending.
        callback = callbackFunc;
        boolean isMainProcess = shouldInit(context);
        if (isMainProcess) {
            MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }

        // Routes SDK logging to Log.d under TAG on every call, in any process.
        Logger.setLogger(context, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        });
    }

    // 注销客户端
    public static void unregisterToken(Context context) {
        // Any pending callback is left in place.
        MiPushClient.unregisterPush(context);
    }

    // 仅在主进程中注册推送
    private static boolean shouldInit(Context context) {
        // The main process is the one whose pid appears in the running list under the
        // application's default process name. A child process named with a ":push" suffix, for
        // example, returns false, and so does a null list.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            String mainProcessName = context.getApplicationInfo().processName;
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void sendMessage(Context context, PushMessage pushMessage) {
        Intent intent = new Intent();
        intent.setAction(Constant.MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        // The same broadcast the other vendors send: JSON under EXT_MESSAGE with MESSAGE_ACTION,
        // limited to this package.
        intent.putExtra(Constant.EXT_MESSAGE, GsonUtil.toJson(pushMessage));
        context.sendBroadcast(intent);
    }
}
