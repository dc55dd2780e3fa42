package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.app.Activity;

import cn.com.garrivik.app.module.AppScreens;

import com.facebook.react.ReactInstance;
import com.facebook.react.bridge.PromiseImpl;

import org.robolectric.Robolectric;

/**
 * IboloPackage's modules as the React host runs them: the app started as MainApplication starts it
 * (terms agreed, server address pointing at the backend stand-in), "alice" signed in through the
 * app's own login, and a resumed host activity.
 */
final class RnHost extends AppScreens {
    final Activity activity;
    final ReactInstance rn;

    RnHost() {
        signedIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rn = reactNative(activity);
    }

    /** Calls a module by its JS name and waits until the promise is settled. */
    PromiseImpl call(String module, String method, Object... args) {
        PromiseImpl promise = rn.call(module, method, args);
        waitFor(promise::isSettled);
        return promise;
    }
}
