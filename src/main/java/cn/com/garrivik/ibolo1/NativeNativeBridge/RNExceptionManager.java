/*
 * Registers a React Native module named RNExceptionManager, through which JS can call
 * reportException with a message string.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNExceptionManager extends ReactContextBaseJavaModule {

    public RNExceptionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNExceptionManager";
    }

    @ReactMethod
    public void reportException(String message){

    }
}
