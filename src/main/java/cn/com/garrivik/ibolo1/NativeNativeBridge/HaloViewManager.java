/*
 * Registers a native view type named "HaloView" with React Native. Each instance it creates is a
 * new HaloView bound to the React context.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.view.View;

import cn.com.garrivik.app.widget.HaloView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class HaloViewManager extends SimpleViewManager<View> {

    @Override
    public String getName() {
        return "HaloView";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new HaloView(reactContext);
    }

}
