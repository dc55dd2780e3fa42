// Stand-in for the vivo push SDK (com.vivo.push.sdk.OpenClientPushMessageReceiver): the receiver an
// app declares for PushChannel.ACTION_RECEIVE; onReceive hands a registration id or a pass-through
// message to the matching callback.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushChannel;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(PushChannel.EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(PushChannel.EXTRA_REG_ID));
        } else if (intent.hasExtra(PushChannel.EXTRA_MESSAGE)) {
            onTransmissionMessage(context, (UnvarnishedMessage) intent.getSerializableExtra(PushChannel.EXTRA_MESSAGE));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }
}
