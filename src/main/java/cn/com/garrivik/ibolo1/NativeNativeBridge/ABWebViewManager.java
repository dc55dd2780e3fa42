/*
 * Bridges a WebView's file-input request to an Activity result. The chrome client stores the
 * page's callback and launches the chooser intent. The activity later passes its result into
 * onActivityResult, which turns it into a Uri array, answers the callback once and clears it. One
 * callback field serves every WebView this manager creates, so only one picker is pending at a
 * time.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Exposed as "ABWebView": a WebView whose file inputs open the system file picker. The picker's
 * result reaches the activity, which hands it back through the static instance.
 */
public class ABWebViewManager extends SimpleViewManager<WebView> {
    /**
     * onActivityResult ignores any result whose request code differs from this one, so no other
     * request started by the activity may use it.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10086;

    public static ABWebViewManager instance;

    /**
     * Holds the pending page callback between launching the picker and receiving its result, and
     * is null when none is pending.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public ABWebViewManager() {
        instance = this;
    }

    @Override
    public String getName() {
        return "ABWebView";
    }

    @Override
    protected WebView createViewInstance(final ThemedReactContext reactContext) {
        WebView webView = new WebView(reactContext);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                Activity activity = reactContext.getCurrentActivity();
                if (activity == null) {
                    // Returning false tells the WebView that no chooser was shown, so the file
                    // input gets no answer from here.
                    return false;
                }
                // A picker still open is answered with nothing before the new one takes its place.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
                return true;
            }
        });
        return webView;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A result that arrives with no pending callback, such as a second delivery, is dropped.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // Stays null on cancel or when no Uri came back, which the WebView takes as no file
        // chosen.
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // A multi-select result arrives as ClipData, while a single pick may arrive only
            // through getData.
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        filePathCallback.onReceiveValue(uris);
        // Cleared so that the callback is answered only once.
        filePathCallback = null;
    }
}
