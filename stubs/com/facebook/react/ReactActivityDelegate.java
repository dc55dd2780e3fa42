// Stand-in for React Native's com.facebook.react.ReactActivityDelegate (the members this app calls).
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * onCreate shows an empty root view and runs the main component on the application's instance
 * (ReactApplication.reactNativeHost creates it with every module of its packages); the lifecycle
 * and activity results go on to the modules' listeners.
 */
public class ReactActivityDelegate {
    private final ReactActivity activity;
    private final String mainComponentName;
    private ReactInstance reactInstance;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    /** The initial props of the JavaScript root component. */
    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactActivity getReactActivity() {
        return activity;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstance getReactInstance() {
        return reactInstance;
    }

    public void onCreate(Bundle savedInstanceState) {
        reactInstance = getReactNativeHost().getReactInstance();
        FrameLayout rootView = new FrameLayout(activity);
        activity.setContentView(rootView);
        reactInstance.runApplication(mainComponentName, getLaunchOptions(), rootView);
    }

    public void onResume() {
        reactInstance.onHostResume(activity);
    }

    public void onPause() {
        reactInstance.onHostPause();
    }

    public void onDestroy() {
        reactInstance.onHostDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        reactInstance.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        reactInstance.onNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
