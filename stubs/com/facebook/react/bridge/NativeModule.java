// Stand-in for React Native's com.facebook.react.bridge.NativeModule (the members this app calls).
package com.facebook.react.bridge;

/** A native module; JavaScript reaches it by getName(). */
public interface NativeModule {
    String getName();

    /** Called when the module is torn down with its React instance. */
    default void invalidate() {
    }
}
