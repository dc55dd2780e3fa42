/*
 * Bridges Huawei push to the app. getToken parks a PushTokenCallback in a shared static field and
 * fetches the token on a background thread, while the service callbacks onNewToken and
 * onTokenError report into the same field. Every token result passes through onSuccess or
 * onFailed, which read the callback and clear it before calling it, so each getToken call arms one
 * delivery. A token counts as success only when the app's notifications are enabled. Incoming push
 * messages become PushMessage objects, serialized to JSON and broadcast under
 * Constant.MESSAGE_ACTION.
 */
package cn.com.garrivik.push.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.garrivik.push.Constant;
import cn.com.garrivik.push.callback.PushTokenCallback;
import cn.com.garrivik.push.model.ErrorMessage;
import cn.com.garrivik.push.model.PushCachedToken;
import cn.com.garrivik.push.model.PushMessage;
import cn.com.garrivik.push.util.NotificationUtil;
import cn.yw.library.utils.GsonUtil;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class GarrivikHmsMessageService extends HmsMessageService {
    /**
     * Pending callback, volatile because the caller of getToken writes it while the worker thread
     * and the service's callback thread read it.
     */
    private static volatile PushTokenCallback callback;

    public static void getToken(final Context context, PushTokenCallback callback) {
        GarrivikHmsMessageService.callback = callback;
        // HmsInstanceId.getToken blocks, so the request runs on its own thread and the callback is
        // invoked on that thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = "HMS_APP_ID_PLACEHOLDER";
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    // An empty token reports nothing here and leaves the callback pending for a
                    // later onNewToken or onTokenError.
                    if (!TextUtils.isEmpty(token)) {
                        // A valid token is reported as a failure with NO_PERMISSION_CODE when
                        // notifications are disabled, and the token itself is not passed on.
                        if (NotificationUtil.isNotificationEnable(context)) {
                            onSuccess(new PushCachedToken("HUAWEI", token));
                        } else {
                            onFailed(new ErrorMessage(ErrorMessage.NO_PERMISSION_CODE, ErrorMessage.NO_PERMISSION_MESSAGE));
                        }
                    }
                } catch (ApiException e) {
                    onFailed(new ErrorMessage(e.getStatusCode(), e.getMessage()));
                }
            }
        }.start();
    }

    /**
     * Deletes the token on a worker thread; failures are only logged and no callback is involved.
     */
    public static void unRegisterToken(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = "HMS_APP_ID_PLACEHOLDER";
                    HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");
                } catch (ApiException e) {
                    Log.e("Push", "deleteToken failed", e);
                }
            }
        }).start();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (!TextUtils.isEmpty(token)) {
            PushCachedToken cachedToken = new PushCachedToken("HUAWEI", token);
            if (NotificationUtil.isNotificationEnable(this)) {
                onSuccess(cachedToken);
            } else {
                onFailed(new ErrorMessage(ErrorMessage.NO_PERMISSION_CODE, ErrorMessage.NO_PERMISSION_MESSAGE));
            }
        } else {
            // Unlike getToken, an empty token here is reported as failure code 10001.
            onFailed(new ErrorMessage(10001L, "empty token"));
        }
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        onFailed(new ErrorMessage(e.hashCode(), e.getMessage()));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        String data = message.getData();
        RemoteMessage.Notification notification = message.getNotification();
        // A message with a notification part keeps its title and body as type NOTIFICATION; a pure
        // data message gets empty title and body as type MESSAGE. Both carry the data string.
        if (notification != null) {
            String title = notification.getTitle();
            String body = notification.getBody();
            sendMessage(new PushMessage(title, body, data, PushMessage.MESSAGE_TYPE.NOTIFICATION));
        } else {
            sendMessage(new PushMessage("", "", data, PushMessage.MESSAGE_TYPE.MESSAGE));
        }
    }

    private static void onSuccess(PushCachedToken token) {
        // Clearing before invoking means a callback that calls getToken again keeps its new
        // callback instead of having it wiped afterwards; exceptions from the callback are logged
        // so they do not escape into the worker thread or the service.
        PushTokenCallback temp = callback;
        callback = null;

        if (temp != null) {
            try {
                temp.success(token);
            } catch (Exception e) {
                Log.e("Push", "callback error", e);
            }
        }
    }

    private static void onFailed(ErrorMessage error) {
        PushTokenCallback temp = callback;
        callback = null;

        if (temp != null) {
            try {
                temp.failed(error);
            } catch (Exception e) {
                Log.e("Push", "callback error", e);
            }
        }
    }

    /**
     * Receivers must listen for Constant.MESSAGE_ACTION and parse the JSON stored under
     * Constant.EXT_MESSAGE.
     */
    private void sendMessage(PushMessage message) {
        Intent intent = new Intent();
        intent.setAction(Constant.MESSAGE_ACTION);
        intent.putExtra(Constant.EXT_MESSAGE, GsonUtil.toJson(message));
        sendBroadcast(intent);
    }
}
