/*
 * Connects the vivo push client. init turns the push service on, getToken requests a token through
 * VUpsManager and reports it once to the stored callback, and the receiver rebroadcasts
 * pass-through messages inside the app as JSON PushMessage broadcasts. The token reaches the
 * callback from the registerToken result, not from onReceiveRegId. getToken does not call init.
 */
package cn.com.garrivik.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.garrivik.push.Constant;
import cn.com.garrivik.push.callback.PushTokenCallback;
import cn.com.garrivik.push.model.ErrorMessage;
import cn.com.garrivik.push.model.PushCachedToken;
import cn.com.garrivik.push.model.PushMessage;
import cn.com.garrivik.push.util.NotificationUtil;
import cn.yw.library.utils.GsonUtil;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;
import com.vivo.push.ups.VUpsManager;
import com.vivo.push.util.VivoPushException;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    // 消息接收类
    private static PushTokenCallback callback;

    public static void init(Context context) {
        try {
            PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(context).initialize(pushConfig);
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        // This runs even if initialize threw, because that exception is only printed; state
        // changes sent to the listener are ignored.
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {

            @Override
            public void onStateChanged(int state) {

            }
        });
    }

    // 注册客户端，并回调拿着push Token
    public static void getToken(final Context context, PushTokenCallback callbackFunc) {
        // Replaces any pending callback. It is set before registerToken so that onResult finds it.
        callback = callbackFunc;
        VUpsManager.getInstance().registerToken(
                context,
                "YOUR_VIVO_APP_ID",
                "YOUR_VIVO_APP_KEY",
                "YOUR_VIVO_APP_SECRET",
                new UPSRegisterCallback() {
                    @Override
                    public void onResult(TokenResult tokenResult) {
                        // The token is logged before the return code is checked; it is null on failure.
                        Log.i("测试推送", String.valueOf(tokenResult.getToken()));
                        // Return code 0 with notifications on succeeds as vendor "VIVO", and with
                        // notifications off it fails with the no-permission error. Any other code
                        // fails with that code and the result's string form as the message.
                        if (tokenResult.getReturnCode() == 0) {
                            if (NotificationUtil.isNotificationEnable(context)) {
                                success(new PushCachedToken("VIVO", tokenResult.getToken()));
                            } else {
                                failed(new ErrorMessage(ErrorMessage.NO_PERMISSION_CODE, ErrorMessage.NO_PERMISSION_MESSAGE));
                            }
                        } else {
                            failed(new ErrorMessage(tokenResult.getReturnCode(), tokenResult.toString()));
                        }
                    }
                });
    }

    /**
     * Calls and then clears the pending callback, so each getToken gets at most one answer; a
     * result with no pending callback is dropped.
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

    /**
     * Registration ids are only handed to the base class; pass-through messages are rebroadcast
     * like Xiaomi's, with empty title and description.
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
        // The content passes through unchanged, under type MESSAGE.
        sendMessage(context, new PushMessage("", "", unvarnishedMessage.getContent(), PushMessage.MESSAGE_TYPE.MESSAGE));
    }

    private void sendMessage(Context context, PushMessage pushMessage) {
        Intent intent = new Intent();
        intent.setAction(Constant.MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(Constant.EXT_MESSAGE, GsonUtil.toJson(pushMessage));
        context.sendBroadcast(intent);
    }

}
