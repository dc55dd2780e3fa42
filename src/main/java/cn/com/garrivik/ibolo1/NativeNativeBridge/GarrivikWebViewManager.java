package cn.com.garrivik.ibolo1.NativeNativeBridge;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Native module "GarrivikWebViewManager", registered by IboloPackage. It has no methods that the app's code calls.
 */
public class GarrivikWebViewManager extends ReactContextBaseJavaModule {

    public GarrivikWebViewManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "GarrivikWebViewManager";
    }
}
