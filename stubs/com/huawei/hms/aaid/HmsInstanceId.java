// Stand-in for Huawei HMS push (com.huawei.hms.aaid.HmsInstanceId): getToken issues a push token
// for an app id and the "HCM" scope (kept per app id until deleteToken) and returns it; a blocking
// call, as in the SDK.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.security.SecureRandom;

public class HmsInstanceId {
    static final int ERROR_ARGUMENTS_INVALID = 907135000;
    private static final String PREFS = "hms_push_stand_in";
    private static final String SCOPE = "HCM";

    private final SharedPreferences sp;

    private HmsInstanceId(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        check(appId, scope);
        String token = sp.getString(appId, null);
        if (token == null) {
            byte[] bytes = new byte[64];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            token = sb.toString();
            sp.edit().putString(appId, token).apply();
        }
        return token;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        check(appId, scope);
        sp.edit().remove(appId).apply();
    }

    private static void check(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId) || !SCOPE.equals(scope)) {
            throw new ApiException(ERROR_ARGUMENTS_INVALID, "arguments invalid");
        }
    }
}
