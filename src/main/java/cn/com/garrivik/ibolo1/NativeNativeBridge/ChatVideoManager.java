/*
 * Registers a native view type named "ChatVideo" with React Native; each instance it creates is a
 * plain, empty Android View.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class ChatVideoManager extends SimpleViewManager {

    @Override
    public String getName() {
        return "ChatVideo";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
