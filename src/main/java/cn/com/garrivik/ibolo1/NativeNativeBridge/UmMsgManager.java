/*
 * Registers a module named "UmMsgManager" whose single bridge method, mainScreenInitFinish, has an
 * empty body, so calls from JavaScript return without effect.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class UmMsgManager extends ReactContextBaseJavaModule {

    public UmMsgManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UmMsgManager";
    }

    @ReactMethod
    public void mainScreenInitFinish(){
    }

}
