/*
 * Exposes an "EncryptManager" module that encrypts a string for JS. It passes the string and the
 * last 48 characters of the current login token to EncryptHelper.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.encrypt.EncryptHelper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class EncryptManager extends ReactContextBaseJavaModule {

    public EncryptManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "EncryptManager";
    }

    @ReactMethod
    public void encryptHostAuth(String info, Promise promise) {
        // A null or empty string is rejected before the token is read.
        if (info == null || info.length() == 0) {
            promise.reject("Encypt info is empty", "Encypt info is empty");
            return;
        }

        String token = UserDataManager.getCurrentToken();
        // Only the trailing 48 characters of the token are used as the key. For example, a
        // 60-character token gives up its first 12 characters.
        token = token.substring(token.length() - 48);
        String resultInfo = EncryptHelper.encryptDesECBModePKCS5Padding(info, token);
        // EncryptHelper signals failure with a null or empty result, and in that case the promise
        // is rejected instead of resolved.
        if (resultInfo == null || resultInfo.length() == 0) {
            promise.reject("Encypt failed", "Encypt failed");
        } else {
            promise.resolve(resultInfo);
        }
    }
}
