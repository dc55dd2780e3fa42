/*
 * Drives the app-update flow under Robolectric against BackendServer. Each test sets the version
 * the server advertises, then triggers a check, either by starting AboutUsActivity or by clicking
 * its update row. It then inspects the UpdateDialog, the intents started, the bytes written to the
 * cache file and the EventBean sequence. setUp registers an EventBus listener that appends every
 * EventBean to events and empties FileProvider's root cache. tearDown unregisters the listener,
 * clears UpdateService's static download flag and stops the screens. Download tests can seed a
 * saved partial state with saveDownloadState; runDownload then runs the UpdateService the dialog
 * asked for until its flag drops.
 */
package cn.com.garrivik.update;

import static cn.com.garrivik.app.module.AppScreens.waitFor;
import static cn.com.garrivik.app.module.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.user.control.AboutUsActivity;
import cn.com.garrivik.app.service.DownLoadInfo;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.FileUtils;
import cn.yw.library.utils.GsonUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The update check (MainApplication's check when a screen starts, and "check for update" on the
 * About screen) against the backend stand-in, the update dialog, and UpdateService's download.
 * The installed version is the manifest's versionCode 1.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private AppScreens screens;
    private BackendServer server;
    private Application app;
    /**
     * Filled in posting order for the whole test, so index 0 is the first event of the download
     * and the last index is its final one.
     */
    private final List<EventBean> events = new ArrayList<>();

    /**
     * An inner (non-static) class so that the subscriber can append to the enclosing test's events
     * list.
     */
    public class Events {
        @Subscribe
        public void on(EventBean bean) {
            events.add(bean);
        }
    }

    /**
     * A single instance, so the object unregistered in tearDown is the same one registered in
     * setUp.
     */
    private final Events listener = new Events();

    @Before
    public void setUp() throws Exception {
        screens = new AppScreens();
        server = screens.server;
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(listener);
        // FileProvider caches its roots statically, while Robolectric gives every test new directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        // The flag is static and outlives the service, so it is reset here; otherwise a later
        // test's runDownload wait could read a stale true.
        UpdateService.isDownLoading = false;
        screens.stop();
    }

    private static UpdateDialog updateDialog() {
        // Waits until the most recent dialog is an UpdateDialog and is on screen; an older dialog
        // that is still showing does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** About screen, the row "check for update". */
    private static void checkForUpdate(AboutUsActivity about) {
        // The list is filled asynchronously, so its single child is awaited before the click.
        RecyclerView list = about.findViewById(cn.com.garrivik.ibolo1.R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);   // AppDataManager.isDidiPlatform(): the update row only
        AppScreens.click(list.getChildAt(0));
    }

    /** Runs the service the dialog started, as Android would, until it has its result. */
    /** The state an interrupted download leaves: url, bytes done, total and file. */
    private void saveDownloadState(File part, int start, int length) {
        // The values are serialized with GsonUtil under the key "down_load_app_info", which is
        // where a resumed download reads its url, bytes done, total length and file path.
        DownLoadInfo info = new DownLoadInfo();
        info.url = server.getBaseUrl() + "/download/app-2.apk";
        info.start = start;
        info.length = length;
        info.savePath = part.getPath();
        SPHelper.saveStringData("down_load_app_info", GsonUtil.toJson(info));
    }

    private void runDownload() {
        // Asserts that the intent the dialog started targets UpdateService, then replays it,
        // because Robolectric records started services without running them.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // create() followed by startCommand(flags 0, startId 1) mirrors the calls Android makes
        // for a first start request.
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        waitFor(() -> !UpdateService.isDownLoading);
    }

    @Test
    public void checkShowsTheUpdateDialogForANewerVersionOnly() {
        // Version code 1 equals the installed versionCode 1, so the check reports "newest" and
        // shows no update dialog.
        server.setAppVersion(1, "1.0.0", "same", false, new byte[10]);
        AboutUsActivity about = screens.start(AboutUsActivity.class);
        checkForUpdate(about);
        waitForText(about, app.getString(R.string.app_update_newest));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // Code 2 is newer than 1 and the update is not forced, so the dismiss button reads "Later"
        // and closes the dialog.
        server.setAppVersion(2, "2.0.0", "fixes", false, new byte[10]);
        checkForUpdate(about);
        UpdateDialog dialog = updateDialog();
        assertEquals("fixes", text(dialog, R.id.tv_content));
        assertEquals("Later", text(dialog, R.id.tv_next_install));
        AppScreens.click(dialog.findViewById(R.id.tv_next_install));
        assertFalse(dialog.isShowing());

        // For a version published as a web page, "install" opens the given URL with an ACTION_VIEW
        // intent instead of downloading.
        server.setAppVersionH5(3, "3.0.0", "web", server.getBaseUrl() + "/app.html");
        checkForUpdate(about);
        UpdateDialog web = updateDialog();
        AppScreens.click(web.findViewById(R.id.tv_install));
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(server.getBaseUrl() + "/app.html"), browser.getData());

        // a forced update: MainApplication checks when a screen starts; "Quit" ends the app
        server.setAppVersion(4, "4.0.0", "must", true, new byte[10]);
        // No click is made here; starting a screen is enough to make the application check for an
        // update.
        AboutUsActivity next = screens.start(AboutUsActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != web);   // the H5 dialog stays open
        dialog = updateDialog();
        assertEquals("Quit", text(dialog, R.id.tv_next_install));
        AppScreens.click(dialog.findViewById(R.id.tv_next_install));
        // Quitting from a forced update finishes every open screen, both the first About screen
        // and the new one.
        assertTrue(next.isFinishing() && about.isFinishing());
    }

    @Test
    public void downloadResumesWithRangeChecksMd5AndInstallsThroughFileProvider() throws Exception {
        byte[] apk = new byte[40000];
        // The fixed seed makes the package bytes the same on every run.
        new Random(7).nextBytes(apk);
        server.setAppVersion(2, "2.0.0", "fixes", false, apk);
        // an earlier download stopped after 15000 bytes
        File part = new File(new File(FileUtils.getFILECacheDir(app), "update"), "app_2.apk");
        part.getParentFile().mkdirs();
        // Only the first 15000 bytes of the package are written, matching start 15000 in the saved
        // state.
        Files.write(part.toPath(), Arrays.copyOf(apk, 15000));
        saveDownloadState(part, 15000, apk.length);

        screens.start(AboutUsActivity.class);
        UpdateDialog dialog = updateDialog();
        AppScreens.click(dialog.findViewById(R.id.tv_install));
        runDownload();

        // The resume asks only for what remains: start 15000, and last byte 40000 − 1 = 39999,
        // because HTTP Range ends are inclusive.
        assertTrue(server.requests().contains("GET /download/app-2.apk Range: bytes=15000-39999"));
        // The whole file must equal the package, so the 25000 resumed bytes must be appended after
        // the 15000 already on disk, not written over them.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(part.toPath())));
        assertEquals(1000001, events.get(0).eventCode);
        assertEquals(37L, events.get(0).obj);
        assertEquals(1000003, events.get(events.size() - 1).eventCode);
        assertEquals("100%", text(dialog, R.id.tv_progress_text));
        assertEquals("Install", text(dialog, R.id.tv_install));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The path under external_cache mirrors FileUtils.getFILECacheDir plus update/app_2.apk,
        // shared through the app's FileProvider authority.
        assertEquals("content://cn.com.garrivik.ibolo1.fileprovider/external_cache/file/update/app_2.apk",
                install.getData().toString());
        // After completion the dialog's button installs the same file again without downloading it
        // a second time.
        AppScreens.click(dialog.findViewById(R.id.tv_install));   // "Install" again, from the dialog
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aResumeWhosePartialFileIsGoneDownloadsTheWholePackage() throws Exception {
        byte[] apk = new byte[20000];
        new Random(5).nextBytes(apk);
        server.setAppVersion(2, "2.0.0", "fixes", false, apk);
        // the saved state tells of 15000 bytes, but the cache file was cleared since
        File part = new File(new File(FileUtils.getFILECacheDir(app), "update"), "app_2.apk");
        // The state is saved but no file is written, so the state claims 15000 bytes while the
        // file does not exist.
        saveDownloadState(part, 15000, apk.length);

        screens.start(AboutUsActivity.class);
        UpdateDialog dialog = updateDialog();
        AppScreens.click(dialog.findViewById(R.id.tv_install));
        runDownload();

        // A resume that trusted the saved offset would leave only the last 20000 − 15000 = 5000
        // bytes, which would fail this comparison against the full 20000.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(part.toPath())));
        assertEquals("Install", text(dialog, R.id.tv_install));
    }

    @Test
    public void aDamagedDownloadFailsTheMd5Check() {
        byte[] apk = new byte[20000];
        new Random(3).nextBytes(apk);
        server.setAppVersion(2, "2.0.0", "fixes", false, apk);
        byte[] damaged = apk.clone();
        // Flips the lowest bit of one byte, so the served file has the right length but different
        // content.
        damaged[100] ^= 1;
        // Replaces the bytes served at the download path after the version was registered with the
        // intact package.
        server.putFile("/download/app-2.apk", damaged, "application/vnd.android.package-archive");

        screens.start(AboutUsActivity.class);
        UpdateDialog dialog = updateDialog();
        AppScreens.click(dialog.findViewById(R.id.tv_install));
        runDownload();

        assertEquals(app.getString(R.string.apk_md5_check_failed_content), text(dialog, R.id.tv_select_area_title));
        assertEquals("Continue", text(dialog, R.id.tv_install));
        // A package that fails the check must never be handed to an installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
