/*
 * Registers a native view type named "Chatlayout" with React Native. Each instance is a plain,
 * empty Android View. The manager also declares three direct events JS can attach handlers to,
 * plus six props whose setters accept values without changing the view. The manager keeps the
 * React context of the most recently created view, so that it can detach its lifecycle listener
 * when a view is dropped.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class ChatlayoutManager extends SimpleViewManager {

    /**
     * Overwritten by each createViewInstance call, so it always holds the context of the latest
     * view.
     */
    private ReactContext context;

    /**
     * Every callback is empty. The field is final and non-null, so the null check in
     * onDropViewInstance only ever tests the context.
     */
    private final LifecycleEventListener lifecycleEventListener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {

        }

        @Override
        public void onHostPause() {
        }

        @Override
        public void onHostDestroy() {
        }
    };

    /**
     * Each override only delegates to the base class.
     */
    private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
            super.onActivityResult(activity, requestCode, resultCode, intent);
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
        }
    };

    static int feed = 1;

    @Override
    public String getName() {
        return "Chatlayout";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        context = reactContext;
        return new View(reactContext);
    }

    @Override
    public void onDropViewInstance(View view) {
        super.onDropViewInstance(view);
        // The context is still null if no view was ever created, so the removal is skipped in that
        // case.
        if (context != null && lifecycleEventListener != null) {
            context.removeLifecycleEventListener(lifecycleEventListener);
        }
    }

    @Override
    protected void onAfterUpdateTransaction(View view) {
        super.onAfterUpdateTransaction(view);
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event maps to a registrationName equal to its own name. For example, JS receives
        // "onPressStartVoice" under the prop of that same name.
        return MapBuilder.<String, Object>builder()
                .put("onPressSendContract", MapBuilder.of("registrationName", "onPressSendContract"))
                .put("onPressStartVoice", MapBuilder.of("registrationName", "onPressStartVoice"))
                .put("onPressStartVideo", MapBuilder.of("registrationName", "onPressStartVideo"))
                .build();
    }

    /**
     * Props with these names can be passed from JS without error. Each setter has an empty body,
     * so the view is left unchanged.
     */
    @ReactProp(name = "firstInitlazation")
    public void setFirstInitlazation(View view, boolean value) {
    }

    @ReactProp(name = "imUserId")
    public void setImUserId(View view, String value) {
    }

    @ReactProp(name = "groupId")
    public void setGroupId(View view, String value) {
    }

    @ReactProp(name = "showContract")
    public void setShowContract(View view, boolean value) {
    }

    @ReactProp(name = "showVoice")
    public void setShowVoice(View view, boolean value) {
    }

    @ReactProp(name = "isClassMetting")
    public void setIsClassMetting(View view, boolean value) {
    }
}
