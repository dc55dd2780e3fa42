/*
 * Exposes an "EmoticonManager" module to JS. Its one method resolves with the JSON of an empty
 * EmoticonMessageInfo list.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.yw.library.utils.GsonUtil;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;
import java.util.List;

public class EmoticonManager extends ReactContextBaseJavaModule {

    public EmoticonManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "EmoticonManager";
    }

    @ReactMethod
    public void getEmoticon(final Promise promise) {
        List<EmoticonMessageInfo> result = new ArrayList<>();
        promise.resolve(GsonUtil.toJson(result));
    }

    /**
     * Its public fields set the key names JS would see once the class is serialized: code, summery
     * and imagePath.
     */
    public class EmoticonMessageInfo {
        public String code;
        public String summery;
        public String imagePath;
    }

}
