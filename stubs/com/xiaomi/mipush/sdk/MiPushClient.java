// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushClient): registering issues a
// registration id (kept per app until unregisterPush) and reports it, like every command result,
// as a broadcast to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Collections;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";
    static final long ERROR_INVALID_APP = 70000001L;

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_REG_ID = "reg_id";

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.log("register refused: empty app id or key");
            PushChannel.deliver(context, PushChannel.KIND_COMMAND,
                    new MiPushCommandMessage(COMMAND_REGISTER, null, ERROR_INVALID_APP, "invalid app id or key"));
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = sp.getString(KEY_REG_ID, null);
        if (regId == null) {
            // In this stub the id is made on the device from 48 random bytes, as 64 characters of
            // URL-safe Base64, unlike MiPush, where the push server issues it.
            byte[] bytes = new byte[48];
            new SecureRandom().nextBytes(bytes);
            regId = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            sp.edit().putString(KEY_REG_ID, regId).apply();
        }
        Logger.log("register app " + appId + ": " + regId);
        PushChannel.deliver(context, PushChannel.KIND_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null));
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_REG_ID).apply();
        Logger.log("unregister");
        PushChannel.deliver(context, PushChannel.KIND_COMMAND,
                new MiPushCommandMessage(COMMAND_UNREGISTER, null, 0L, null));
    }
}
