// Stand-in for React Native's com.facebook.react.bridge.WritableArray (the members this app calls).
package com.facebook.react.bridge;

/** An array native code fills for JavaScript. */
public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushInt(int value);

    void pushDouble(double value);

    void pushBoolean(boolean value);

    void pushMap(ReadableMap value);

    void pushArray(ReadableArray value);

    void pushNull();
}
