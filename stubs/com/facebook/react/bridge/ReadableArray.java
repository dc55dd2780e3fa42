// Stand-in for React Native's com.facebook.react.bridge.ReadableArray (the members this app calls).
package com.facebook.react.bridge;

/** A JavaScript array handed to native code. Numbers are doubles, as in JavaScript. */
public interface ReadableArray {
    int size();

    ReadableType getType(int index);

    String getString(int index);

    double getDouble(int index);

    boolean getBoolean(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);
}
