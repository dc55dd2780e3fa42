// Stand-in for the Xiaomi push service's side of the channel (not an SDK class): it delivers what
// the service sends to the app, as a broadcast to the app's PushMessageReceiver. Tests hand it
// messages; MiPushClient sends command results through it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class PushChannel {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "mipush_kind";
    static final String EXTRA_PAYLOAD = "mipush_payload";
    static final String KIND_COMMAND = "command";
    static final String KIND_PASS_THROUGH = "pass_through";
    static final String KIND_ARRIVED = "arrived";
    static final String KIND_CLICKED = "clicked";

    public static void passThrough(Context context, MiPushMessage message) {
        deliver(context, KIND_PASS_THROUGH, message);
    }

    public static void notificationArrived(Context context, MiPushMessage message) {
        deliver(context, KIND_ARRIVED, message);
    }

    public static void notificationClicked(Context context, MiPushMessage message) {
        deliver(context, KIND_CLICKED, message);
    }

    static void deliver(Context context, String kind, Serializable payload) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_PAYLOAD, payload);
        context.sendBroadcast(intent);
    }
}
