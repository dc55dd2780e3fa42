/*
 * Exercises the VendorPushManager native module through a React instance built from IboloPackage,
 * calling its methods by name and pumping the main looper until each promise settles. The maker
 * set through ShadowBuild picks the vendor; each vendor's PushChannel class then delivers tokens
 * and messages into the app's receivers and services, and the test reads the JS events they emit.
 * Other tests cover the per-user token rows keyed by server address, saved push params, the system
 * settings page, and notification channels once MainActivity is started signed in.
 */
package cn.com.garrivik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.ibolo1.NativeNativeBridge.IboloPackage;
import cn.com.garrivik.ibolo1.NativeNativeBridge.VendorPushManager;
import cn.com.garrivik.push.model.ErrorMessage;
import cn.yw.library.helper.SPHelper;

import com.facebook.react.ReactInstance;
import com.facebook.react.bridge.PromiseImpl;
import com.heytap.msp.push.mode.DataMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * VendorPushManager called by its JS name through the React Native stand-in; the maker comes
 * from Build.MANUFACTURER, the vendor SDK stand-ins deliver tokens and messages to the app's own
 * receivers and services.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {
    private Application app;
    private ReactInstance rn;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a device names the main process after the package; Robolectric leaves it unset
        app.getApplicationInfo().processName = app.getPackageName();
        // A fresh instance per test, so rn.eventData only holds events emitted during this test.
        rn = new ReactInstance(app, Collections.singletonList(new IboloPackage()));
    }

    @Test
    public void eachVendorRegistersAndForwardsMessagesToJs() throws Exception {
        // The maker is given in mixed case but getVendor reports it upper-cased, and push is
        // enabled for it.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("XIAOMI", call("getVendor").getValue());
        assertEquals(true, call("vendorPushIsEnable").getValue());
        // Xiaomi's three messages are delivered on the main looper, so idle() runs them before the
        // events are read; pass-through, arrived and clicked map to three different JS events, as
        // the asserts at the end show.
        register("XIAOMI");
        com.xiaomi.mipush.sdk.PushChannel.passThrough(app, new MiPushMessage(null, null, "mi-data", null, null));
        com.xiaomi.mipush.sdk.PushChannel.notificationArrived(app, new MiPushMessage("t", "d", "mi-note", null, null));
        com.xiaomi.mipush.sdk.PushChannel.notificationClicked(app, new MiPushMessage("t", "d", "mi-click", "topic", null));
        idle();

        ShadowBuild.setManufacturer("HUAWEI");
        register("HUAWEI");
        // Registering with Huawei creates the WORK notification channel.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("WORK"));
        // Huawei's message starts a service rather than reaching JS directly, so runStartedService
        // runs it; a message with title and body counts as a notification, one without them as
        // data.
        assertTrue(com.huawei.hms.push.PushChannel.message(app, "hms-data", null, null));
        runStartedService();
        assertTrue(com.huawei.hms.push.PushChannel.message(app, "hms-note", "title", "body"));
        runStartedService();

        ShadowBuild.setManufacturer("vivo");
        register("VIVO");
        com.vivo.push.PushChannel.transmissionMessage(app, "vivo-data");
        idle();

        ShadowBuild.setManufacturer("OPPO");
        register("OPPO");
        // OPPO also delivers through a started service that must be run by hand.
        assertTrue(com.heytap.msp.push.PushChannel.dataMessage(app, new DataMessage("oppo-data")));
        runStartedService();

        // Events collect across all four vendors in call order: one data message from each,
        // notifications only from Xiaomi's arrived message and Huawei's titled message, one click
        // from Xiaomi.
        assertEquals(Arrays.asList("mi-data", "hms-data", "vivo-data", "oppo-data"), rn.eventData("PushReceiveMessage"));
        assertEquals(Arrays.asList("mi-note", "hms-note"), rn.eventData("PushReceiveNotification"));
        assertEquals(Collections.singletonList("mi-click"), rn.eventData("PushReceiveNotificationClick"));

        ShadowBuild.setManufacturer("Google");
        // A maker outside the four turns push off, and registerPush fails with code "1".
        assertEquals(false, call("vendorPushIsEnable").getValue());
        assertEquals("1", call("registerPush").getCode());
    }

    @Test
    public void vendorNameIsTheSameUnderATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Turkish casing maps i to a dotted capital İ, so a locale-sensitive upper-casing of
        // "Xiaomi" would not give XIAOMI; the finally restores the locale for later tests.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ShadowBuild.setManufacturer("Xiaomi");
            assertEquals("XIAOMI", call("getVendor").getValue());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tokenWithNotificationsDisabledIsRefused() throws Exception {
        // With notifications turned off, registerPush must reject with the no-permission code,
        // compared as a string.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ShadowBuild.setManufacturer("vivo");
        PromiseImpl p = call("registerPush");
        assertTrue(p.isRejected());
        assertEquals(String.valueOf(ErrorMessage.NO_PERMISSION_CODE), p.getCode());
    }

    @Test
    public void tokenRowsArePerUserAndServer() throws Exception {
        UrlUtil.saveIp1("http://localhost:8081/");
        // Rows are keyed by user id and by the server address saved with saveIp1; after two
        // updates for u1 the read returns tokB with bind 0.
        assertEquals(true, call("updateVendorPushTokenFromDb", "u1", 1, "tokA").getValue());
        assertEquals(true, call("updateVendorPushTokenFromDb", "u1", 0, "tokB").getValue());
        JSONObject row = new JSONObject((String) call("getVendorPushTokenFromDb", "u1").getValue());
        assertEquals("tokB", row.getString("pushToken"));
        assertEquals(0, row.getInt("bind"));
        // An unknown user gives "{}" rather than a rejection.
        assertEquals("{}", call("getVendorPushTokenFromDb", "u2").getValue());

        UrlUtil.saveIp1("http://localhost:8082");
        assertEquals("{}", call("getVendorPushTokenFromDb", "u1").getValue());

        UrlUtil.saveIp1("http://localhost:8081");
        // Deleting needs the matching token: removing tokA leaves tokB, removing tokB empties the
        // user.
        call("deleteVendorPushTokenFromDb", "u1", "tokA");
        assertEquals("tokB", new JSONObject((String) call("getVendorPushTokenFromDb", "u1").getValue()).getString("pushToken"));
        call("deleteVendorPushTokenFromDb", "u1", "tokB");
        assertEquals("{}", call("getVendorPushTokenFromDb", "u1").getValue());
    }

    @Test
    public void pushParamsAndSettingsPage() throws Exception {
        SPHelper.saveStringData(VendorPushManager.PUSH_MESSAGE_PARAMS, "{\"page\":\"order\"}");
        assertEquals("{\"page\":\"order\"}", call("getPushParamsFormSp").getValue());
        // remove and delete both clear the saved params; afterwards the getter rejects with code 1
        // instead of returning an empty string.
        call("removePushParamsFormSp");
        assertEquals("1", call("getPushParamsFormSp").getCode());
        SPHelper.saveStringData(VendorPushManager.PUSH_MESSAGE_PARAMS, "{}");
        call("deletePushParamsFormSp");
        assertTrue(call("getPushParamsFormSp").isRejected());

        // With no resumed host activity openSettingsPage resolves false; after onHostResume it
        // starts Settings.ACTION_SETTINGS from that activity and resolves true.
        assertEquals(false, call("openSettingsPage").getValue());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rn.onHostResume(activity);
        assertEquals(true, call("openSettingsPage").getValue());
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void notificationClickIsKeptForThePageItOpensAndChannelsHaveTheirSounds() throws Exception {
        AppScreens screens = new AppScreens().signedIn();
        try {
            // The click below then reaches the running activity's React instance; the finally
            // stops the screens even when an assert fails.
            rn = screens.start(MainActivity.class).getReactInstance();
            ShadowBuild.setManufacturer("Xiaomi");
            register("XIAOMI");
            List<NotificationChannel> channels = app.getSystemService(NotificationManager.class).getNotificationChannels();
            // Registering creates six channels, each with a sound URI the content resolver can
            // open; its data must begin with RIFF, and the channel id is the assert message,
            // naming the channel that failed.
            assertEquals(6, channels.size());
            for (NotificationChannel channel : channels) {
                try (InputStream sound = app.getContentResolver().openInputStream(channel.getSound())) {
                    assertEquals(channel.getId(), "RIFF", new String(sound.readNBytes(4), "US-ASCII"));
                }
            }

            // A click carrying page JSON is both sent to JS and saved as push params, so the page
            // it opens can read it; removing it makes the next read reject.
            com.xiaomi.mipush.sdk.PushChannel.notificationClicked(app, new MiPushMessage("t", "d", "{\"page\":\"order\"}", null, null));
            idle();
            assertEquals(Collections.singletonList("{\"page\":\"order\"}"), rn.eventData("PushReceiveNotificationClick"));
            assertEquals("{\"page\":\"order\"}", call("getPushParamsFormSp").getValue());
            call("removePushParamsFormSp");
            assertTrue(call("getPushParamsFormSp").isRejected());
        } finally {
            screens.stop();
        }
    }

    /** Resolves registerPush for the current maker; returns the token. */
    private String register(String vendor) throws Exception {
        PromiseImpl p = call("registerPush");
        // p.toString() as the message shows the rejection when registration fails.
        assertTrue(p.toString(), p.isResolved());
        JSONObject token = new JSONObject((String) p.getValue());
        assertEquals(vendor, token.getString("vendor"));
        assertFalse(token.getString("pushToken").isEmpty());
        return token.getString("pushToken");
    }

    private PromiseImpl call(String method, Object... args) throws Exception {
        PromiseImpl p = rn.call("VendorPushManager", method, args);
        // Each round idles the main looper, then waits 10 ms, for at most 500 rounds; an unsettled
        // promise is returned as is for the caller's asserts.
        for (int i = 0; i < 500 && !p.isSettled(); i++) {
            idle();
            p.await(10);
        }
        return p;
    }

    private void idle() {
        // Runs the tasks queued on the main looper, which Robolectric does not run until asked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's part: runs the service the vendor's push service started. */
    private void runStartedService() throws Exception {
        // Takes the next recorded service start, loads its class by name, and runs onCreate then
        // onStartCommand with flags 0 and start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        idle();
    }
}
