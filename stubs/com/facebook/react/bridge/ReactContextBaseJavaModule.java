// Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule.
package com.facebook.react.bridge;

import android.app.Activity;

/** Base of the app's native modules; ReactInstance calls their @ReactMethods by getName(). */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    public ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** The resumed host activity, or null when none is. */
    public Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
