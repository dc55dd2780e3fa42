// Stand-in for React Native's com.facebook.react.ReactNativeApplicationEntryPoint.
package com.facebook.react;

import android.content.Context;

public class ReactNativeApplicationEntryPoint {
    /** React Native loads its native libraries here; the stand-in is plain Java and has none. */
    public static void loadReactNative(Context context) {
    }
}
