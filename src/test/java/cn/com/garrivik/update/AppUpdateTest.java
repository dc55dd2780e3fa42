package cn.com.garrivik.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.garrivik.app.service.DownLoadInfo;
import cn.com.garrivik.update.net.AppUpdateOutput;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.FileUtils;
import cn.yw.library.utils.GsonUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** U1: the update check, the update dialog and the APK download against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateTest {

    private BackendServer server;
    private Application app;
    private Activity activity;
    private final List<EventBean> events = new ArrayList<>();

    public class Events {
        @Subscribe
        public void on(EventBean bean) {
            events.add(bean);
        }
    }

    private final Events listener = new Events();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        SPHelper.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(listener);
        // FileProvider caches its roots statically, while Robolectric gives every test new directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        UpdateService.isDownLoading = false;
        server.stop();
    }

    /** TEMPORARY way in until the common layer compiles: E25 read by hand. */
    private UpdateDialog check() throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "/open/v1/app/version").openStream()) {
            JsonObject env = JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
            AppUpdateOutput out = new Gson().fromJson(env.get("data"), AppUpdateOutput.class);
            UpdateHelper.handleUpdate(activity, server.getBaseUrl(), false, 0, Activity.class, "iBolo", out, null);
        }
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(UpdateDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Runs the service the dialog started, as Android would, until it posts its result. */
    private void runDownload() throws InterruptedException {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        while (UpdateService.isDownLoading && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadResumesWithRangeChecksMd5AndInstallsThroughFileProvider() throws Exception {
        byte[] apk = new byte[40000];
        new Random(7).nextBytes(apk);
        server.setAppVersion(2, "2.0.0", "fixes", false, apk);
        // an earlier download stopped after 15000 bytes
        File part = new File(new File(FileUtils.getFILECacheDir(app), "update"), "app_2.apk");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), Arrays.copyOf(apk, 15000));
        DownLoadInfo info = new DownLoadInfo();
        info.url = server.getBaseUrl() + "/download/app-2.apk";
        info.start = 15000;
        info.length = apk.length;
        info.savePath = part.getPath();
        SPHelper.saveStringData("down_load_app_info", GsonUtil.toJson(info));

        UpdateDialog dialog = check();
        dialog.findViewById(R.id.tv_install).performClick();
        runDownload();

        assertTrue(server.requests().contains("GET /download/app-2.apk Range: bytes=15000-39999"));
        assertTrue(Arrays.equals(apk, Files.readAllBytes(part.toPath())));
        assertEquals(1000001, events.get(0).eventCode);
        assertEquals(37L, events.get(0).obj);
        assertEquals(1000003, events.get(events.size() - 1).eventCode);
        assertEquals("100%", text(dialog, R.id.tv_progress_text));
        assertEquals("Install", text(dialog, R.id.tv_install));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("cn.com.garrivik.ibolo1.fileprovider", install.getData().getAuthority());
        dialog.findViewById(R.id.tv_install).performClick();   // "Install" again, from the dialog
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aDamagedDownloadFailsTheMd5Check() throws Exception {
        byte[] apk = new byte[20000];
        new Random(3).nextBytes(apk);
        server.setAppVersion(2, "2.0.0", "fixes", false, apk);
        byte[] damaged = apk.clone();
        damaged[100] ^= 1;
        server.putFile("/download/app-2.apk", damaged, "application/vnd.android.package-archive");

        UpdateDialog dialog = check();
        dialog.findViewById(R.id.tv_install).performClick();
        runDownload();

        assertEquals(app.getString(R.string.apk_md5_check_failed_content), text(dialog, R.id.tv_select_area_title));
        assertEquals("Continue", text(dialog, R.id.tv_install));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
