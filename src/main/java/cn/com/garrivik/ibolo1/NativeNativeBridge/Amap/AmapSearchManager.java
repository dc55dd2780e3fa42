/*
 * React Native module named "AmapSearchManager" whose reverse-geocode call always rejects the
 * caller's promise with code "unsupport". A field can hold one pending promise; two private
 * helpers settle it, resolving with an address or rejecting with a message, under the instance
 * lock, and then clear it so it is settled at most once.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge.Amap;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class AmapSearchManager extends ReactContextBaseJavaModule {

    /**
     * At most one pending request; it is read and cleared only inside synchronized blocks.
     */
    private Promise promise;
    public AmapSearchManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AmapSearchManager";
    }

    @ReactMethod
    public void reGeocodeSearch(ReadableMap parameter, final Promise promise) {
        // Rejects any earlier request still waiting, with code "canceled". This one is rejected
        // at once, so it never takes the slot.
        getLocationFailed("canceled");
        // This is the parameter, which shadows the field; it is never stored.
        promise.reject("unsupport","不支持");
    }


    private void getLocationSuccess(String address) {
        synchronized (AmapSearchManager.this) {
            if (promise != null) {
                promise.resolve(address);
                promise = null;
            }
        }
    }

    private void getLocationFailed(String msg) {
        synchronized (AmapSearchManager.this) {
            if (promise != null) {
                promise.reject(msg, msg);
                promise = null;
            }
        }
    }
}
