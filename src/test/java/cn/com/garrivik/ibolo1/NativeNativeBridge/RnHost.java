package cn.com.garrivik.ibolo1.NativeNativeBridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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
import cn.yw.library.helper.SPHelper;

import com.facebook.react.ReactInstance;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.PromiseImpl;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.BackendServer;

/**
 * IboloPackage's modules as the React host runs them: the app started as MainApplication starts it
 * (terms agreed, server address pointing at the backend stand-in), "alice" signed in through the
 * app's own login, and a resumed host activity.
 */
final class RnHost {
    final BackendServer server = BackendServer.start();
    final BackendServer.Org org = server.addOrg("Acme", "JOIN42");
    final Activity activity;
    final ReactInstance rn;

    RnHost() {
        // the database singletons outlive the database file of one test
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
        server.addAccount("alice", "secret1").member(org.id, 8).lastOrg(org.id);
        UrlUtil.saveIp1(server.getBaseUrl());
        UrlUtil.saveIp2(server.getBaseUrl());
        SPHelper.saveBooleanData(LaunchActivity.IS_PRIVACY_AGREE, true);
        MainApplication.getInstance().startInit(null);
        LanguageConfig.savePlatform(server.getBaseUrl());
        String[] signedIn = {null};
        UserHelper.userLoginWithOrg(null, true, null, LoginInput.createLoginInput("alice", "secret1"),
                new UserHelper.OnInitUserLoginListener() {
                    public void onLoginSuccess(LoginOutput data) { signedIn[0] = "ok"; }
                    public void onLoginSuccessNeedOrg(int orgCount, LoginOutput data) { signedIn[0] = "org " + orgCount; }
                    public void onLoginFailed(int errCode, String errMsg) { signedIn[0] = errCode + " " + errMsg; }
                });
        waitFor(() -> signedIn[0] != null);
        if (!"ok".equals(signedIn[0])) throw new AssertionError(signedIn[0]);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rn = new ReactInstance(activity.getApplication(), Collections.<ReactPackage>singletonList(new IboloPackage()));
        rn.onHostResume(activity);
    }

    /** Calls a module by its JS name and waits until the promise is settled. */
    PromiseImpl call(String module, String method, Object... args) {
        PromiseImpl promise = rn.call(module, method, args);
        waitFor(promise::isSettled);
        return promise;
    }

    void stop() {
        rn.onHostPause();
        rn.onHostDestroy();
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
