package cn.com.garrivik.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.db.helper.DBCourseDataHelper;
import cn.com.garrivik.app.model.db.helper.DbHostPswHelper;
import cn.com.garrivik.app.model.db.helper.DbUserInfoHelper;
import cn.com.garrivik.app.model.db.helper.HostAuthEncryptionHelper;
import cn.com.garrivik.app.model.db.helper.VendorIntegrationHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.module.launch.control.LaunchActivity;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.NativeNativeBridge.IboloPackage;
import cn.yw.library.helper.SPHelper;

import com.facebook.react.ReactInstance;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.PromiseImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The app as its user has it when these screens open: terms agreed (MainApplication starts its
 * parts), the server address pointing at the backend stand-in. Screens start by the intent the
 * previous screen (or a React Native module, called by its JS name) started; replies arrive on real
 * threads, so every wait idles the main looper until its condition holds.
 */
public class AppScreens {
    public final BackendServer server = BackendServer.start();
    public final BackendServer.Org org = server.addOrg("Acme", "JOIN42");
    protected final List<ActivityController<?>> started = new ArrayList<>();
    private ReactInstance rn;

    public AppScreens() {
        resetDatabase();
        UrlUtil.saveIp1(server.getBaseUrl());
        UrlUtil.saveIp2(server.getBaseUrl());
        LanguageConfig.savePlatform(server.getBaseUrl());
        SPHelper.saveBooleanData(LaunchActivity.IS_PRIVACY_AGREE, true);
        MainApplication.getInstance().startInit(null);
    }

    /** The database singletons outlive the database file of one test: each test starts from none. */
    public static void resetDatabase() {
        for (Class<?> type : new Class<?>[]{DbManager.class, DbUserInfoHelper.class, DbHostPswHelper.class,
                HostAuthEncryptionHelper.class, DBCourseDataHelper.class, VendorIntegrationHelper.class}) {
            try {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs "alice" (a member of Acme) in through the app's own login. */
    public AppScreens signedIn() {
        server.addAccount("alice", "secret1").member(org.id, 8).lastOrg(org.id);
        String[] result = {null};
        UserHelper.userLoginWithOrg(null, true, null, LoginInput.createLoginInput("alice", "secret1"),
                new UserHelper.OnInitUserLoginListener() {
                    public void onLoginSuccess(LoginOutput output) { result[0] = "ok"; }
                    public void onLoginSuccessNeedOrg(int code, LoginOutput output) { result[0] = "org " + code; }
                    public void onLoginFailed(int code, String message) { result[0] = code + " " + message; }
                });
        waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
        return this;
    }

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    public <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The next screen `from` opens, checked to be `screen`, and started. */
    public <T extends Activity> T follow(Activity from, Class<T> screen) {
        return start(screen, next(from, screen));
    }

    /** IboloPackage's modules in a React Native instance, its host screen resumed. */
    public ReactInstance reactNative(Activity host) {
        if (rn == null) {
            rn = new ReactInstance(host.getApplication(), Collections.<ReactPackage>singletonList(new IboloPackage()));
        }
        rn.onHostResume(host);
        return rn;
    }

    /** Calls a React Native module of IboloPackage by its JS name from a resumed host screen. */
    public PromiseImpl js(Activity host, String module, String method, Object... args) {
        PromiseImpl promise = reactNative(host).call(module, method, args);
        idle();
        return promise;
    }

    /** The intent of the next screen `from` opens, checked to be `screen`. */
    public static Intent next(Activity from, Class<?> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    public static void click(View view) {
        assertTrue("enabled: " + view, view.isEnabled());
        view.performClick();
        idle();
    }

    /** The window of the dialog showing last (its fields are filled in 10 ms after it shows). */
    public static View dialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Waits until some TextView of the view's tree shows this text (e.g. a showMsg message). */
    public static void waitForText(View root, String text) {
        waitFor(() -> contains(root, text));
    }

    public static void waitForText(Activity screen, String text) {
        waitForText(screen.getWindow().getDecorView(), text);
    }

    public static boolean contains(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void stop() {
        if (rn != null) {
            rn.onHostPause();
            rn.onHostDestroy();
        }
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by its own flow
            }
        }
        server.stop();
    }
}
