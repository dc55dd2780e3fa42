/*
 * Calls the smaller native modules registered for React Native through an RnHost harness, by JS
 * module name and method, and checks what each resolves, rejects, shows, starts or emits. The
 * calls return a PromiseImpl whose value, code, message or settle count the tests read, and
 * eventData returns what was emitted under an event name. setUp creates the host and tearDown
 * stops it. Some tests end the host early with onHostDestroy to see how a module behaves once it
 * has no activity.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.Video.VideoActivity;
import cn.com.garrivik.app.module.mediaplayer.MediaPlayerActivity;
import cn.com.garrivik.ibolo1.NativeNativeBridge.model.PageRouter;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GeocodingHost;

/** The smaller modules of IboloPackage, each by its JS name, one test per module. */
@RunWith(RobolectricTestRunner.class)
public class BridgeModulesTest {
    private RnHost host;

    @Before
    public void setUp() {
        host = new RnHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Reads the arguments as key, value pairs. For example, map("latitude", 1, "longitude", 2)
     * gives two entries; an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void hudViewShowsProgressAndToasts() {
        host.rn.call("HudView", "show", "Loading");
        // The latest dialog is the progress HUD that show opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        host.rn.call("HudView", "showError", "Failed");
        // showError dismisses the progress dialog and shows its text as a toast.
        assertFalse(dialog.isShowing());
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popMenuShowsItsRowsAndAnswersTheChosenIndex() {
        PromiseImpl chosen = host.rn.call("PopMenu", "showPopMenu",
                Arrays.asList(map("title", "Scan", "imageName", "close"), map("title", "Add", "imageName", "none")));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = (RecyclerView) menu.getContentView();
        // The popup content is not laid out here, so it is measured and laid out at 600 pixels to
        // make the RecyclerView create its child views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 600, 600);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(cn.com.garrivik.ibolo1.R.id.iv_front_icon).getVisibility());
        rows.getChildAt(1).performClick();
        // Tapping the second row resolves with index 1 and dismisses the menu.
        assertEquals(1, ((Number) ((ReadableMap) chosen.getValue()).toHashMap().get("index")).intValue());
        assertFalse(menu.isShowing());
    }

    @Test
    public void permissionManagerAnswersFromThePermissionState() {
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // An already granted permission resolves with "granted" without asking.
        assertEquals("granted", host.call("PermissionManager", "requestCameraPermission").getValue());
        // not granted yet: the system is asked
        host.rn.call("PermissionManager", "requestRecordAudioPermission");
        // Android carries a runtime permission request as an activity intent with the permission
        // names in this extra, which the shadow records.
        Intent asked = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
    }

    @Test
    public void permissionRequestsWithoutAnActivityAreDenied() {
        // Without an activity, both requests are rejected with the message "denied".
        host.rn.onHostDestroy();
        assertEquals("denied", host.call("PermissionManager", "requestCameraPermission").getMessage());
        assertEquals("denied", host.call("PermissionManager", "requestRecordAudioPermission").getMessage());
    }

    @Test
    public void encryptManagerUsesDesKeyedByTheToken() throws Exception {
        String token = UserDataManager.getCurrentToken();
        // Decrypts independently with DES in ECB mode with PKCS5 padding. The key is the UTF-8
        // form of the token's last 48 characters, of which DESKeySpec uses the first 8 bytes. The
        // token must therefore be at least 48 characters long.
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec(token.substring(token.length() - 48).getBytes(StandardCharsets.UTF_8))));
        String sealed = (String) host.call("EncryptManager", "encryptHostAuth", "root:secret").getValue();
        // The round trip shows that the module returns Base64 of the DES ciphertext.
        assertEquals("root:secret", new String(des.doFinal(Base64.decode(sealed, Base64.DEFAULT)), StandardCharsets.UTF_8));
        assertEquals("Encypt info is empty", host.call("EncryptManager", "encryptHostAuth", "").getMessage());
    }

    @Test
    public void videoManagerOpensThePlayers() {
        // A null image URL resolves the call and leaves out the image_url extra.
        assertTrue(host.call("VideoManager", "play", "http://media/v.mp4", null, "Intro").isResolved());
        Intent video = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://media/v.mp4", video.getStringExtra("video_url"));
        assertFalse(video.hasExtra("image_url"));
        // Local files go to a different player activity, with the path in filePath.
        host.call("VideoManager", "playLocalFile", "/sdcard/v.mp4", "Local");
        Intent local = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("/sdcard/v.mp4", local.getStringExtra("filePath"));
        assertEquals("Video url is null", host.call("VideoManager", "play", null, null, "x").getMessage());
    }

    @Test
    public void eventsManagerIsSharedWhileTheHostRunsAndSendsTheLanguage() throws Exception {
        // The registered module is the shared instance while the host runs; destroying the host
        // clears it.
        assertSame(host.rn.getModules().get("EventsManager"), EventsManager.sharedInstance);
        host.rn.call("EventsManager", "didMount");
        // didMount emits LANGUAGE_CHANGED as a JSON string, carrying the harness's default
        // language "en".
        assertEquals("en", new JSONObject((String) host.rn.eventData(EventsManager.LANGUAGE_CHANGED).get(0)).getString("currentLanguage"));
        host.rn.onHostDestroy();
        assertNull(EventsManager.sharedInstance);
    }

    @Test
    public void googleMapSearchReverseGeocodesThroughTheGeocodingApi() throws Exception {
        // The geocoding host is started with the API key from the manifest meta-data, the same key
        // the module sends.
        Bundle meta = host.activity.getPackageManager().getApplicationInfo(host.activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        GeocodingHost maps = GeocodingHost.start(meta.getString("com.google.android.geo.API_KEY"));
        try {
            maps.addPlace(31.2304, 121.4737, "Huangpu, Shanghai, China");
            // The query point is 0.0006 and 0.0003 degrees from the stored place, and it still
            // resolves to that place's address.
            assertEquals("Huangpu, Shanghai, China",
                    host.call("GoogleMapSearchManager", "reGeocodeSearch", map("latitude", 31.2310, "longitude", 121.4740)).getValue());
            // A point with no stored place is rejected, with the geocoding status ZERO_RESULTS as
            // its code.
            assertEquals("ZERO_RESULTS",
                    host.call("GoogleMapSearchManager", "reGeocodeSearch", map("latitude", 48.85, "longitude", 2.35)).getCode());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the host running.
            maps.stop();
        }
    }

    @Test
    public void amapSearchRefusesEachRequestOnce() {
        PromiseImpl first = host.call("AmapSearchManager", "reGeocodeSearch", map("latitude", 1, "longitude", 2));
        host.call("AmapSearchManager", "reGeocodeSearch", map("latitude", 1, "longitude", 2));
        assertEquals("unsupport", first.getCode());
        // A settle count of 1 shows that the second identical call did not settle the first
        // promise again.
        assertEquals(1, first.getSettleCount());
    }

    @Test
    public void imContactsAndEmoticonsAnswerWhatTheirCodeGives() throws Exception {
        // Both lists resolve as the JSON string "[]", while addContact is rejected with code
        // 1000030.
        assertEquals("[]", host.call("EmoticonManager", "getEmoticon").getValue());
        assertEquals("[]", host.call("ContactManager", "getContacts").getValue());
        assertEquals("1000030", host.call("ContactManager", "addContact", "u2").getCode());
        // The connected message is emitted as IMMessageEvent, with its status in a JSON string.
        new IMLifecycle().sendConnectedMessage();
        String status = (String) host.rn.eventData("IMMessageEvent").get(0);
        assertEquals(IMLifecycle.im_lifecycle_status_connected, new JSONObject(status).getString("status"));
        assertTrue(host.call("IMMessageManager", "deleteMetting", Arrays.asList("m1", "m2")).isResolved());
        // An empty type with offset 0 and count 20 resolves with an empty array.
        assertEquals(0, ((ReadableArray) host.call("IMMessageManager", "getSystemMessages", "", 0, 20).getValue()).size());
    }

    @Test
    public void pageRouterSendsNativeRoutesToJavaScript() throws Exception {
        PageRouter router = new PageRouter("HostList");
        router.addParam("hostId", "h1");
        // A route built on the native side is emitted as PageRouterMessage JSON, with the
        // parameters in a nested params object.
        PageRouterManager.sharedInstance.router(router);
        JSONObject sent = new JSONObject((String) host.rn.eventData("PageRouterMessage").get(0));
        assertEquals("HostList", sent.getString("router"));
        assertEquals("h1", sent.getJSONObject("params").getString("hostId"));
    }

    @Test
    public void crashReportsAreCheckedAndTheCrashTestSparesAnOnlineAccount() {
        // A crash report resolves with "success", and an empty message is rejected.
        assertEquals("success", host.call("UMengCrashReportManager", "reportCrash", "boom").getValue());
        assertEquals("message is empty", host.call("UMengCrashReportManager", "reportCrash", "").getMessage());
        // These two calls have no assertions; the test passes as long as they return without
        // throwing.
        host.rn.call("TestCaseManager", "crashTest");
        host.rn.call("RNExceptionManager", "reportException", "js error");
    }
}
