// Stand-in for the OPPO (heytap) push SDK (com.heytap.msp.push.HeytapPushManager): register issues
// the app's registration id (kept per app) and answers onRegister on the main thread, or onError
// when the app key or secret is missing.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    static final int ERROR_INVALID_APP = -2;
    private static final String PREFS = "heytap_push_stand_in";
    private static final String KEY_REGISTER_ID = "register_id";
    private static boolean debug;

    public static void init(Context context, boolean needLog) {
        debug = needLog;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        final String packageName = context.getPackageName();
        Handler main = new Handler(Looper.getMainLooper());
        // Only emptiness is checked; the key and secret themselves are never verified.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ERROR_INVALID_APP, "invalid app key or secret", packageName, null);
                }
            });
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REGISTER_ID, null);
        if (id == null) {
            // Made locally from a random UUID and kept in the app's preferences; the real SDK gets
            // it from the push service.
            id = "OPPO_" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTER_ID, id).apply();
        }
        if (debug) {
            Log.d("HeytapPush", "register " + packageName + ": " + id);
        }
        final String registerId = id;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(0, registerId, packageName, null);
            }
        });
    }
}
