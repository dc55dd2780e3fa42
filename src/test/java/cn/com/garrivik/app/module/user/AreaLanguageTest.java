/*
 * Drives the area and language screens the way the React Native profile bridge opens them, on a
 * signed-in AppScreens harness that setUp builds and tearDown stops, with a bare Activity as the
 * launching context. Each test calls the bridge, follows the screen it starts, and then checks
 * what LanguageConfig and StringManager hold. The area test first caches the platform list. It
 * then runs the main looper until the restart path calls System.exit, which a temporary
 * SecurityManager turns into an exception the loop can catch.
 */
package cn.com.garrivik.app.module.user;

import static cn.com.garrivik.app.module.AppScreens.click;
import static cn.com.garrivik.app.module.AppScreens.waitFor;
import static cn.com.garrivik.app.module.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.launch.control.LaunchActivity;
import cn.com.garrivik.app.module.user.control.AreaSwitchActivity;
import cn.com.garrivik.app.module.user.control.LanguageActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.manager.StringManager;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Switch area and switch language, as React Native opens them (ProfileViewManager.openLanguage). */
@RunWith(RobolectricTestRunner.class)
public class AreaLanguageTest {
    /**
     * Built fresh for each test; its server field supplies the base URL, port and request log that
     * the assertions read.
     */
    private AppScreens screens;
    private Activity host;

    @Before
    public void setUp() {
        screens = new AppScreens().signedIn();
        // A plain Activity is enough to launch from: the bridge calls receive it, and
        // screens.follow picks up the activity it started.
        host = screens.start(Activity.class);
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** The platform list as LaunchActivity leaves it cached: the stand-in's two areas. */
    private void platformsLoaded() {
        // A one-slot array, because the anonymous listener can only capture effectively final
        // locals; null means no answer has arrived yet.
        ItPlatformOutput.ItPlatformData[] loaded = {null};
        SDKInitHelper.getInstance().loadPlatform(screens.server.getBaseUrl(), new SDKInitHelper.LoadPlatformListener() {
            public void success(ItPlatformOutput.ItPlatformData data) { loaded[0] = data; }
            // A failure leaves the slot null, so the waitFor below does not return on a failed
            // load.
            public void failed() { }
        });
        waitFor(() -> loaded[0] != null);
        // Puts the loaded list where LaunchActivity would leave it, so the area screen can read
        // its rows from the cache.
        AppDataManager.setCachedPlatformService(loaded[0]);
    }

    @Test
    @SuppressWarnings("removal")
    public void switchingAreaSavesItLogsOutAndRestarts() {
        platformsLoaded();
        // With false, openLanguage leads to AreaSwitchActivity; the language test passes true and
        // gets LanguageActivity.
        screens.js(host, "ProfileViewManager", "openLanguage", false);
        AreaSwitchActivity area = screens.follow(host, AreaSwitchActivity.class);
        RecyclerView list = area.findViewById(R.id.lst_area);
        // Rows appear only once the list has loaded, so this waits for the second area's text
        // before getChildAt is used.
        waitForText(area, "Local area 2");
        // The platform expected after choosing the second row, built from the server's port alone.
        String other = "http://localhost:" + screens.server.getPort();

        click(list.getChildAt(0));   // the current area: nothing to switch
        assertEquals(screens.server.getBaseUrl(), LanguageConfig.getPlatform());
        click(list.getChildAt(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(other, LanguageConfig.getPlatform());

        // three seconds later: logout, then the application restarts, which ends in System.exit
        SecurityManager system = System.getSecurityManager();
        // The empty checkPermission overrides let every other operation through. Only checkExit
        // throws, so System.exit turns into a SecurityException that escapes idleFor.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        boolean exited = false;
        try {
            // A ten-second wall-clock bound. Each pass advances the looper clock by 100 ms, so the
            // three-second delay is due after about 30 passes; the short sleep gives background
            // threads real time.
            long end = System.currentTimeMillis() + 10_000;
            while (!exited && System.currentTimeMillis() < end) {
                try {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(10);
                } catch (SecurityException exit) {
                    // Reached only through checkExit, so this marks that the application tried to
                    // exit.
                    exited = true;
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        } finally {
            // Restored in finally so exits are not left blocked for later tests in the same JVM,
            // even when the loop fails.
            System.setSecurityManager(system);
        }
        assertTrue(exited);
        assertTrue(screens.server.requests().contains("POST /identity/v2/admin/logout"));
        assertFalse(UserDataManager.isLogin());
        // The restart was started before the exit, so the application shadow still holds its
        // intent.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        // Tests the CLEAR_TASK bit alone, so other flags on the restart intent do not matter.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void switchingLanguageSavesItAndTicksIt() {
        // True selects the language screen instead of the area switcher.
        screens.js(host, "ProfileViewManager", "openLanguage", true);
        LanguageActivity language = screens.follow(host, LanguageActivity.class);
        // English starts as the ticked language in this harness.
        assertEquals(View.VISIBLE, language.findViewById(R.id.iv_en_select).getVisibility());
        click(language, R.id.rl_en);   // the current language: nothing to switch
        assertEquals(null, ShadowDialog.getLatestDialog());

        click(language, R.id.rl_cn);
        assertEquals(LanguageConfig.ZH_CN, LanguageConfig.getLanguage());
        // The string layer follows the stored choice: ZH_CN corresponds to the i18n locale
        // "zh-Hans".
        assertEquals("zh-Hans", StringManager.getInstance().getI18nLocal());
        // Advances the main looper clock by five seconds so the screen's delayed finish can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(language.isFinishing());

        // A fresh instance has to read the saved choice, which proves the choice persists and is
        // not just held in the closed screen.
        LanguageActivity again = screens.start(LanguageActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_cn_select).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_en_select).getVisibility());
    }
}
