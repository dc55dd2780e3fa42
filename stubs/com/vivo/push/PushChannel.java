// Stand-in for the vivo push service's side of the channel (not an SDK class): it keeps the app's
// registration id and delivers what the service sends as a broadcast to the app's
// OpenClientPushMessageReceiver. Tests hand it messages.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.push.model.UnvarnishedMessage;

import java.util.UUID;

public class PushChannel {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "vivo_reg_id";
    public static final String EXTRA_MESSAGE = "vivo_message";
    private static final String PREFS = "vivo_push_stand_in";
    private static final String KEY_REG_ID = "reg_id";

    public static void transmissionMessage(Context context, String content) {
        deliver(context, new Intent(ACTION_RECEIVE).putExtra(EXTRA_MESSAGE, new UnvarnishedMessage(content)));
    }

    static void regId(Context context, String regId) {
        deliver(context, new Intent(ACTION_RECEIVE).putExtra(EXTRA_REG_ID, regId));
    }

    /** The app's registration id, issued on first use. */
    public static synchronized String regIdOf(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = sp.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString(KEY_REG_ID, regId).apply();
        }
        return regId;
    }

    private static void deliver(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
