// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (the members this app calls).
package com.facebook.react.bridge;

import java.util.HashMap;

/** A JavaScript object handed to native code. Numbers are doubles, as in JavaScript. */
public interface ReadableMap {
    ReadableType getType(String name);

    String getString(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();

    /** The map as plain Java: nested maps as HashMap, arrays as ArrayList, numbers as Double. */
    HashMap<String, Object> toHashMap();
}
