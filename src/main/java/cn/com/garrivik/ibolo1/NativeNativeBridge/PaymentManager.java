/*
 * Registers a React Native module named PaymentManager whose payment method takes a JSON string
 * from JavaScript and returns nothing to it.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PaymentManager extends ReactContextBaseJavaModule {

    public PaymentManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PaymentManager";
    }

    @ReactMethod
    public void payment(String json){
    }
}
