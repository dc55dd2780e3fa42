package cn.com.garrivik.wtpserver.util;

import cn.yw.library.utils.GsonUtil;

import java.lang.reflect.Type;

/**
 * JSON helper of the web server; the shared Gson of the base library does the work.
 */
public class GsonUtils {

    public static String toJson(Object object) {
        return GsonUtil.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GsonUtil.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GsonUtil.fromJson(json, type);
    }
}
