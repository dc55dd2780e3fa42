/*
 * Exposes the phone maker's push service to React Native JavaScript. registerPush creates the
 * notification channel, then asks the first matching maker SDK (Xiaomi, Huawei, Vivo, Oppo) for a
 * token and resolves it as JSON. Only after a token arrives does it register a broadcast receiver
 * that turns pushed messages into JS events, and the shared receiver field ensures at most one is
 * registered. The token methods read and write a per-user, per-server table on a new thread each
 * call. The remaining methods manage a stored push-params string, report the vendor and open
 * system settings.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.push.Constant;
import cn.com.garrivik.push.callback.PushTokenCallback;
import cn.com.garrivik.push.manager.OppoPushManager;
import cn.com.garrivik.push.manager.PushDbManager;
import cn.com.garrivik.push.model.ErrorMessage;
import cn.com.garrivik.push.model.PushCachedToken;
import cn.com.garrivik.push.model.PushMessage;
import cn.com.garrivik.push.receiver.MiPushMessageReceiver;
import cn.com.garrivik.push.receiver.VivoPushMessageReceiver;
import cn.com.garrivik.app.room.dao.VendorTokenDao;
import cn.com.garrivik.app.room.entity.VendorToken;
import cn.com.garrivik.push.service.GarrivikHmsMessageService;
import cn.com.garrivik.push.util.NotificationUtil;
import cn.com.garrivik.push.util.VendorHelper;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.GsonUtil;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

public class VendorPushManager extends ReactContextBaseJavaModule {

    /**
     * Doubles as the module name that JavaScript uses to look this module up.
     */
    private static String TAG = "VendorPushManager";
    /**
     * Reassigned by every constructor call, so it holds the most recently created instance.
     */
    public static VendorPushManager shareInstance;
    /**
     * Storage key for the push params string that getPushParamsFormSp reads and both remove
     * methods clear.
     */
    public static String PUSH_MESSAGE_PARAMS = "PUSH_MESSAGE_PARAMS";
    /**
     * Null until a token succeeds; replaced on each later success and reset to null by
     * unregisterPushBroadcastReceiver.
     */
    private BroadcastReceiver receiver;

    /**
     * Event names emitted to JavaScript, so JS subscriptions must use these exact strings.
     */
    private static String PushReceiveMessage = "PushReceiveMessage";
    private static String PushReceiveNotification = "PushReceiveNotification";
    private static String PushReceiveNotificationClick = "PushReceiveNotificationClick";


    public VendorPushManager(ReactApplicationContext reactContext) {
        super(reactContext);
        shareInstance = this;
    }

    @Override
    public String getName() {
        return TAG;
    }
    /**
     * 注册厂商推送，返回令牌
     */
    @ReactMethod
    public void registerPush(Promise promise){
        // The channel is created before the vendor check, so it exists even when the vendor is
        // unsupported and the call rejects.
        NotificationUtil.createNotificationChannel(getReactApplicationContext());
        // Checks run in order Xiaomi, Huawei, Vivo, Oppo, and only the first match is used.
        if(VendorHelper.isXiaomi()){
            MiPushMessageReceiver.getToken(getReactApplicationContext(), new PushTokenCallback() {
                @Override
                public void success(PushCachedToken data) {
                    // The token object is sent as a JSON string, which JavaScript must parse
                    // itself.
                    promise.resolve(GsonUtil.toJson(data));

                    // Push messages are forwarded to JS only after a token has been obtained, so a
                    // failed token request leaves no receiver.
                    registerPushBroadcastReceiver();
                }

                @Override
                public void failed(ErrorMessage errorMessage) {
                    // Appending an empty string turns the error code into the string code that
                    // reject expects.
                    promise.reject(errorMessage.getCode() + "",errorMessage.getMessage());
                }
            });
        }else if(VendorHelper.isHuawei()){
            GarrivikHmsMessageService.getToken(getReactApplicationContext(), new PushTokenCallback() {
                @Override
                public void success(PushCachedToken data) {
                    promise.resolve(GsonUtil.toJson(data));

                    registerPushBroadcastReceiver();
                }

                @Override
                public void failed(ErrorMessage errorMessage) {
                    promise.reject(errorMessage.getCode() + "",errorMessage.getMessage());
                }
            });
        }else if(VendorHelper.isVivo()){
            VivoPushMessageReceiver.getToken(getReactApplicationContext(), new PushTokenCallback() {
                @Override
                public void success(PushCachedToken data) {
                    promise.resolve(GsonUtil.toJson(data));

                    registerPushBroadcastReceiver();
                }

                @Override
                public void failed(ErrorMessage errorMessage) {
                    promise.reject(errorMessage.getCode() + "",errorMessage.getMessage());
                }
            });
        }else if(VendorHelper.isOppo()){
            OppoPushManager.getToken(getReactApplicationContext(), new PushTokenCallback() {
                @Override
                public void success(PushCachedToken data) {
                    promise.resolve(GsonUtil.toJson(data));

                    registerPushBroadcastReceiver();
                }

                @Override
                public void failed(ErrorMessage errorMessage) {
                    promise.reject(errorMessage.getCode() + "",errorMessage.getMessage());
                }
            });
        }else{
            // Devices from any other maker get code "1" without any SDK call.
            promise.reject("1","nonsupport vendor");
        }
    }


    /**
     * The payload is the message's raw data string, and all three event names go through this
     * method.
     */
    private void sendMessageToJS(String msgEventName, String messageData) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(msgEventName, messageData);
    }


    private void registerPushBroadcastReceiver(){
        // Removing the old receiver first means repeated successful registerPush calls do not
        // deliver each broadcast twice.
        if(receiver != null){
            unregisterPushBroadcastReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        // The receiver handles only Constant.MESSAGE_ACTION broadcasts.
        intentFilter.addAction(Constant.MESSAGE_ACTION);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //接收厂商推送的消息。
                PushMessage msg = GsonUtil.fromJson(intent.getStringExtra(Constant.EXT_MESSAGE), PushMessage.class);
                // The message type picks the JS event, and a type with no matching case is dropped
                // without an event.
                switch (msg.getMessageType()){
                    case MESSAGE:
                        sendMessageToJS(PushReceiveMessage,msg.getData());
                        break;
                    case NOTIFICATION:
                        sendMessageToJS(PushReceiveNotification,msg.getData());
                        break;
                    case NOTIFICATION_CLICK:
                        sendMessageToJS(PushReceiveNotificationClick,msg.getData());
                        break;
                }
            }
        };

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        ContextCompat.registerReceiver(getReactApplicationContext(),receiver,intentFilter,ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterPushBroadcastReceiver(){
        if(receiver != null){
            getReactApplicationContext().unregisterReceiver(receiver);
        }
        // The field is cleared even when nothing was registered, so the next register starts
        // clean.
        receiver = null;
    }

    @Override
    public void invalidate() {
        // The receiver is removed when the module is torn down, so it does not outlive its React
        // context.
        unregisterPushBroadcastReceiver();
        super.invalidate();
    }


    @ReactMethod
    public void updateVendorPushTokenFromDb(String uid,int isBind,String vendorPushToken,Promise promise){
        // Room DAO work runs on a new thread, and the promise is settled from that thread.
        new Thread(() -> {
            try{
                String baseUrl = UrlUtil.getBaseUrl();
                VendorTokenDao vendorTokenDao = PushDbManager.getInstance(MainApplication.getContext()).getDatabase().getVendorTokenDao();
                // Rows are keyed by user id plus the current base URL, so one user on two servers
                // has two separate rows.
                List<VendorToken> vendorTokens = vendorTokenDao.getVendorTokenByUserId(uid,baseUrl);
                // With no row it inserts, otherwise it updates the first match. For example, a
                // second call for the same uid and URL overwrites the bind flag and token rather
                // than adding a row.
                if(vendorTokens == null || vendorTokens.size() < 1){//新插入
                    VendorToken vendorToken = new VendorToken(uid,baseUrl,isBind,vendorPushToken);
                    vendorTokenDao.insertVendorToken(vendorToken);

                    promise.resolve(true);
                }else{
                    // If several rows match, only the first is changed.
                    VendorToken vendorToken = vendorTokens.get(0);
                    vendorToken.setBind(isBind);
                    vendorToken.setPushToken(vendorPushToken);

                    vendorTokenDao.updateVendorToken(vendorToken);

                    promise.resolve(true);
                }
            }catch (Exception e){
                promise.reject(e);
            }
        }).start();
    }


    @ReactMethod
    public void getVendorPushTokenFromDb(String uid,Promise promise){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String baseUrl = UrlUtil.getBaseUrl();

                    VendorTokenDao vendorTokenDao = PushDbManager.getInstance(MainApplication.getContext()).getDatabase().getVendorTokenDao();
                    List<VendorToken> vendorToken = vendorTokenDao.getVendorTokenByUserId(uid,baseUrl);
                    if(vendorToken == null || vendorToken.size() < 1){
                        // A missing row resolves "{}" instead of rejecting, so JS always receives
                        // a JSON string.
                        promise.resolve("{}");
                    }else{
                        VendorToken vt = vendorToken.get(0);
                        promise.resolve(GsonUtil.toJson(vt));
                    }
                }catch (Exception e){
                    promise.reject(e);
                }
            }
        }).start();
    }


    @ReactMethod
    public void deleteVendorPushTokenFromDb(String uid,String vendorPushToken,Promise promise){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String baseUrl = UrlUtil.getBaseUrl();

                    VendorTokenDao vendorTokenDao = PushDbManager.getInstance(MainApplication.getContext()).getDatabase().getVendorTokenDao();
                    // Matches on token as well as user and base URL, so other tokens for the same
                    // user are left in place.
                    List<VendorToken> vendorToken = vendorTokenDao.getVendorToken(uid,baseUrl,vendorPushToken);

                    vendorTokenDao.deleteVendorTokens(vendorToken);

                    // Resolves true once the delete call returns without an exception.
                    promise.resolve(true);
                }catch (Exception e){
                    promise.reject(e);
                }
            }
        }).start();
    }

    @ReactMethod
    public void getPushParamsFormSp(Promise promise){
        // The empty default treats a missing key and an empty value the same way, and both reject
        // with code "1" and message "{}".
        String params = SPHelper.getStringData(PUSH_MESSAGE_PARAMS, "");
        if(! TextUtils.isEmpty(params)){
            promise.resolve(params);
        }else {
            promise.reject("1","{}");
        }
    }

    @ReactMethod
    public void removePushParamsFormSp(Promise promise){
        try {
            // removePushParamsFormSp and deletePushParamsFormSp both do this same removal.
            SPHelper.removeKey(PUSH_MESSAGE_PARAMS);
            promise.resolve(true);
        }catch (Exception e){
            promise.reject(e);
        }
    }


    @ReactMethod
    public void deletePushParamsFormSp(Promise promise){
        try {
            SPHelper.removeKey(PUSH_MESSAGE_PARAMS);
            promise.resolve(true);
        }catch (Exception e){
            promise.reject(e);
        }
    }

    @ReactMethod
    public void vendorPushIsEnable(Promise promise){
        // Covers the same four makers that registerPush supports, so true means a token request
        // can be attempted.
        if(VendorHelper.isHuawei() || VendorHelper.isXiaomi() || VendorHelper.isVivo() || VendorHelper.isOppo()){
            promise.resolve(true);
        }else{
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void getVendor(Promise promise){
        // Locale.ROOT keeps the upper-casing independent of the device language.
        promise.resolve(VendorHelper.getVendor().toUpperCase(Locale.ROOT));
    }

    /**
     * These no-op methods exist so a JS NativeEventEmitter can call them, and events are emitted
     * whether or not listeners were added.
     */
    @ReactMethod
    public void addListener(String eventName) {

    }

    @ReactMethod
    public void removeListeners(Integer count) {

    }

    @ReactMethod
    public void openSettingsPage(Promise promise){
        // With no foreground activity it resolves false rather than rejecting, so callers only
        // check the boolean.
        Activity activity = getCurrentActivity();

        if(activity == null){
            promise.resolve(false);
            return;
        }

        try{
            // Opens the main system settings screen, not an app-specific page.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            promise.resolve(true);
        }catch (Exception e){
            // A failed launch is also reported as false rather than as a rejection.
            promise.resolve(false);
        }
    }
}
