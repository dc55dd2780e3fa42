/*
 * Thin wrappers over android.util.Log that write every message under one tag, turning null into
 * the text "null" instead of failing on toString.
 */
package cn.com.garrivik.wtpserver.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "WTPServer";
    /**
     * A compile-time true constant, so every wrapper logs; setting it false silences all five.
     */
    private static final boolean DEBUG = true;

    public static void i(Object message) {
        if (DEBUG) {
            Log.i(TAG, message == null ? "null" : message.toString());
        }
    }

    public static void d(Object message) {
        if (DEBUG) {
            Log.d(TAG, message == null ? "null" : message.toString());
        }
    }

    public static void v(Object message) {
        if (DEBUG) {
            Log.v(TAG, message == null ? "null" : message.toString());
        }
    }

    public static void w(Object message) {
        if (DEBUG) {
            Log.w(TAG, message == null ? "null" : message.toString());
        }
    }

    public static void e(Object message) {
        if (DEBUG) {
            Log.e(TAG, message == null ? "null" : message.toString());
        }
    }
}
