package cn.com.garrivik.ibolo1.NativeNativeBridge;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Native module "ToolView", registered by IboloPackage. It has no methods that the app's code calls.
 */
public class ToolView extends ReactContextBaseJavaModule {

    public ToolView(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ToolView";
    }
}
