/*
 * Exercises the profile screen that the React Native call openProfileSetting opens on a signed-in
 * harness: nickname edits through an input dialog, the masked display of phone-style nicknames,
 * the layout of the nickname row, and avatar changes by camera or album. setUp opens a fresh
 * UserInfoActivity for every test. The camera test plays the camera app's part: it registers a
 * capture activity, writes a PNG to the URI the screen supplied and delivers the result. It then
 * drives ClipActivity with the crop intent the screen started, because Robolectric records started
 * activities without launching them.
 */
package cn.com.garrivik.app.module.user;

import static cn.com.garrivik.app.module.AppScreens.click;
import static cn.com.garrivik.app.module.AppScreens.dialog;
import static cn.com.garrivik.app.module.AppScreens.waitFor;
import static cn.com.garrivik.app.module.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.user.control.ClipActivity;
import cn.com.garrivik.app.module.user.control.UserInfoActivity;
import cn.com.garrivik.ibolo1.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screen React Native opens: nickname and avatar (camera, crop), both sent as
 * PATCH /identity/v2/admin/profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private AppScreens screens;
    /**
     * Opened in setUp for each test through the bridge and screens.follow.
     */
    private UserInfoActivity info;

    @Before
    public void setUp() {
        screens = new AppScreens().signedIn();
        Activity host = screens.start(Activity.class);
        screens.js(host, "ProfileViewManager", "openProfileSetting", "Alice");
        info = screens.follow(host, UserInfoActivity.class);
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void nicknameIsSavedOnTheServerAndShown() {
        click(info, R.id.item_userName);
        View input = dialog();
        click(input.findViewById(com.yw.library.R.id.tv_dialog_confirm));   // unchanged: only a hint
        // The unchanged name produces the hint toast and no PATCH request.
        assertEquals(info.getString(R.string.modify_name_sample_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(screens.server.requests().contains("PATCH /identity/v2/admin/profile"));

        ((TextView) input.findViewById(com.yw.library.R.id.et_dialog_input)).setText("Ally");
        click(input.findViewById(com.yw.library.R.id.tv_dialog_confirm));
        // The server is checked first, then the shown text, then the local user cache, which
        // confirms the new name reached all three.
        waitFor(() -> "Ally".equals(screens.server.account("alice").nickname));
        waitForText(info, "Ally");
        assertEquals("Ally", UserDataManager.getUserShowNickName(UserDataManager.getCurrentUserId()));
    }

    @Test
    public void prefixedPhoneNicknameIsMaskedInTheMiddle() {
        UserDataManager.updateUserNickName(UserDataManager.getCurrentUserId(), "+8613812345678");
        // Worked example: "+8613812345678" keeps "+86138" and "5678" and turns the four middle
        // digits "1234" into stars, so the length stays 14.
        assertEquals("+86138****5678", UserDataManager.getUserShowNickName(UserDataManager.getCurrentUserId()));
    }

    @Test
    public void nicknameSitsAtTheRightEdgeOfItsRow() {
        View row = info.findViewById(R.id.item_userName);
        View name = row.findViewById(R.id.tv_itemContent);
        assertEquals("alice", ((TextView) name).getText().toString());
        // The text's right edge plus its right margin equals the row's width, so the text sits
        // flush against the end of the row.
        assertEquals(row.getWidth(), name.getRight() + ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).rightMargin);
    }

    @Test
    public void avatarTakenCroppedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted up front, so the screen can issue the capture intent
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        // Implicit activity intents carry CATEGORY_DEFAULT, so the filter needs it for the capture
        // intent to resolve to the registered activity.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        click(info, R.id.item_userHeader);
        click(dialog().findViewById(R.id.tv_photograph));

        // the camera app writes its photo where the screen asked it to, and returns
        Intent shoot = shadowOf(info).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT is the FileProvider URI where the screen expects the photo to be written.
        Uri photo = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 300 by 200 bitmap of a single colour, written as PNG; this is enough content to decode
        // and crop.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        try (OutputStream out = new FileOutputStream(providedFile(app, photo))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data intent is null, as with a camera given EXTRA_OUTPUT: the screen has to read the
        // photo from the file.
        shadowOf(info).receiveResult(shoot, Activity.RESULT_OK, null);

        // The constructor fails the test unless the next activity started for a result is
        // ClipActivity.
        ShadowActivityResult crop = new ShadowActivityResult(info);
        // Started by hand with the recorded intent, because Robolectric does not launch the
        // activities a screen starts.
        ClipActivity clip = screens.start(ClipActivity.class, crop.intent);
        click(clip, R.id.bt_clip);
        waitFor(clip::isFinishing);
        assertNotNull(screens.server.account("alice").avatar);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        String saved = shadowOf(clip).getResultIntent().getStringExtra("path");
        // The cropped file must exist and be non-empty, and the cached avatarUrl must be its file:
        // URI.
        assertTrue(new File(saved).length() > 0);
        assertEquals("file://" + saved, UserDataManager.getCurrentUserInfo().avatarUrl);

        // Hands the crop result back to the profile screen, which completes the round trip;
        // nothing is asserted after this.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
    }

    @Test
    public void albumPickWithoutAFilePathIsRefusedQuietly() {
        // Storage permission is granted so that the album pick starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.item_userHeader);
        click(dialog().findViewById(R.id.tv_albums));
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;

        // the gallery hands back an image whose provider gives no file path
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://org.example.photos/image/7")));
        // Drains every activity started for a result; any crop screen among them fails the test.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(info).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(ClipActivity.class.getName(), next.intent.getComponent().getClassName());   // nothing to crop
        }
    }

    /** The file behind a FileProvider URI of res/xml/file_paths.xml (cache or external cache root). */
    private static File providedFile(Application app, Uri uri) {
        // The first path segment is the FileProvider root name: "cache" maps to the cache
        // directory, and anything else to the external cache directory.
        String root = uri.getPathSegments().get(0);
        File dir = "cache".equals(root) ? app.getCacheDir() : app.getExternalCacheDir();
        // The +2 skips the leading slash and the slash after the root: for "/cache/photo.jpg" the
        // root has length 5, substring(7) gives "photo.jpg".
        return new File(dir, uri.getPath().substring(root.length() + 2));
    }

    /** The next screen the activity started for a result. */
    private static final class ShadowActivityResult {
        /**
         * Kept so that the test can later pass a result back with the same intent.
         */
        final Intent intent;

        ShadowActivityResult(Activity from) {
            intent = shadowOf(from).getNextStartedActivityForResult().intent;
            assertEquals(ClipActivity.class.getName(), intent.getComponent().getClassName());
        }
    }
}
