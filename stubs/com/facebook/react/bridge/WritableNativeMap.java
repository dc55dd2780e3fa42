// Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap: backed by a LinkedHashMap.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Numbers are kept as Double, the only number type JavaScript has. */
public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(map.get(name));
    }

    @Override
    public String getString(String name) {
        return (String) map.get(name);
    }

    @Override
    public double getDouble(String name) {
        // A missing key fails here with a NullPointerException from unboxing, where React Native
        // throws NoSuchKeyException.
        return ((Number) map.get(name)).doubleValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) map.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) map.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) map.get(name);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = new ArrayList<>(map.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            result.put(e.getKey(), Arguments.toJava(e.getValue()));
        }
        return result;
    }

    @Override
    public void putString(String key, String value) {
        map.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        map.put(key, (double) value);
    }

    @Override
    public void putDouble(String key, double value) {
        map.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        map.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        // Kept by reference, so later writes to it show here; React Native takes only native maps
        // and moves their contents in.
        map.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        // Likewise kept by reference.
        map.put(key, value);
    }

    @Override
    public void putNull(String key) {
        map.put(key, null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WritableNativeMap && map.equals(((WritableNativeMap) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
