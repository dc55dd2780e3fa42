// Stand-in for React Native's com.facebook.react.defaults.DefaultReactHost.
package com.facebook.react.defaults;

import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;

public class DefaultReactHost {
    /** The host's running instance (created with its packages when first asked). */
    public static ReactHost getDefaultReactHost(Context context, ReactNativeHost reactNativeHost) {
        return reactNativeHost.getReactInstance();
    }
}
