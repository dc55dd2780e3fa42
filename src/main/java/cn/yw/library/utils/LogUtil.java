/*
 * Sends messages to the Android log under one fixed tag. String.valueOf turns a null message into
 * the text "null" instead of failing.
 */
package cn.yw.library.utils;

import android.util.Log;

/**
 * 描述：日志输出，统一TAG
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printThrowable(Throwable throwable) {
        // A null throwable logs nothing.
        if (throwable != null) {
            Log.e(TAG, Log.getStackTraceString(throwable));
        }
    }
}
