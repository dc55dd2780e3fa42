/*
 * Shows a short toast from any thread. On the main thread it is shown at once; on any other thread
 * the same call is posted to a Handler on the main looper.
 */
package cn.yw.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 描述：Toast提示，任意线程可调用
 */
public class ToastUtil {
    public static void showToast(Context context, final String msg) {
        if (context == null) {
            return;
        }
        // When the application context exists, it is the one kept by the toast and by the posted
        // Runnable, instead of the caller's context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
