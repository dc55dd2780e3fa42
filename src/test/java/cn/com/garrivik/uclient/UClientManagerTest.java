/*
 * Tests the UClientManager native module, built from IboloPackage on a plain Application, against
 * a UClientPeer that answers with the DEVICE uuid and TOKEN. Sessions reach the module two ways:
 * saved as a JSON list in default shared preferences under StorageHelper.SETTINGS_KEY_LOCK, and
 * passed to each call as a JSON string. setUp clears StorageHelper's cached instance so each test
 * reads its own list. Each test calls start, then one operation, and checks the settled promise,
 * the requests the peer logged and the UClientEvent events; tearDown stops the module and closes
 * the peer.
 */
package cn.com.garrivik.uclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import cn.com.garrivik.ibolo1.NativeNativeBridge.IboloPackage;
import cn.com.garrivik.uclient.tunnel.WTPSession;

import com.facebook.react.ReactInstance;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.PromiseImpl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import peer.UClientPeer;

/**
 * UClientManager (JS name) against a device peer on 127.0.0.1:11061. The Wi-Fi address is
 * 127.0.0.2 (Robolectric's Wi-Fi shadow): it differs from the peer's, as the receive side needs,
 * and the /24 broadcast that discovery sends to (127.0.0.255) stays on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UClientManagerTest {
    /**
     * Uuid the peer answers as; execAMBCmd's reply echoes it as the hex string 020000001161.
     */
    private static final byte[] DEVICE = {0x02, 0x00, 0x00, 0x00, 0x11, 0x61};
    /**
     * 32 ASCII bytes shared by the peer and connected sessions as signToken.
     */
    private static final byte[] TOKEN = "0123456789abcdefghijklmnopqrstuv".getBytes();

    private Context app;
    private UClientPeer peer;
    private ReactInstance rn;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Clears the StorageHelper singleton so the sessions storeSession writes are read fresh
        // instead of from a previous test's cached state.
        ReflectionHelpers.setStaticField(StorageHelper.class, "instance", null);
        peer = new UClientPeer(DEVICE, TOKEN);
        rn = new ReactInstance(app, Collections.<ReactPackage>singletonList(new IboloPackage()));
    }

    @After
    public void tearDown() {
        rn.call("UClientManager", "stop");
        peer.close();
    }

    /** Stores a session with the peer in the sessions setting the app reads; returns it as JS passes it. */
    private String storeSession(byte[] uuid, boolean connected) {
        WTPSession session = new WTPSession(0, uuid);
        session.remoteIP = InetAddress.getLoopbackAddress();
        // A session counts as connected only with mode, signToken and an expiry 60 s ahead;
        // without them it stays unauthenticated, as the connect test needs.
        if (connected) {
            session.mode = UClientPeer.MODE_HASH;
            session.signToken = TOKEN;
            session.expiredAt = System.currentTimeMillis() / 1000 + 60;
        }
        // commit writes synchronously, so the list is in place before start runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(StorageHelper.SETTINGS_KEY_LOCK, new Gson().toJson(Collections.singletonList(session)))
                .commit();
        return new Gson().toJson(session);
    }

    /**
     * Fails unless the promise resolves within ten seconds, then parses its string value as a JSON
     * object.
     */
    private static JsonObject settled(PromiseImpl promise) throws InterruptedException {
        assertTrue("promise settled", promise.await(10000));
        assertTrue(promise.toString(), promise.isResolved());
        return JsonParser.parseString((String) promise.getValue()).getAsJsonObject();
    }

    /**
     * Counts UClientEvent events whose JSON type field matches; the tests use type 1 with
     * discovery and type 2 with connect.
     */
    private int eventsOfType(int type) {
        int n = 0;
        for (Object data : rn.eventData("UClientEvent")) {
            if (JsonParser.parseString((String) data).getAsJsonObject().get("type").getAsInt() == type) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void discoveryRefusesAckWithoutValidSignature() throws Exception {
        rn.call("UClientManager", "start");
        // The peer's ack has no valid signature, so discovery resolves an empty list after exactly
        // one type-1 request, while type-1 events are still emitted.
        PromiseImpl promise = rn.call("UClientManager", "discovery", 1, Arrays.asList("127.0.0.1"));

        assertTrue(promise.await(10000));
        assertEquals("[]", promise.getValue());
        assertEquals(Collections.singletonList(1), peer.requestTypes());
        assertTrue(eventsOfType(1) > 0);
    }

    @Test
    public void connectRefusesAckWithoutValidSignature() throws Exception {
        String session = storeSession(DEVICE, false);
        rn.call("UClientManager", "start");
        // An unconnected session makes connect send one type-3 request; the unsigned ack makes it
        // reject with code 1000001.
        PromiseImpl promise = rn.call("UClientManager", "connect", 1, session);

        assertTrue(promise.await(10000));
        assertEquals("1000001", promise.getCode());
        assertEquals(Collections.singletonList(3), peer.requestTypes());
        assertTrue(eventsOfType(2) > 0);
    }

    @Test
    public void keepAliveRenewsConnectedSession() throws Exception {
        String session = storeSession(DEVICE, true);
        rn.call("UClientManager", "start");
        JsonObject renewed = settled(rn.call("UClientManager", "keepAlive", 5, session));

        // The stored expiry was 60 s ahead, so at least 290 s ahead shows the renewal applied the
        // device's new lifetime; the request was encrypted and its element 2 holds the bytes of
        // garrivik.uclienta.
        assertTrue(renewed.get("expiredAt").getAsLong() >= System.currentTimeMillis() / 1000 + 290);
        assertTrue(peer.requests.get(0).encrypted);
        assertEquals("garrivik.uclienta", new String(peer.requests.get(0).element(2)));
    }

    @Test
    public void diagnoseGetsDeviceReply() throws Exception {
        String session = storeSession(DEVICE, true);
        rn.call("UClientManager", "start");
        JsonObject diagnosed = settled(rn.call("UClientManager", "diagnose", 5, session));

        // diagnose sends exactly one request of type 0x0d and resolves with diagnoseData whose
        // processing flag is false.
        assertFalse(diagnosed.getAsJsonObject("diagnoseData").get("processing").getAsBoolean());
        assertEquals(Collections.singletonList(0x0d), peer.requestTypes());
    }

    @Test
    public void diagnoseOfUnknownSessionSavesNotSupportedFile() throws Exception {
        storeSession(DEVICE, true);
        String other = new Gson().toJson(new WTPSession(0, new byte[]{0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f}));
        rn.call("UClientManager", "start");
        PromiseImpl promise = rn.call("UClientManager", "diagnose", 1, other);

        // The other uuid is not stored, so diagnose rejects with "session not found" without any
        // wait, yet still writes a zip named after the uuid in lowercase hex under files/uclient,
        // holding <uuid>/notsupport.txt.
        assertTrue(promise.isRejected());
        assertEquals("session not found", promise.getMessage());
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(
                new File(app.getFilesDir(), "uclient/0a0b0c0d0e0f.zip")))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("0a0b0c0d0e0f/notsupport.txt", entry.getName());
            assertTrue(new String(zip.readAllBytes()).contains("not support"));
        }
    }

    @Test
    public void execAMBCmdReturnsDeviceReply() throws Exception {
        String session = storeSession(DEVICE, true);
        rn.call("UClientManager", "start");
        JsonObject done = settled(rn.call("UClientManager", "execAMBCmd", 5, session, "{\"cmd\":\"show version\"}"));

        // cmdData.rep is itself a JSON string: its req echoes the command sent, and uuid names the
        // device.
        JsonObject rep = JsonParser.parseString(done.getAsJsonObject("cmdData").get("rep").getAsString()).getAsJsonObject();
        assertEquals("show version", rep.getAsJsonObject("req").get("cmd").getAsString());
        assertEquals("020000001161", rep.get("uuid").getAsString());
    }

    @Test
    public void execAMBCmdReplyCompletesOnlyTheSessionOfItsSender() throws Exception {
        WTPSession other = new WTPSession(0, new byte[]{0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f});
        other.remoteIP = InetAddress.getByName("127.0.0.3");
        other.mode = UClientPeer.MODE_HASH;
        other.signToken = TOKEN;
        other.expiredAt = System.currentTimeMillis() / 1000 + 60;
        String session = storeSession(DEVICE, true);
        // Overwrites the single-session list storeSession saved so both sessions are stored.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(StorageHelper.SETTINGS_KEY_LOCK,
                new Gson().toJson(Arrays.asList(other, new Gson().fromJson(session, WTPSession.class)))).commit();
        rn.call("UClientManager", "start");
        PromiseImpl waiting = rn.call("UClientManager", "execAMBCmd", 1, new Gson().toJson(other), "{\"cmd\":\"reboot\"}");
        settled(rn.call("UClientManager", "execAMBCmd", 5, session, "{\"cmd\":\"show version\"}"));

        // The peer's reply to the second command must not complete the first session's waiting
        // promise, which later rejects instead.
        assertTrue(waiting.await(10000));
        assertTrue(waiting.isRejected());
    }

    @Test
    public void getSessionsListsStoredSessionsUntilHostDestroyReleasesClient() throws Exception {
        String session = storeSession(DEVICE, true);
        rn.call("UClientManager", "start");
        PromiseImpl sessions = rn.call("UClientManager", "getSessions");
        // getSessions resolves at once from the stored list.
        assertEquals("127.0.0.1", JsonParser.parseString((String) sessions.getValue())
                .getAsJsonArray().get(0).getAsJsonObject().get("remoteIP").getAsString());

        // After onHostDestroy releases the client, keepAlive rejects and the peer receives
        // nothing.
        rn.onHostDestroy();
        PromiseImpl promise = rn.call("UClientManager", "keepAlive", 1, session);
        assertTrue(promise.await(10000));
        assertTrue(promise.isRejected());
        assertTrue(peer.requests.isEmpty());
    }

    @Test
    public void startAfterHostDestroyMakesANewClient() throws Exception {
        String session = storeSession(DEVICE, true);
        rn.call("UClientManager", "start");
        rn.onHostDestroy();
        // start after onHostDestroy builds a new client, so keepAlive works again.
        rn.call("UClientManager", "start");
        settled(rn.call("UClientManager", "keepAlive", 5, session));
    }

    @Test
    public void refusesBadCrcAndKeepsListeningAfterMalformedPacket() throws Exception {
        String session = storeSession(DEVICE, true);
        rn.call("UClientManager", "start");
        // With BAD_CRC the reply fails its check; keepAlive rejects with 1000001 after exactly one
        // request.
        peer.fault = UClientPeer.Fault.BAD_CRC;
        PromiseImpl refused = rn.call("UClientManager", "keepAlive", 1, session);
        assertTrue(refused.await(10000));
        assertEquals("1000001", refused.getCode());
        assertEquals(1, peer.requests.size());

        // With MALFORMED_FIRST set, keepAlive still resolves, which shows the receiving side goes
        // on listening after a malformed packet.
        peer.fault = UClientPeer.Fault.MALFORMED_FIRST;
        settled(rn.call("UClientManager", "keepAlive", 5, session));
    }
}
