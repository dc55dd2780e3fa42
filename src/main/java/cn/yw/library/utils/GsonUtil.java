/*
 * Wraps one shared Gson instance, so every caller serializes and parses JSON with the same default
 * configuration.
 */
package cn.yw.library.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 描述：共用的Gson，字段名按声明输出
 */
public class GsonUtil {
    /**
     * Gson is thread-safe, so this one instance can serve calls from any thread.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
