// Stand-in for the Huawei push service's side of the channel (not an SDK class): it delivers what
// the service sends to the app by starting the app's HmsMessageService (found through its manifest
// intent filter) with the event. Tests hand it messages.
package com.huawei.hms.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

public class PushChannel {
    public static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";
    static final String EXTRA_EVENT = "hms_event";
    static final String EXTRA_MESSAGE = "hms_message";
    static final String EVENT_MESSAGE = "message";

    /** A data message (title and body null) or a notification message. */
    public static boolean message(Context context, String data, String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString(RemoteMessage.KEY_DATA, data);
        bundle.putBoolean(RemoteMessage.KEY_NOTIFICATION, title != null || body != null);
        bundle.putString(RemoteMessage.KEY_TITLE, title);
        bundle.putString(RemoteMessage.KEY_BODY, body);
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).putExtra(EXTRA_EVENT, EVENT_MESSAGE).putExtra(EXTRA_MESSAGE, bundle);
        return deliver(context, intent);
    }

    static boolean deliver(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return false;
        }
        intent.setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name));
        return context.startService(intent) != null;
    }
}
