// Stand-in for the OPPO push service's side of the channel (not an SDK class): it delivers a data
// message by starting the app's data message service for the running Android version (found
// through its manifest intent filter). Tests hand it messages.
package com.heytap.msp.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.heytap.msp.push.mode.DataMessage;

import java.util.List;

public class PushChannel {
    public static final String ACTION_MESSAGE_Q = "com.heytap.msp.push.RECEIVE_MCS_MESSAGE";
    public static final String ACTION_MESSAGE_COMPAT = "com.heytap.mcs.action.RECEIVE_MCS_MESSAGE";
    public static final String EXTRA_MESSAGE = "heytap_data_message";

    public static boolean dataMessage(Context context, DataMessage message) {
        Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ACTION_MESSAGE_Q : ACTION_MESSAGE_COMPAT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return false;
        }
        intent.setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name));
        return context.startService(intent) != null;
    }
}
