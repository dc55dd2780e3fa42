/*
 * Bridges instant-messaging events to JavaScript as the module "IMMessageManager". Native code
 * reaches the live module through the static sharedInstance, which the lifecycle listener sets on
 * host resume and clears on host destroy. It pushes string payloads with sendMessageToJs,
 * sendSystemAlerm and sendAddFriendConfirm, each emitting a device event that JavaScript
 * subscribes to by name. Every Promise-taking @ReactMethod resolves at once with a fixed value and
 * does not read its arguments.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.util.Log;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class IMMessageManager extends ReactContextBaseJavaModule {

    /**
     * These strings are the event names JavaScript listeners subscribe to; changing one leaves its
     * listeners receiving nothing.
     */
    private static String IMMessageEvent = "IMMessageEvent";
    private static String SystemAlarm = "SystemAlarm";

    private static String MessageAddFriendConfirm = "MessageAddFriendConfirm";


    public static final boolean useSystemManager = true;

    private ReactApplicationContext mContext;

    /**
     * Nothing happens on pause, so the module stays reachable through sharedInstance while the
     * host is paused.
     */
    private LifecycleEventListener listener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
            sharedInstance = IMMessageManager.this;
        }

        @Override
        public void onHostPause() {

        }

        @Override
        public void onHostDestroy() {
            sharedInstance = null;

        }
    };


    /**
     * Static handle for native senders such as IMLifecycle. It is null before the first resume and
     * after destroy, and if several instances exist, whichever resumed last wins.
     */
    public static IMMessageManager sharedInstance = null;

    public IMMessageManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // Registering here means sharedInstance stays null until the first onHostResume after this
        // module is created.
        reactContext.addLifecycleEventListener(listener);

    }

    @Override
    public String getName() {
        return "IMMessageManager";
    }

    public void sendMessageToJs(String value) {
        Log.e("sendMessageToJs", "sendMessageToJs");
        // Emits through RCTDeviceEventEmitter on mContext. The payload is passed as a plain
        // string, so JavaScript must parse any JSON itself.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(IMMessageEvent, value);
    }

    public void sendSystemAlerm(String value) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(SystemAlarm, value);
    }

    public void sendAddFriendConfirm(String value) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(MessageAddFriendConfirm, value);
    }

    @ReactMethod
    public void sendCustomMessage(String imUserId, String cmd, String cmdDicMap, String cmdNativeMap, String cmdPrivateMap, final Promise promise) {
        promise.resolve("success");
    }

    @ReactMethod
    public void sendCustomMessageToGroup(String groupId, String cmd, String cmdDicMap, String cmdNativeMap, String cmdPrivateMap, final Promise promise) {
        promise.resolve("success");
    }


    @ReactMethod
    public void customMessages(final String userId, final Promise promise) {
        promise.resolve(new WritableNativeArray());
    }

    @ReactMethod
    public void disableMessageOperable(final String tid, final int operation, final Promise promise) {
        promise.resolve("success");
    }

    @ReactMethod
    public void openTrip(String conversationId, Promise promise){
        promise.resolve(true);


    }

    @ReactMethod
    public void userSystemMessage(final Promise promise){
        promise.resolve(true);
    }

    /**
     * Resolves the JSON text "[]" as a string, while customMessages and getSystemMessages resolve
     * a native empty array, so JavaScript sees different types.
     */
    @ReactMethod
    public void getFriendsMessages(int offset, int num, final Promise promise) {
        promise.resolve("[]");
    }

    @ReactMethod
    public void getSystemMessages(String lastMessage, int offset, int num, final Promise promise) {
        promise.resolve(new WritableNativeArray());
    }

    @ReactMethod
    void systemManagerId(Promise promise) {
        promise.resolve("");
    }

    /**
     * Resolves the string "{}", not a map.
     */
    @ReactMethod
    public void getConversationList(Promise promise) {
        promise.resolve("{}");
    }

    @ReactMethod
    private void deleteConversation(final String userId, int conversationType, final Promise promise) {
        promise.resolve("");
    }


    @ReactMethod
    private void deleteMetting(ReadableArray ids, final Promise promise) {
        promise.resolve("");
    }



    @ReactMethod
    public void openLiveChat(String userId, String AuditUser, String toUserName, final Promise promise) {
        promise.resolve("");
    }

    @ReactMethod
    public void getSystemAlarmCount(Promise promise){
        // Resolves the number 0 through a boxed Integer.
        promise.resolve(new Integer(0));
    }

    @ReactMethod
    public void setSystemAlermReaded(Promise promise){
        promise.resolve("");
    }

    @ReactMethod
    public void openConversationWithImUserId(String imUserId,String title){
    }

    @ReactMethod
    public void setCustomerConversationReaded(String conversationId){

    }

    @ReactMethod
    public void getTimLoginUser(Promise promise){
        promise.resolve("");
    }

    private void sendMessageMap(final Object value, final Promise promise) {
        promise.resolve(new WritableNativeArray());
    }


}
