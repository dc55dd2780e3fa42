/*
 * Static getters and setters over one private preferences file. init sets the shared handle and
 * must run first, or every call fails on a null handle.
 */
package cn.yw.library.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences存取（同一个文件），使用前需在Application中调用init
 */
public class SPHelper {
    private static final String SP_NAME = "sp_data";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringData(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void saveStringData(String key, String value) {
        // commit writes synchronously on the calling thread; its success flag is discarded.
        sp.edit().putString(key, value).commit();
    }

    public static boolean getBooleanData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void saveBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static long getLongData(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void saveLongData(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    /**
     * Removing a key that is absent changes nothing.
     */
    public static void removeKey(String key) {
        sp.edit().remove(key).commit();
    }
}
