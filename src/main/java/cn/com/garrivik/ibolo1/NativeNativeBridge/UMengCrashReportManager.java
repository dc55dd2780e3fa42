/*
 * Exposes reportCrash to JavaScript, which only checks the message: it rejects with code and text
 * "message is empty" when StringUtils.isEmpty says so, otherwise it resolves "success" without
 * sending the message anywhere.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.yw.library.utils.StringUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class UMengCrashReportManager extends ReactContextBaseJavaModule{

    public UMengCrashReportManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UMengCrashReportManager";
    }

    @ReactMethod
    public void reportCrash(String msg, final Promise promise){
        if(StringUtils.isEmpty(msg)){
            promise.reject("message is empty", "message is empty");
        }else {
            promise.resolve("success");
        }

    }
}
