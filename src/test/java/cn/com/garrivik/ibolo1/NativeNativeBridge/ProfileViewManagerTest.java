/*
 * Tests ProfileViewManager as JavaScript calls it. It checks which native activity each method
 * starts, that the phone-and-email screen answers its promise through onActivityResult, reading
 * the user and exchanging the token, and logout. It also covers beep, vibrate, cipher and
 * fingerprint settings kept per org, and the language, region and capability answers once platform
 * data and capability are loaded from host.server. Started activities are found from Robolectric's
 * record of started intents.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.user.control.AboutUsActivity;
import cn.com.garrivik.app.module.user.control.AreaSwitchActivity;
import cn.com.garrivik.app.module.user.control.LanguageActivity;
import cn.com.garrivik.app.module.user.control.UserInfoActivity;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.com.garrivik.user.module.control.DeviceToken.ConfigUserPhoneEmailActivity;
import cn.com.garrivik.user.module.control.LoginActivity;
import cn.com.garrivik.user.module.control.ModifyPswActivity;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile module as JavaScript calls it: native screens, the user, token, settings, language. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewManagerTest {
    private RnHost host;

    @Before
    public void setUp() {
        host = new RnHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private String next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // opened since the last one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When the activity started nothing, the intent is looked for on the application, which
        // covers screens started from the application context.
        return intent == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName()
                : intent.getComponent().getClassName();
    }

    @Test
    public void opensTheNativeScreensItNames() {
        Activity a = host.activity;
        host.rn.call("ProfileViewManager", "openProfileSetting", "Al");
        assertEquals(UserInfoActivity.class.getName(), next(a));
        // openLanguage(true) opens the language screen and openLanguage(false) opens the area
        // screen.
        host.rn.call("ProfileViewManager", "openLanguage", true);
        assertEquals(LanguageActivity.class.getName(), next(a));
        host.rn.call("ProfileViewManager", "openLanguage", false);
        assertEquals(AreaSwitchActivity.class.getName(), next(a));
        host.rn.call("ProfileViewManager", "openResetPsw");
        assertEquals(ModifyPswActivity.class.getName(), next(a));
        host.rn.call("ProfileViewManager", "openAbout");
        assertEquals(AboutUsActivity.class.getName(), next(a));
        // The camera and storage permissions are granted first, and only then is the feedback
        // screen expected to open.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.rn.call("ProfileViewManager", "openCustomeService");
        assertEquals(FeedbackActivity.class.getName(), next(a));
    }

    @Test
    public void phoneAndEmailScreenAnswersThePromise() {
        PromiseImpl promise = host.rn.call("ProfileViewManager", "setUserEmailAndPhone", true, false);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(ConfigUserPhoneEmailActivity.class.getName(), intent.getComponent().getClassName());
        // The arguments (true, false) must produce the "phoneOnly" extra set to true.
        assertTrue(intent.getBooleanExtra("phoneOnly", false));
        // The activity result with the screen's request code and RESULT_CANCELED rejects the
        // pending promise with the message "canceled".
        host.rn.onActivityResult(host.activity, ConfigUserPhoneEmailActivity.request_for_set_phone_and_email, Activity.RESULT_CANCELED, null);
        assertEquals("canceled", promise.getMessage());
    }

    @Test
    public void userFromTheDatabaseAndTokenExchange() throws Exception {
        // getUserInfoFromDB resolves with a ReadableMap read from the local database.
        assertEquals("alice", ((ReadableMap) host.call("ProfileViewManager", "getUserInfoFromDB").getValue()).getString("account"));
        String token = UserDataManager.getCurrentToken();
        String user = (String) host.call("ProfileViewManager", "exchangeAuthToken").getValue();
        assertEquals("alice", new JSONObject(user).getString("account"));
        // After the exchange, the stored token must differ from the one saved before it, and the
        // server must have logged the PATCH that produced it.
        assertNotEquals(token, UserDataManager.getCurrentToken());
        assertTrue(host.server.requests().contains("PATCH /identity/v2/admin/token"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        host.rn.call("ProfileViewManager", "logout");
        // logout clears the signed-in state and then starts the login screen.
        assertFalse(UserDataManager.isLogin());
        assertEquals(LoginActivity.class.getName(), next(host.activity));
    }

    @Test
    public void preferencesAreKeptPerOrganisation() {
        host.call("ProfileViewManager", "openBeep", false);
        // Beep is turned off explicitly, while vibrate is never set and reads true.
        assertEquals(false, host.call("ProfileViewManager", "getBeepOpen").getValue());
        assertEquals(true, host.call("ProfileViewManager", "getVibrateOpen").getValue());

        // the switched org's cipher, then another org's: each is read back under its own org
        host.call("ProfileViewManager", "setHostEncryption", "c1", "");
        // The cipher for "o2" is stored apart from the one saved with an empty org.
        host.call("ProfileViewManager", "setHostEncryption", "c2", "o2");
        host.call("ProfileViewManager", "openUseFingerprint", true, "o2");
        assertEquals("c1", host.call("ProfileViewManager", "getHostEncryption", "").getValue());
        assertEquals("c2", host.call("ProfileViewManager", "getHostEncryption", "o2").getValue());
        assertEquals(true, host.call("ProfileViewManager", "getUseFingerprint", "o2").getValue());
        // Fingerprint is set only for "o2", so the empty org still reads false.
        assertEquals(false, host.call("ProfileViewManager", "getUseFingerprint", "").getValue());
    }

    @Test
    public void languageRegionAndCapability() throws Exception {
        // The anonymous listeners cannot assign local variables, so they set elements of this
        // array and waitFor polls it.
        boolean[] loaded = {false, false};
        SDKInitHelper.getInstance().loadPlatform(host.server.getBaseUrl(), new SDKInitHelper.LoadPlatformListener() {
            public void success(ItPlatformOutput.ItPlatformData data) {
                // The platform data is cached here, and currentRegion reads its answer from that
                // cache.
                AppDataManager.setCachedPlatformService(data);
                loaded[0] = true;
            }
            public void failed() { }
        });
        SDKInitHelper.getInstance().loadCapability(new SDKInitHelper.LoadCapabilityListener() {
            public void success(CapabilityConfig config) { loaded[1] = true; }
            public void failed() { }
        });
        // Both loads must finish before the language, region and capability answers are checked.
        RnHost.waitFor(() -> loaded[0] && loaded[1]);

        assertEquals("en", host.call("ProfileViewManager", "currentLanguage").getValue());
        assertEquals("Local area 1", new JSONObject((String) host.call("ProfileViewManager", "currentRegion").getValue()).getString("region"));
        assertEquals(1, new JSONObject((String) host.call("ProfileViewManager", "getCapability").getValue()).getInt("sms_capacity"));

        // an area chosen under a Chinese system language switches the language; JavaScript hears it
        // in the names currentLanguage answers with
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // Saving the platform under the Chinese default locale is what switches the language.
        LanguageConfig.savePlatform(host.server.getBaseUrl());
        // The language is read before English is saved, so it shows the switched value.
        Object language = host.call("ProfileViewManager", "currentLanguage").getValue();
        LanguageConfig.save(host.activity, LanguageConfig.EN);
        assertEquals("zh-Hans", language);
        String event = (String) host.rn.eventData(EventsManager.LANGUAGE_CHANGED).get(0);
        // The first LANGUAGE_CHANGED event carries the same name that currentLanguage returned.
        assertEquals(language, new JSONObject(event).getString("currentLanguage"));
    }
}
