// Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray: backed by an ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** Numbers are kept as Double, the only number type JavaScript has. */
public class WritableNativeArray implements WritableArray {
    private final List<Object> list = new ArrayList<>();

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableType.of(list.get(index));
    }

    @Override
    public String getString(int index) {
        return (String) list.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) list.get(index)).doubleValue();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) list.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) list.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) list.get(index);
    }

    /** The array as plain Java: nested maps as HashMap, arrays as ArrayList, numbers as Double. */
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : list) {
            result.add(Arguments.toJava(value));
        }
        return result;
    }

    @Override
    public void pushString(String value) {
        list.add(value);
    }

    @Override
    public void pushInt(int value) {
        list.add((double) value);
    }

    @Override
    public void pushDouble(double value) {
        list.add(value);
    }

    @Override
    public void pushBoolean(boolean value) {
        list.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        // Stores the given object itself, so later writes to it show through; React Native accepts
        // only native maps and moves their contents in.
        list.add(value);
    }

    @Override
    public void pushArray(ReadableArray value) {
        // Likewise kept by reference, unlike React Native, which moves a native array's contents
        // in.
        list.add(value);
    }

    @Override
    public void pushNull() {
        list.add(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WritableNativeArray && list.equals(((WritableNativeArray) o).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
