// Stand-in for the vivo push SDK (com.vivo.push.PushClient): initialize checks the privacy
// agreement; turnOnPush issues the app's registration id, hands it to the app's
// OpenClientPushMessageReceiver and reports the state (0 = on) on the main thread.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    static final int STATE_NOT_INITIALIZED = 101;
    private static PushClient instance;

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.isAgreePrivacyStatement()) {
            throw new VivoPushException("privacy statement not agreed");
        }
        initialized = true;
    }

    public void turnOnPush(final IPushActionListener listener) {
        if (initialized) {
            PushChannel.regId(context, PushChannel.regIdOf(context));
        }
        final int state = initialized ? 0 : STATE_NOT_INITIALIZED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(state);
            }
        });
    }
}
