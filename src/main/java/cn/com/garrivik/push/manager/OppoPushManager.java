/*
 * Obtains a push registration id through the Heytap push SDK, reports it once to a caller's
 * callback, and rebroadcasts push messages inside the app. getToken stores the callback in a
 * static field and then registers through the singleton. The SDK later calls pushCall.onRegister,
 * which builds a PushCachedToken or an ErrorMessage and passes it through takeCallback, which
 * clears the field. init is a separate call, and getToken does not make it.
 */
package cn.com.garrivik.push.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.garrivik.push.Constant;
import cn.com.garrivik.push.callback.PushTokenCallback;
import cn.com.garrivik.push.model.ErrorMessage;
import cn.com.garrivik.push.model.PushCachedToken;
import cn.com.garrivik.push.model.PushMessage;
import cn.com.garrivik.push.util.NotificationUtil;
import cn.yw.library.utils.GsonUtil;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoPushManager {
    private Context context;
    private static volatile OppoPushManager instance;

    /**
     * Pending callback; a second getToken before a result replaces it, so the first callback is
     * never invoked.
     */
    private static PushTokenCallback callback;

    public static void getToken(Context context, PushTokenCallback callbackFunc) {
        synchronized (OppoPushManager.class) {
            // Written under the class lock, which is the same monitor the static synchronized
            // takeCallback uses.
            callback = callbackFunc;
        }
        OppoPushManager.getInstance(context).register();
    }

    private static void onSuccess(PushCachedToken info) {
        PushTokenCallback current = takeCallback();
        if (current != null) {
            current.success(info);
        }
    }

    private static void onFailed(ErrorMessage reason) {
        PushTokenCallback current = takeCallback();
        if (current != null) {
            current.failed(reason);
        }
    }

    /**
     * Reading and clearing in one step means each stored callback fires at most once; a later
     * result finds null and is dropped.
     */
    private static synchronized PushTokenCallback takeCallback() {
        PushTokenCallback current = callback;
        callback = null;
        return current;
    }

    private OppoPushManager(Context context) {
        this.context = context;
    }

    /**
     * The Context from the first call is kept and later contexts are ignored. The volatile field
     * lets the double-checked creation publish a fully built instance.
     */
    public static OppoPushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OppoPushManager.class) {
                if (instance == null) {
                    instance = new OppoPushManager(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        HeytapPushManager.init(context, true);
    }

    private void register() {
        HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", pushCall);
    }

    public void sendMessage(PushMessage pushMessage) {
        Intent intent = new Intent();
        intent.setAction(Constant.MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        // The JSON goes under EXT_MESSAGE with action MESSAGE_ACTION, and setPackage limits
        // delivery to this app.
        intent.putExtra(Constant.EXT_MESSAGE, GsonUtil.toJson(pushMessage));
        context.sendBroadcast(intent);
    }

    private ICallBackResultService pushCall = new ICallBackResultService() {
        @Override
        public void onRegister(int responseCode, String registerID, String packageName, String huaWeiPackageName) {
            // A non-empty id with notifications on succeeds as vendor "OPPO"; with notifications
            // off it fails with the no-permission error; a null or empty id fails with code 10001.
            if (!TextUtils.isEmpty(registerID)) {
                if (NotificationUtil.isNotificationEnable(context)) {
                    onSuccess(new PushCachedToken("OPPO", registerID));
                } else {
                    onFailed(new ErrorMessage(ErrorMessage.NO_PERMISSION_CODE, ErrorMessage.NO_PERMISSION_MESSAGE));
                }
            } else {
                onFailed(new ErrorMessage(10001L, "empty token"));
            }
        }

        // Only onRegister reaches the stored callback; the other results are ignored.
        @Override
        public void onUnRegister(int responseCode, String packageName, String huaWeiPackageName) {
        }

        @Override
        public void onGetPushStatus(int responseCode, int appStatus) {
        }

        @Override
        public void onGetNotificationStatus(int responseCode, int appStatus) {
        }

        @Override
        public void onError(int responseCode, String message, String packageName, String miniPackageName) {
        }

        @Override
        public void onSetPushTime(int responseCode, String pushTime) {
        }
    };
}
