/*
 * Pushes page-routing requests from native code to JavaScript: router serialises a PageRouter with
 * Gson and emits it as a PageRouterMessage device event. Native callers reach the module through
 * sharedInstance, which holds the most recently constructed module and stays null until React
 * Native creates one.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.com.garrivik.ibolo1.NativeNativeBridge.model.PageRouter;
import cn.yw.library.utils.GsonUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class PageRouterManager extends ReactContextBaseJavaModule {

    private static String PageRouterMessage = "PageRouterMessage";

    public static PageRouterManager sharedInstance;

    public PageRouterManager(ReactApplicationContext reactContext) {
        super(reactContext);
        sharedInstance = this;
    }

    @Override
    public String getName() {
        return "PageRouterManager";
    }

    public void router(PageRouter router){
        String jsonStr = GsonUtil.toJson(router);
        getReactApplicationContext().
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(PageRouterMessage, jsonStr);
    }
}
