// Stand-in for the vivo push SDK (com.vivo.push.ups.VUpsManager): registerToken answers on the main
// thread with the app's registration id, or with a non-zero code when the app id, key or secret is
// missing.
package com.vivo.push.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.push.PushChannel;

public class VUpsManager {
    static final int CODE_INVALID_APP = 10003;
    private static final VUpsManager INSTANCE = new VUpsManager();

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    public void registerToken(Context context, String appId, String appKey, String appSecret, final UPSRegisterCallback callback) {
        final TokenResult result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            result = new TokenResult(CODE_INVALID_APP, null);
        } else {
            result = new TokenResult(0, PushChannel.regIdOf(context));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
