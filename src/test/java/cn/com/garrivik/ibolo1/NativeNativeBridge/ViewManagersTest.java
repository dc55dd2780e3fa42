/*
 * Tests IboloPackage's native view managers by creating views through RnHost's React instance with
 * a tag and props. The scanner view is fed a drawn Code 39 screen picture, and its results arrive
 * as "scanResultCallBack" events only while the host is resumed. The chat, halo and video views
 * are checked for their registration names, the running pulsator and the tag as view id. The web
 * view's file input opens a picker and receives the picked file through ABWebViewManager.instance.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.garrivik.app.widget.HaloView;
import cn.com.garrivik.ibolo1.R;

import com.facebook.react.bridge.JavaScriptEvents;
import com.facebook.react.bridge.ReadableMap;
import com.huawei.hms.hmsscankit.RemoteView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/** The native components of IboloPackage, created and given their props as React Native does. */
@RunWith(RobolectricTestRunner.class)
public class ViewManagersTest {
    private RnHost host;

    @Before
    public void setUp() {
        host = new RnHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A camera picture of the screen showing the Code 39 symbol "*text*" across its middle. */
    private Bitmap code39Picture(String text) {
        // Each character maps to a 9-bit pattern, read from the highest bit down, one bit per
        // element.
        Map<Character, Integer> patterns = new HashMap<>();
        patterns.put('*', 0x094);
        patterns.put('G', 0x00D);
        patterns.put('W', 0x1C0);
        patterns.put('7', 0x025);
        DisplayMetrics screen = host.activity.getResources().getDisplayMetrics();
        // The picture is the full screen size and starts all white, so only the drawn bars are
        // dark.
        Bitmap picture = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // Drawing starts 80 pixels left of the horizontal center.
        int x = screen.widthPixels / 2 - 80;
        for (char c : ("*" + text + "*").toCharArray()) {
            for (int element = 0; element < 9; element++) {
                // A 1 bit makes the element 5 pixels wide and a 0 bit makes it 2 pixels wide.
                int width = (patterns.get(c) >> (8 - element) & 1) == 1 ? 5 : 2;
                // Only even elements (0, 2, …, 8) are painted black. Odd elements are left white
                // but still advance x by their width.
                for (int i = 0; i < width && element % 2 == 0; i++) {
                    // Each bar is a band 40 pixels tall centred on the screen's middle row.
                    for (int y = screen.heightPixels / 2 - 20; y < screen.heightPixels / 2 + 20; y++) {
                        picture.setPixel(x + i, y, Color.BLACK);
                    }
                }
                x += width;
            }
            // A 2-pixel white gap separates characters.
            x += 2;
        }
        return picture;
    }

    /**
     * Keeps only the scanner's events, in the order they were emitted.
     */
    private List<JavaScriptEvents.Event> scanResults() {
        List<JavaScriptEvents.Event> results = new java.util.ArrayList<>();
        for (JavaScriptEvents.Event event : host.rn.getEvents()) {
            if ("scanResultCallBack".equals(event.name)) results.add(event);
        }
        return results;
    }

    @Test
    public void qrCodeViewHandsWhatItScansToJavaScriptWhileTheHostIsResumed() {
        // The view is created with tag 7 and no props. That tag must come back on the event, and
        // the registration name is looked up by it.
        RemoteView scanner = (RemoteView) host.rn.createView("QRCodeView", 7, Collections.<String, Object>emptyMap());
        scanner.onPreviewFrame(code39Picture("GW7"));

        assertEquals(1, scanResults().size());
        assertEquals(7, scanResults().get(0).viewTag);
        assertEquals("GW7", ((ReadableMap) scanResults().get(0).data).getString("result"));
        assertEquals("onScanResultCallBack", host.rn.getRegistrationName(7, "scanResultCallBack"));

        // the view follows the host: paused, it scans nothing; resumed, it scans again
        host.rn.onHostPause();
        scanner.onPreviewFrame(code39Picture("GW7"));
        // While paused, the frame adds no event and the count stays at 1.
        assertEquals(1, scanResults().size());
        host.rn.onHostResume(host.activity);
        scanner.onPreviewFrame(code39Picture("GW7"));
        assertEquals(2, scanResults().size());
    }

    @Test
    public void chatHaloAndVideoViewsAreCreatedWithTheirProps() {
        Map<String, Object> props = new HashMap<>();
        props.put("imUserId", "u1");
        props.put("showVoice", true);
        host.rn.createView("Chatlayout", 8, props);
        // The view's event is registered under the same name it is emitted with.
        assertEquals("onPressStartVoice", host.rn.getRegistrationName(8, "onPressStartVoice"));

        HaloView halo = (HaloView) host.rn.createView("HaloView", 9, Collections.<String, Object>emptyMap());
        // The pulsator is already running as soon as the view is created, with no props set.
        assertTrue(((PulsatorLayout) halo.findViewById(R.id.pulsator)).isStarted());
        View video = host.rn.createView("ChatVideo", 10, Collections.<String, Object>emptyMap());
        // The video view's id is the React tag it was created with.
        assertEquals(10, video.getId());
    }

    @Test
    public void webViewFileInputOpensThePicker() {
        WebView web = (WebView) host.rn.createView("ABWebView", 11, Collections.<String, Object>emptyMap());
        // A minimal chooser request whose createIntent is an ACTION_GET_CONTENT intent for any
        // type.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        boolean[] firstAnswered = {false};
        // Records whether the first callback was answered with null.
        ValueCallback<Uri[]> first = value -> firstAnswered[0] = value == null;
        // Returning true tells the WebView that the client will answer the callback itself.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, first, params));
        // The picker is started for a result with ABWebViewManager's request code, which is how
        // the result is routed back later.
        ShadowActivity.IntentForResult picker = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(ABWebViewManager.REQUEST_CODE_FILE_CHOOSER, picker.requestCode);

        // a second file input while the picker is open: the first one is answered with nothing
        Uri[][] picked = {null};
        // A second request arrives while the first is still pending.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, params);
        assertTrue(firstAnswered[0]);

        // the picked file, handed on as MainActivity.onActivityResult does, reaches the page
        Uri file = Uri.parse("content://org.example.files/document/7");
        // The result is handed to the static instance with the picker's request code, and the Uri
        // from getData reaches the second callback as a one-element array.
        ABWebViewManager.instance.onActivityResult(host.activity, picker.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }
}
