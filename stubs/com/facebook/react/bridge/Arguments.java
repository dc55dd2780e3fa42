// Stand-in for React Native's com.facebook.react.bridge.Arguments: createMap, plus the conversion
// between plain Java values and bridge values that the stand-in's callers (ReactInstance) use.
package com.facebook.react.bridge;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /**
     * A plain Java value as JavaScript would hand it over: Map to WritableNativeMap, List or array
     * to WritableNativeArray (recursively), any Number to Double, Character to String.
     */
    public static Object fromJava(Object value) {
        if (value instanceof Map) {
            WritableNativeMap map = new WritableNativeMap();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(e.getKey()), fromJava(e.getValue()));
            }
            return map;
        }
        if (value instanceof List || (value != null && value.getClass().isArray())) {
            WritableNativeArray array = new WritableNativeArray();
            int n = value instanceof List ? ((List<?>) value).size() : Array.getLength(value);
            for (int i = 0; i < n; i++) {
                push(array, fromJava(value instanceof List ? ((List<?>) value).get(i) : Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    /**
     * A plain Java value as JavaScript would hand it to a native parameter of the given type:
     * numbers converted to the parameter's number type, null to false or 0 for a primitive, maps
     * and lists to ReadableMap and ReadableArray.
     */
    public static Object fromJava(Object value, Class<?> type) {
        Object js = fromJava(value);
        if (type == boolean.class) {
            return js != null && (Boolean) js;
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (js == null && !type.isPrimitive()) {
                return null;
            }
            double d = js == null ? 0 : (Double) js;
            if (type == int.class || type == Integer.class) {
                return (int) d;
            } else if (type == float.class || type == Float.class) {
                return (float) d;
            } else if (type == long.class || type == Long.class) {
                return (long) d;
            }
            return d;
        }
        return js;
    }

    /** A bridge value as plain Java: maps to HashMap, arrays to ArrayList. */
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof WritableNativeArray) {
            return ((WritableNativeArray) value).toArrayList();
        }
        return value;
    }

    private static void put(WritableNativeMap map, String key, Object value) {
        switch (ReadableType.of(value)) {
            case Null: map.putString(key, null); break;
            case Boolean: map.putBoolean(key, (Boolean) value); break;
            case Number: map.putDouble(key, (Double) value); break;
            case Map: map.putMap(key, (ReadableMap) value); break;
            case Array: map.putArray(key, (ReadableArray) value); break;
            default: map.putString(key, value.toString());
        }
    }

    private static void push(WritableNativeArray array, Object value) {
        switch (ReadableType.of(value)) {
            case Null: array.pushString(null); break;
            case Boolean: array.pushBoolean((Boolean) value); break;
            case Number: array.pushDouble((Double) value); break;
            case Map: array.pushMap((ReadableMap) value); break;
            case Array: array.pushArray((ReadableArray) value); break;
            default: array.pushString(value.toString());
        }
    }
}
