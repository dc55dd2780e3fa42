// Stand-in for Huawei HMS push (com.huawei.hms.push.HmsMessageService): the service an app declares
// for PushChannel.ACTION_MESSAGING_EVENT. The push service starts it with one message per Intent and
// it calls onMessageReceived.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && PushChannel.ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            String event = intent.getStringExtra(PushChannel.EXTRA_EVENT);
            if (PushChannel.EVENT_MESSAGE.equals(event)) {
                onMessageReceived(new RemoteMessage(intent.getBundleExtra(PushChannel.EXTRA_MESSAGE)));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
