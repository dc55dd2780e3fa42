/*
 * Sends native events to JS through the React Native device event emitter and exposes an
 * "EventsManager" module. A static sharedInstance lets native code with no module reference, such
 * as sendCloseCourseEvent, reach the emitter. That field is set whenever the host resumes and
 * cleared when the host is destroyed. The public string constants are event names shared with JS.
 * didMount is called from JS and replies at once with the current language.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.com.garrivik.app.config.LanguageConfig;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsManager extends ReactContextBaseJavaModule {

    public static String PAYMENT_RESULT = "PAYMENT_RESULT";
    public static String EVENT_AUTH_CHANGED = "EventAuthChanged";
    public static String HOST_AUTH_CHANGED = "HOST_AUTH_CHANGED";
    public static String LANGUAGE_CHANGED = "EventLanguageChange";
    public static String EVENT_CLOSE_LISTEN_COURSE = "EVENT_CLOSE_LISTEN_COURSE";
    public static String SMART_CONFIG_SET_ONE_DEVICE = "SMART_CONFIG_SET_ONE_DEVICE";
    public static String UM_MSG_COMING = "UM_MSG_COMING";
    public static String EVENT_DOWN_STATUS_CHANGE = "EVENT_DOWN_STATUS_CHANGE";

    private ReactApplicationContext mContext;
    /**
     * Null until the first onHostResume after construction, and null again after onHostDestroy.
     * Static callers must check for null.
     */
    public static EventsManager sharedInstance;

    private LifecycleEventListener listener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
            // Re-assigned on every resume, so the most recently resumed module instance is the one
            // that static senders use.
            EventsManager.sharedInstance = EventsManager.this;
        }

        @Override
        public void onHostPause() {
        }

        @Override
        public void onHostDestroy() {
            EventsManager.sharedInstance = null;
        }
    };

    /**
     * Does nothing while no host is active. The empty string is sent as the event payload.
     */
    public static void sendCloseCourseEvent() {
        if (sharedInstance != null) {
            sharedInstance.sendEvent(EVENT_CLOSE_LISTEN_COURSE, "");
        }
    }

    public EventsManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // The listener is registered before mContext is set. This ordering is harmless because the
        // callbacks only touch the static field.
        reactContext.addLifecycleEventListener(listener);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "EventsManager";
    }

    /**
     * These empty methods are what the JS event emitter calls when subscriptions are added or
     * removed. No per-listener state is kept, so events are always emitted.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    /**
     * The language is sent as a JSON string, not a map. It is "en" when LanguageConfig reports
     * English and "zh-Hans" otherwise.
     */
    @ReactMethod
    public void didMount() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (LanguageConfig.isEnglish()) {
                jsonObject.put("currentLanguage", "en");
            } else {
                jsonObject.put("currentLanguage", "zh-Hans");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The emit happens even if put threw. In that case JS receives an object without the
        // currentLanguage key.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(LANGUAGE_CHANGED, jsonObject.toString());
    }

    /**
     * Two overloads let callers send either a structured map or a plain string payload under any
     * event name.
     */
    public void sendEvent(String eventName, WritableMap params) {
        mContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public void sendEvent(String eventName, String params) {
        mContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
