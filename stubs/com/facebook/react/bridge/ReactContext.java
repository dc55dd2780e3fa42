// Stand-in for React Native's com.facebook.react.bridge.ReactContext (the members this app calls,
// and the host's side: ReactInstance drives onHostResume/Pause/Destroy and onActivityResult).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final Set<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private final Set<ActivityEventListener> activityListeners = new CopyOnWriteArraySet<>();
    private final JavaScriptEvents javaScriptEvents = new JavaScriptEvents();
    /**
     * Held strongly here, where React Native keeps the activity through a weak reference.
     */
    private volatile Activity currentActivity;
    private volatile boolean resumed;

    public ReactContext(Context base) {
        super(base);
    }

    /** A listener added while the host is resumed hears onHostResume at once. */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
        if (resumed) {
            // Runs at once on the caller's thread, where React Native posts this call to its UI
            // queue thread.
            listener.onHostResume();
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The JavaScript side's emitters: everything sent through them is kept in JavaScriptEvents. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Every interface gets this one recorder, where React Native returns a proxy that calls
        // into JavaScript.
        return jsInterface.cast(javaScriptEvents);
    }

    public JavaScriptEvents getJavaScriptEvents() {
        return javaScriptEvents;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        resumed = true;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        resumed = false;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        resumed = false;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostDestroy();
        }
        currentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : activityListeners) {
            listener.onNewIntent(intent);
        }
    }
}
