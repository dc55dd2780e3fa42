// Stand-in for the OPPO (heytap) push SDK (com.heytap.msp.push.service.CompatibleDataMessageCallbackService): the service
// an app declares for the data messages it is sent below Android 10 (Q); each start carries one
// DataMessage, handed to processMessage.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.PushChannel;
import com.heytap.msp.push.mode.DataMessage;

public class CompatibleDataMessageCallbackService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(PushChannel.EXTRA_MESSAGE)) {
            processMessage(this, (DataMessage) intent.getSerializableExtra(PushChannel.EXTRA_MESSAGE));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
