/*
 * Tests the SmartConfigManager native module on a started MainActivity's React instance against a
 * device peer on a local port. setUp opens the peer, then writes its port and a 500 ms settle time
 * into the smartlink.* system properties before the activity is built. tearDown closes the module
 * and the peer and clears all three properties, so no value carries into the next test. The tests
 * cover a successful link, a timeout, refusing a second start while one runs, and reading the
 * current Wi-Fi SSID.
 */
package cn.com.garrivik.smartconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.ibolo1.R;

import com.facebook.react.ReactInstance;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import peer.SmartLinkDevicePeer;

/**
 * SmartConfigManager (JS name) on the started MainActivity. The smartlink stand-in sends the
 * credentials to 127.0.0.1 at the port of a local device peer (settings smartlink.port,
 * smartlink.settle, smartlink.timeout).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigManagerTest {
    private SmartLinkDevicePeer device;
    private MainActivity activity;
    private ReactInstance rn;

    @Before
    public void setUp() throws Exception {
        // Created with port 0, with the port actually used read back through getPort(); the MAC
        // and module id are what the linked device must report.
        device = new SmartLinkDevicePeer(0, "AC:CF:23:00:00:01", "HF-LPB100");
        System.setProperty("smartlink.port", String.valueOf(device.getPort()));
        System.setProperty("smartlink.settle", "500");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rn = activity.getReactInstance();
    }

    @After
    public void tearDown() {
        // Closing the module here ends any config a test left running, so the next test can start
        // one.
        rn.call("SmartConfigManager", "close");
        device.close();
        System.clearProperty("smartlink.port");
        System.clearProperty("smartlink.settle");
        System.clearProperty("smartlink.timeout");
    }

    @Test
    public void startConfigSendsCredentialsAndReportsLinkedDevice() throws Exception {
        PromiseImpl promise = rn.call("SmartConfigManager", "startConfig", "HomeNet", "secret123");

        // Waits up to ten seconds; a device reply resolves a map whose devices field is a JSON
        // string, parsed here as an array.
        assertTrue(promise.await(10000));
        assertTrue(promise.toString(), promise.isResolved());
        JsonArray devices = JsonParser.parseString(((ReadableMap) promise.getValue()).getString("devices")).getAsJsonArray();
        assertEquals(1, devices.size());
        JsonObject linked = devices.get(0).getAsJsonObject();
        assertEquals("AC:CF:23:00:00:01", linked.get("mac").getAsString());
        assertEquals("127.0.0.1", linked.get("ip").getAsString());
        assertEquals("HF-LPB100", linked.get("id").getAsString());
        // The peer records the SSID and password it received, which shows the credentials reached
        // it.
        assertEquals("HomeNet", device.ssid);
        assertEquals("secret123", device.password);
        // Each linked device is also emitted as one SMART_CONFIG_SET_ONE_DEVICE event.
        List<Object> events = rn.eventData("SMART_CONFIG_SET_ONE_DEVICE");
        assertEquals(1, events.size());
        assertEquals("AC:CF:23:00:00:01", ((ReadableMap) events.get(0)).getString("mac"));
    }

    @Test
    public void startConfigTimesOutWhenNoDeviceAnswers() throws Exception {
        // With the peer closed and a one-second timeout, nothing answers: the promise rejects with
        // code "1" and the search error string from resources, and no device event is emitted.
        device.close();
        System.setProperty("smartlink.timeout", "1000");
        PromiseImpl promise = rn.call("SmartConfigManager", "startConfig", "HomeNet", "secret123");

        assertTrue(promise.await(10000));
        assertEquals("1", promise.getCode());
        assertEquals(activity.getString(R.string.device_smart_config_search_error), promise.getMessage());
        assertTrue(rn.eventData("SMART_CONFIG_SET_ONE_DEVICE").isEmpty());
    }

    @Test
    public void stopEndsRunningConfigSoAnotherCanStart() throws Exception {
        device.close();
        // With no device the first config keeps running, so a second start meanwhile is refused
        // with code "2".
        PromiseImpl first = rn.call("SmartConfigManager", "startConfig", "HomeNet", "secret123");
        PromiseImpl refused = rn.call("SmartConfigManager", "startConfig", "HomeNet", "secret123");
        assertEquals("2", refused.getCode());

        // stop resolves at once and frees the slot so a new start is accepted; neither promise
        // settles, so stop does not settle the pending first one.
        assertTrue(rn.call("SmartConfigManager", "stop").isResolved());
        PromiseImpl again = rn.call("SmartConfigManager", "startConfig", "HomeNet", "secret123");
        assertFalse(first.isSettled());
        assertFalse(again.isSettled());
    }

    @Test
    public void getCurrentSSIDReadsWifiConnection() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        // Connection info goes on the application context's WifiManager, which the module reads.
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);

        assertEquals("HomeNet", rn.call("SmartConfigManager", "getCurrentSSID").getValue());
    }

    @Test
    public void getCurrentSSIDWorksWithoutAnActivity() throws Exception {
        // After onHostDestroy there is no host activity; the call must still settle, resolved or
        // rejected.
        rn.onHostDestroy();
        assertTrue(rn.call("SmartConfigManager", "getCurrentSSID").isSettled());
    }
}
