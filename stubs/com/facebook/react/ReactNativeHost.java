// Stand-in for React Native's com.facebook.react.ReactNativeHost (the members this app calls).
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Owned by the ReactApplication; creates the one ReactInstance from getPackages() when first asked. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstance reactInstance;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /** The JavaScript entry module the bundle was built from (the stand-in runs no JavaScript). */
    protected String getJSMainModuleName() {
        return "index";
    }

    public abstract boolean getUseDeveloperSupport();

    public synchronized ReactInstance getReactInstance() {
        if (reactInstance == null) {
            reactInstance = new ReactInstance(application, getPackages());
        }
        return reactInstance;
    }
}
