/*
 * Gives JavaScript a crashTest call that posts a task to the current activity's UI thread; the
 * task throws a RuntimeException unless ThirdAccountHelper reports an account online.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.com.garrivik.app.helper.ThirdAccountHelper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class TestCaseManager extends ReactContextBaseJavaModule{

    public TestCaseManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TestCaseManager";
    }

    @ReactMethod
    public void crashTest(){
        // The Runnable throws on the UI thread instead of on the thread the bridge uses to call
        // this method.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Deliberately crash on the UI thread when no third-party account is online
                if(!ThirdAccountHelper.isOnline()){
                    throw new RuntimeException("crashTest");
                }
            }
        });
    }
}
