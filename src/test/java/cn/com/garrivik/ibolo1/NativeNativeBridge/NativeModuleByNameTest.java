package cn.com.garrivik.ibolo1.NativeNativeBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.ReactInstance;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** IboloPackage's IM module as the React host runs it: by its JS name, with the host's lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeModuleByNameTest {

    @Test
    public void imModuleAnswersJavaScriptAndSendsItsEventsWhileTheHostIsResumed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The module as IboloPackage creates it (IboloPackage itself joins the build with its last module).
        ReactInstance rn = new ReactInstance(activity.getApplication(), Collections.<ReactPackage>singletonList(new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                return Collections.<NativeModule>singletonList(new IMMessageManager(reactContext));
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                return Collections.emptyList();
            }
        }));
        IMMessageManager.sharedInstance = null;

        rn.onHostResume(activity);
        assertSame(rn.getModules().get("IMMessageManager"), IMMessageManager.sharedInstance);
        IMMessageManager.sharedInstance.sendMessageToJs("{\"text\":\"hi\"}");
        assertEquals(Arrays.<Object>asList("{\"text\":\"hi\"}"), rn.eventData("IMMessageEvent"));

        PromiseImpl deleted = rn.call("IMMessageManager", "deleteMetting", Arrays.asList("m1", "m2"));
        assertTrue(deleted.isResolved());
        PromiseImpl messages = rn.call("IMMessageManager", "getSystemMessages", "", 0, 20);
        assertEquals(0, ((ReadableArray) messages.getValue()).size());

        rn.onHostDestroy();
        assertNull(IMMessageManager.sharedInstance);
    }
}
