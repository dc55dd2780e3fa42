/*
 * Runs LaunchActivity through three starts, each against a new BackendServer with a
 * PlatformTlsHost in front of it: agreeing to the terms, refusing them, and a later start where
 * everything from an earlier run is already stored. nextStarted polls the main looper until the
 * launcher starts something. This is needed because the launcher only moves on after requests to
 * the server have completed. The silent-login test builds the state an earlier run would leave
 * (agreement, platform, guide flag, a login) before building the launcher. It then follows the
 * intent into MainActivity, where it checks the React Native launch options, the registered
 * modules and the handling of a refused token.
 */
package cn.com.garrivik.app.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.com.garrivik.app.config.EventCode;
import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.launch.control.GuideActivity;
import cn.com.garrivik.app.module.launch.control.LaunchActivity;
import cn.com.garrivik.app.module.launch.helper.GuidePageHelper;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.user.control.WebViewNormalActivity;
import cn.com.garrivik.app.widget.dialog.UserPrivacyDialog;
import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.user.module.control.LoginActivity;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.SPHelper;

import com.facebook.react.ReactInstance;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.PlatformTlsHost;

/** The launcher's privacy gate, the silent login of a later start and the React Native host. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    private BackendServer server;
    private PlatformTlsHost platformHost;

    /**
     * The database is reset first so that no login stored by another test reaches the launcher.
     * The platform host is started after the server because it is given the server.
     */
    @Before
    public void setUp() {
        AppScreens.resetDatabase();
        server = BackendServer.start();
        platformHost = PlatformTlsHost.start(server, 9999);   // https://it.partner.example:9999/
    }

    /**
     * Stops the two in the reverse order of setUp.
     */
    @After
    public void tearDown() {
        platformHost.stop();
        server.stop();
    }

    /** Idles the main looper until an activity was started from a, or fails after 15 s. */
    static Intent nextStarted(Activity a) throws InterruptedException {
        // The deadline is 15000 ms. Each round idles the main looper and then sleeps 20 ms, so
        // that results from background threads can be posted and handled. Each intent is taken out
        // of the queue when it is read, so each one is returned only once.
        long end = System.currentTimeMillis() + 15000;
        Intent next;
        while ((next = shadowOf(a).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), next);
        return next;
    }

    @Test
    public void agreeingToThePrivacyTermsLoadsThePlatformsAndOpensTheGuide() throws Exception {
        // setup() takes the activity through resume. The test expects the privacy dialog to
        // already be showing at that point.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserPrivacyDialog);
        TextView content = dialog.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[links.length - 1].onClick(content);   // "Privacy Policy"
        // The span's click starts the web view straight away, so it is read once here rather than
        // polled.
        Intent web = shadowOf(launch).getNextStartedActivity();
        assertEquals(WebViewNormalActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.vendor.example/privacypolicy/en", web.getStringExtra("web_view_url"));

        // Agreeing saves IS_PRIVACY_AGREE and lets the launcher go on. nextStarted polls because
        // GuideActivity is not started in the same call. The request log afterwards shows that the
        // platform list was fetched.
        dialog.findViewById(R.id.bt_agree).performClick();

        assertTrue(SPHelper.getBooleanData(LaunchActivity.IS_PRIVACY_AGREE, false));
        assertEquals(GuideActivity.class.getName(), nextStarted(launch).getComponent().getClassName());
        assertTrue(server.requests().toString().contains("GET /open/v1/platform/itservice"));
    }

    @Test
    public void refusingThePrivacyTermsClosesTheLauncher() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // Refusing finishes the launcher, stores no agreement, and starts no activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_reject).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(launch.isFinishing());
        assertFalse(SPHelper.getBooleanData(LaunchActivity.IS_PRIVACY_AGREE, false));
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void laterStartSignsInSilentlyAndMainActivityCreatesEveryModule() throws Exception {
        BackendServer.Org org = server.addOrg("Acme", "JOIN42");
        server.addAccount("alice", "secret1").member(org.id, 8).lastOrg(org.id);   // an engineer
        // an earlier start: terms agreed (MainApplication.onCreate then runs startInit), area chosen,
        // guide seen, and a login on the login screen
        SPHelper.saveBooleanData(LaunchActivity.IS_PRIVACY_AGREE, true);
        // The application was created before the agreement was saved in this test, so startInit is
        // called by hand.
        MainApplication.getInstance().startInit(null);
        // Stores the test server as the chosen platform, so the login and later calls go to it.
        LanguageConfig.savePlatform(server.getBaseUrl());
        GuidePageHelper.saveGuideHasShow();
        AtomicBoolean loggedIn = new AtomicBoolean();
        // Only onLoginSuccess sets the flag. Needing an org or failing leaves it false, and the
        // assert below then fails.
        UserHelper.userLoginWithOrg(null, true, null, LoginInput.createLoginInput("alice", "secret1"),
                new UserHelper.OnInitUserLoginListener() {
                    public void onLoginSuccess(LoginOutput data) { loggedIn.set(true); }
                    public void onLoginSuccessNeedOrg(int orgCount, LoginOutput data) { }
                    public void onLoginFailed(int errCode, String errMsg) { }
                });
        // Polls for at most 500 rounds of 20 ms, about 10 s, and stops early once the login has
        // completed.
        for (int i = 0; i < 500 && !loggedIn.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(loggedIn.get());

        // With the agreement, platform, guide flag and login all stored, the launcher skips the
        // dialog and the guide and goes to MainActivity. On the way it sends the token PATCH that
        // is checked below.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent main = nextStarted(launch);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(server.requests().toString().contains("PATCH /identity/v2/admin/token"));
        // Built with the launcher's intent so that extras such as LAST_LOGIN_ROLE_ID reach
        // MainActivity. The launch option "loginRole" must equal that extra.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ReactInstance rn = activity.getReactInstance();
        Bundle options = rn.getLaunchOptions();
        assertTrue(options.getBoolean("authorized"));
        assertEquals(main.getIntExtra("LAST_LOGIN_ROLE_ID", -1), options.getInt("loginRole"));
        // Compared as sets of simple class names, so order does not matter, but any added, missing
        // or renamed module makes the test fail.
        assertEquals(new TreeSet<>(Arrays.asList("NativeNetworking", "HudView", "PopMenu", "IMMessageManager",
                "ToolView", "PaymentManager", "EventsManager", "GarrivikWebViewManager", "VideoManager",
                "ProfileViewManager", "HostAuthManager", "EmoticonManager", "UmMsgManager", "ContactManager",
                "FileManager", "SmartConfigManager", "PageRouterManager", "AgoraChatManager", "EncryptManager",
                "PermissionManager", "RNExceptionManager", "AmapSearchManager", "GoogleMapSearchManager",
                "UMengCrashReportManager", "TestCaseManager", "UClientManager", "WtpServerManager",
                "VendorPushManager", "AbWebSocketModule")), classNames(rn.getModules().values()));
        assertEquals(new TreeSet<>(Arrays.asList("QRCodeViewManager", "ChatlayoutManager", "HaloViewManager",
                "ChatVideoManager", "ABWebViewManager")), classNames(rn.getViewManagers().values()));

        // 310: the token was refused; log out and back to the login screen
        EventBus.getDefault().post(new EventBean(EventCode.AUTH_TOKEN_ERROR, null));
        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("auth_token_error", false));
        assertFalse(UserDataManager.isLogin());
    }

    /**
     * The TreeSet sorts the names and merges duplicates. Two instances of one class therefore
     * count once in the comparisons above.
     */
    private static Set<String> classNames(Iterable<?> objects) {
        Set<String> names = new TreeSet<>();
        for (Object o : objects) {
            names.add(o.getClass().getSimpleName());
        }
        return names;
    }
}
