/*
 * Lets JavaScript request runtime permissions through six promise methods, each backed by its own
 * helper class: camera, location, media reading, audio recording, and file storage read and write.
 * Every method follows the same order. If there is no current activity, it rejects with code "1"
 * and message "denied". Otherwise it posts the request to the activity's UI thread and lets the
 * helper's callback settle the promise. A grant resolves "granted", and a denial rejects exactly
 * as the no-activity case does, so JS cannot tell the two apart from the rejection.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.yw.library.helper.permission.PermissionCallBack;
import cn.yw.library.helper.permission.PermissionCameraHelper;
import cn.yw.library.helper.permission.PermissionLocationHelper;
import cn.yw.library.helper.permission.PermissionReadMediaHelper;
import cn.yw.library.helper.permission.PermissionReadStorageHelper;
import cn.yw.library.helper.permission.PermissionRecordAudioHelper;
import cn.yw.library.helper.permission.PermissionWriteStorageHelper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PermissionManager extends ReactContextBaseJavaModule {

    public PermissionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods as NativeModules.PermissionManager, so this string must
        // match the name the JS side uses.
        return "PermissionManager";
    }


    @ReactMethod
    public void requestCameraPermission(final Promise promise){
        // getCurrentActivity returns null when no activity is attached to the React context; in
        // that case the request is rejected at once instead of being posted.
        if (getCurrentActivity() == null) {
            promise.reject("1", "denied");
            return;
        }
        // @ReactMethod calls arrive on React Native's native-modules thread, so the request is
        // moved to the activity's UI thread; the activity is fetched again when run executes.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // granted and denied each settle the promise once; if the helper calls neither,
                // the JS promise stays pending.
                PermissionCameraHelper.requestPermission(getCurrentActivity(), true, new PermissionCallBack() {
                    @Override
                    public void granted() {
                        promise.resolve("granted");
                    }

                    @Override
                    public void denied() {
                        promise.reject("1", "denied");
                    }
                });
            }
        });
    }
    
    @ReactMethod
    public void requestLocationPermission(final Promise promise){
        if (getCurrentActivity() == null) {
            promise.reject("1", "denied");
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Location uses the same flow as the camera request; only the helper class
                // changes.
                PermissionLocationHelper.requestPermission(getCurrentActivity(), true, new PermissionCallBack() {
                    @Override
                    public void granted() {
                        promise.resolve("granted");
                    }

                    @Override
                    public void denied() {
                        promise.reject("1", "denied");
                    }
                });
            }
        });
    }

    @ReactMethod
    public void requestReadMediaPermission(final Promise promise){
        if (getCurrentActivity() == null) {
            promise.reject("1", "denied");
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Media reading goes through PermissionReadMediaHelper with the same resolve and
                // reject values.
                PermissionReadMediaHelper.requestPermission(getCurrentActivity(), true, new PermissionCallBack() {
                    @Override
                    public void granted() {
                        promise.resolve("granted");
                    }

                    @Override
                    public void denied() {
                        promise.reject("1", "denied");
                    }
                });
            }
        });
    }

    @ReactMethod
    public void requestRecordAudioPermission(final Promise promise){
        // Without a current activity nothing is requested and the promise is rejected.
        if (getCurrentActivity() == null) {
            promise.reject("1", "denied");
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The audio helper receives the activity as read on the UI thread, and its
                // callbacks resolve "granted" or reject with "1" and "denied".
                PermissionRecordAudioHelper.requestPermission(getCurrentActivity(), true, new PermissionCallBack() {
                    @Override
                    public void granted() {
                        promise.resolve("granted");
                    }

                    @Override
                    public void denied() {
                        promise.reject("1", "denied");
                    }
                });
            }
        });
    }

    @ReactMethod
    public void requestReadFileStoragePermission(final Promise promise){
        // Same no-activity behaviour as the audio request: reject the promise and return.
        if (getCurrentActivity() == null) {
            promise.reject("1", "denied");
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read and write storage use separate helpers and separate methods, and each
                // method settles only its own promise.
                PermissionReadStorageHelper.requestPermission(getCurrentActivity(),
                        true, new PermissionCallBack() {
                    @Override
                    public void granted() {
                        promise.resolve("granted");
                    }

                    @Override
                    public void denied() {
                        promise.reject("1", "denied");
                    }
                });
            }
        });
    }

    @ReactMethod
    public void requestWriteFileStoragePermission(final Promise promise){
        // Same no-activity behaviour as the audio request: reject the promise and return.
        if (getCurrentActivity() == null) {
            promise.reject("1", "denied");
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Write storage follows the same path as read storage through
                // PermissionWriteStorageHelper.
                PermissionWriteStorageHelper.requestPermission(getCurrentActivity(),
                        true, new PermissionCallBack() {
                    @Override
                    public void granted() {
                        promise.resolve("granted");
                    }

                    @Override
                    public void denied() {
                        promise.reject("1", "denied");
                    }
                });
            }
        });
    }

}
