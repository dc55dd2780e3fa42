/*
 * Runs a Wi-Fi provisioning search for devices from JavaScript through the shared
 * SmartConfigHelper singleton. startConfig checks the SSID and password, refuses to begin while
 * the helper reports a run in progress, then starts the helper with a listener. That listener
 * emits an event for each linked device, collects the devices, and settles the promise on
 * completion, timeout or error. stop and close both stop the helper, and getCurrentSSID reads the
 * name of the current Wi-Fi connection.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.smartconfig.SmartConfigHelper;
import cn.com.garrivik.smartconfig.SmartConfigListenser;
import cn.com.garrivik.smartconfig.SmartConfigModule;
import cn.yw.library.utils.GsonUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;

public class SmartConfigManager extends ReactContextBaseJavaModule{

    /**
     * Codes passed as the first argument of promise.reject: "1" for a timeout, "2" for bad input
     * or run errors, "3" when no connection info is available.
     */
    public final String error_code_timeout = "1";
    public final String error_code_error = "2";
    public final String error_code_get_ssid_error = "3";

    /**
     * Devices linked during the latest startConfig. The list is replaced at each start and
     * serialized in onCompleted.
     */
    private ArrayList<SmartConfigModule> modules;

    public SmartConfigManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SmartConfigManager";
    }

    @ReactMethod
    public void startConfig(String wifiName, String wifiPwd, final Promise promise){
        if(wifiName == null || wifiName.length()==0){
            promise.reject(error_code_error,"SSID is empty");
            return;
        }

        if(wifiPwd==null || wifiPwd.length()==0){
            promise.reject(error_code_error,"Password is empty");
            return;
        }
        // Allows one run at a time. A second call made while the helper is running is rejected
        // rather than queued.
        if(SmartConfigHelper.getInstance().isRunning()){
            promise.reject(error_code_error,"Another task is running, please try later.");
            return;
        }

        modules = new ArrayList<>();

        SmartConfigHelper.getInstance().start(getCurrentActivity(), wifiName, wifiPwd, new SmartConfigListenser() {
            @Override
            public void onLinked(SmartConfigModule module) {
                WritableMap map = Arguments.createMap();
                map.putString("mac", module.getMac());
                map.putString("ip", module.getIp());
                // Each device is reported to JS as soon as it links, with its mac and ip, before
                // the run finishes.
                EventsManager.sharedInstance.sendEvent(EventsManager.SMART_CONFIG_SET_ONE_DEVICE, map);
                modules.add(module);
            }

            @Override
            public void onCompleted() {
                WritableMap map = Arguments.createMap();
                // "devices" holds a JSON string of every linked module, not a nested bridge array,
                // so JS must parse it.
                map.putString("devices", GsonUtil.toJson(modules));
                promise.resolve(map);
            }

            @Override
            public void onTimeOut() {
                // The message comes from app resources and is empty when MainApplication has no
                // context.
                promise.reject(error_code_timeout, getString(R.string.device_smart_config_search_error));
            }

            @Override
            public void onError(String msg) {
                promise.reject(error_code_error,msg);
            }
        });
    }

    /**
     * Returns "" instead of failing when MainApplication.getContext is null.
     */
    public static String getString(int id){
        Context context = MainApplication.getContext();
        if(context!= null){
            return context.getString(id);
        }else {
            return "";
        }
    }

    @ReactMethod
    public void stop(final Promise promise){
        // Resolves with an empty string as soon as the stop call returns; it does not wait for the
        // run's own callbacks.
        SmartConfigHelper.getInstance().stop();
        promise.resolve("");
    }

    @ReactMethod
    public void close(final Promise promise){
        SmartConfigHelper.getInstance().stop();
        promise.resolve("");
    }

    @ReactMethod
    public void getCurrentSSID(final Promise promise){
        WifiManager wm  = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        if(info != null){
            String ssid = info.getSSID();
            // WifiInfo.getSSID wraps a name that decodes as UTF-8 in double quotes; one pair is
            // stripped, so "\"Home\"" becomes "Home". The length check leaves the two-character
            // value "\"\"" as it is.
            if(ssid.length()>2 && ssid.startsWith("\"") && ssid.endsWith("\"")){
                ssid = ssid.substring(1,ssid.length()-1);
            }
            promise.resolve(ssid);
        }else {
            promise.reject(error_code_get_ssid_error,"SSID not found");
        }
    }
}
