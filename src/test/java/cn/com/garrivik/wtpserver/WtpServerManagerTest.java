package cn.com.garrivik.wtpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.ibolo1.NativeNativeBridge.WtpServerManager;
import cn.com.garrivik.wtpserver.util.FileUtils;
import cn.yw.library.helper.SPHelper;

import androidx.room.MultiInstanceInvalidationService;

import com.facebook.react.ReactInstance;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipInputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/**
 * WtpServerManager (JS name) with the WebService it binds: the AndServer routes on port 16383 over
 * real HTTP from 127.0.0.1, the Room cache, driver downloads from the backend stand-in, logs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WtpServerManagerTest {
    /**
     * Module name passed to every rn.call.
     */
    private static final String M = "WtpServerManager";
    /**
     * Fixed address of the server; waitForPort probes the same host and port.
     */
    private static final String URL = "http://127.0.0.1:16383";
    private static final MediaType JSON = MediaType.parse("application/json");

    /**
     * One client for every request, including the backend login.
     */
    private final OkHttpClient http = new OkHttpClient();
    private Application app;
    private ReactInstance rn;
    /**
     * Controllers in reverse order of creation, since bindable inserts at the front. After start
     * this holds WebService before the invalidation service, so WebService is destroyed first.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * The directory every file assertion reads from.
     */
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The file root is kept once per process; each test has its own files dir.
        ReflectionHelpers.setStaticField(FileUtils.class, "mRootDir", null);
        root = new File(app.getFilesDir(), "webserver");
        // The package supplies only this module and no view managers.
        rn = new ReactInstance(app, Collections.<ReactPackage>singletonList(new ReactPackage() {
            public List<NativeModule> createNativeModules(ReactApplicationContext c) {
                return Collections.<NativeModule>singletonList(new WtpServerManager(c));
            }

            public List<ViewManager> createViewManagers(ReactApplicationContext c) {
                return Collections.emptyList();
            }
        }));
        // A resumed host activity gives the module a current activity;
        // stopUnbindsWithoutAnActivity removes it again.
        rn.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        destroyServices();
    }

    /** What the system does on bindService(BIND_AUTO_CREATE): create the service and hand over its binder. */
    private void bindable(Class<? extends Service> type) {
        // The same intent builds the service and registers its binder, so a bind with an equal
        // intent is handed this service's binder.
        Intent intent = new Intent(app, type);
        // Only create runs here; the bind itself comes from the module.
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
        services.add(0, controller);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                controller.get().onBind(intent));
    }

    /** startWtpServer; WebService opens the database, and Room binds its invalidation service. */
    private void start() throws Exception {
        // Both binders are registered before startWtpServer is called, so the binds it triggers
        // find them.
        bindable(MultiInstanceInvalidationService.class);
        bindable(WebService.class);
        PromiseImpl started = rn.call(M, "startWtpServer");
        // Idling runs the posted main-looper work before the promise is read.
        idle();
        assertTrue(started.toString(), started.isResolved());
        // The port is polled because it may open only after the promise resolves.
        assertTrue("server listens", waitForPort(true));
    }

    /** A bound-only service whose last client has unbound is destroyed by the system. */
    private void destroyServices() throws Exception {
        for (ServiceController<? extends Service> controller : services) {
            controller.destroy();
        }
        // The port wait runs only when something was created, so tests that never start the
        // server, or that already cleaned up, skip it.
        if (!services.isEmpty()) {
            services.clear();
            assertTrue("server closed", waitForPort(false));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitForPort(boolean open) throws InterruptedException {
        // Up to 100 tries 100 ms apart, about ten seconds in all. The main looper is idled before
        // each probe so that opening or closing work can run.
        for (int i = 0; i < 100; i++) {
            idle();
            // A successful connect means open and a failed one means closed; the try block closes
            // the socket at once.
            try (Socket s = new Socket("127.0.0.1", 16383)) {
                if (open) {
                    return true;
                }
            } catch (Exception e) {
                if (!open) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    /**
     * Asserts the HTTP status, then returns the whole body as a string; the response is closed
     * either way.
     */
    private String send(Request request, int status) throws Exception {
        try (Response response = http.newCall(request).execute()) {
            assertEquals(status, response.code());
            return response.body().string();
        }
    }

    private static Object settled(PromiseImpl promise) throws InterruptedException {
        // For calls that settle later than the call itself. Fails if the promise is not settled in
        // time or was rejected.
        assertTrue("promise settled", promise.await(10000));
        assertTrue(promise.toString(), promise.isResolved());
        return promise.getValue();
    }

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Lower-case hex with two digits per byte, so the byte 0x0a becomes 0a, the form put in
        // the sha1 field below.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parents, so paths like driver/9/ssh.json can be written directly.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void serverAnswersDriverAndUploadRoutesUntilStopped() throws Exception {
        start();
        // Box 7 has mac aa:bb:cc:dd:ee:ff, CI 3 sits on box 7, and driver 9 of type SSH serves CI
        // 3.
        rn.call(M, "syncWtps", "[{\"id\":7,\"name\":\"box\",\"mac\":\"aa:bb:cc:dd:ee:ff\"}]");
        rn.call(M, "syncCi", "[{\"id\":3,\"wtp\":7,\"name\":\"core/sw:1\",\"ip\":\"10.0.0.3\"}]");
        rn.call(M, "syncDrivers", "[{\"driverId\":9,\"ci\":3,\"type\":\"SSH\",\"url\":\"http://h/d/ssh.json\",\"localFile\":\"ssh.json\"}]");
        // The driver file goes under the driver id, not the CI id.
        write(new File(root, "driver/9/ssh.json"), "{\"login\":\"admin\"}");

        // The route names the type in lower case while the synced type is SSH, and the body is the
        // file exactly as written.
        assertEquals("{\"login\":\"admin\"}", send(new Request.Builder().url(URL + "/box/v1/ci/3/driver/ssh").build(), 200));
        JsonObject missing = JsonParser.parseString(send(new Request.Builder().url(URL + "/box/v1/ci/3/driver/telnet").build(), 200)).getAsJsonObject();
        // A type without a driver still gets HTTP 200; the failure is the ret_code 100003 in the
        // JSON body.
        assertEquals(100003, missing.get("ret_code").getAsInt());

        String log = "{\"ci_id\":3,\"ts\":1700000000,\"level\":1,\"module\":\"ssh\",\"action\":\"login\",\"step\":\"connected\",\"code\":0}";
        assertEquals("{\"ret_code\":10000,\"ret_msg\":\"success\",\"data\":{}}",
                send(new Request.Builder().url(URL + "/box/v1/ci/3/driver/push").post(RequestBody.create(JSON, log)).build(), 200));
        // The log is filed under the CI id and named after the CI's name with / and : turned into
        // _, so core/sw:1 becomes core_sw_1.log.
        assertTrue(read(new File(root, "log/3/core_sw_1.log")).contains("\"step\":\"connected\""));

        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "wtp.log", RequestBody.create(MediaType.parse("text/plain"), "boot ok\n")).build();
        assertTrue(send(new Request.Builder().url(URL + "/box/v1/boxid/7/file/wtp.log").post(upload).build(), 200).contains("10000"));
        // Uploads for box 7 go under its mac with the colons removed: aa:bb:cc:dd:ee:ff becomes
        // aabbccddeeff.
        assertEquals("boot ok\n", read(new File(root, "log/wtps/aabbccddeeff/wtp.log")));
        // A box the cache does not know is filed under its id.
        send(new Request.Builder().url(URL + "/box/v1/boxid/8/file/wtp.log").post(upload).build(), 200);
        assertEquals("boot ok\n", read(new File(root, "log/wtps/8/wtp.log")));

        // Idling lets the posted events arrive before they are read.
        idle();
        String events = rn.eventData("WTPMessageEvent").toString();
        assertTrue(events, events.contains("AI_MAIN_LOG") && events.contains("connected") && events.contains("save log wtp.log"));
        rn.call(M, "stopWtpServer");
        idle();
        // Stopping unbinds exactly one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // Destroying here leaves tearDown with an empty list, so it does not wait a second time.
        destroyServices();
    }

    @Test
    public void secondStartWhileBindingResolvesWithTheFirst() throws Exception {
        bindable(MultiInstanceInvalidationService.class);
        bindable(WebService.class);
        // The second start is made before any idle, while WebService is still being bound, and one
        // idle is enough to resolve both promises.
        PromiseImpl first = rn.call(M, "startWtpServer");
        PromiseImpl second = rn.call(M, "startWtpServer");
        idle();
        assertTrue(first.toString(), first.isResolved());
        assertTrue(second.toString(), second.isResolved());
        assertTrue("server listens", waitForPort(true));
    }

    @Test
    public void stopUnbindsWithoutAnActivity() throws Exception {
        start();
        // The host activity is destroyed first, so stopping must unbind without one.
        rn.onHostDestroy();
        rn.call(M, "stopWtpServer");
        idle();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void nonNumericCiIdIsRejected() throws Exception {
        start();
        // abc is refused with HTTP 403 before any log is written, so not even the log directory
        // exists.
        send(new Request.Builder().url(URL + "/box/v1/ci/abc/driver/push").post(RequestBody.create(JSON, "{}")).build(), 403);
        assertFalse(new File(root, "log").exists());
    }

    @Test
    public void syncedCacheIsReadBackAndMirrorsTheLastSync() throws Exception {
        start();
        assertEquals(true, rn.call(M, "syncWtps", "[{\"id\":1,\"mac\":\"m1\"},{\"id\":2,\"mac\":\"m2\"}]").getValue());
        rn.call(M, "syncCi", "[{\"id\":5,\"wtp\":1,\"name\":\"r1\"}]");
        rn.call(M, "syncSafeboxes", "[{\"id\":4,\"userName\":\"root\",\"password\":\"pw\",\"ci\":5,\"protocolType\":\"ssh\"}]");
        rn.call(M, "syncDrivers", "[{\"driverId\":11,\"ci\":5,\"type\":\"ssh\",\"url\":\"http://h/d/a.json\",\"localFile\":\"a.json\"},"
                + "{\"driverId\":12,\"ci\":5,\"type\":\"telnet\",\"url\":\"http://h/d/b.json\",\"localFile\":\"b.json\"}]");
        // Each sync replaces its whole table. The second syncWtps drops box 1 and the second
        // syncDrivers drops driver 12, while cis and safeboxes, synced once, stay.
        rn.call(M, "syncWtps", "[{\"id\":2,\"mac\":\"m2b\"}]");
        rn.call(M, "syncDrivers", "[{\"driverId\":11,\"ci\":5,\"type\":\"ssh\",\"url\":\"http://h/d/a.json\",\"localFile\":\"a.json\"}]");

        JsonObject cached = JsonParser.parseString((String) rn.call(M, "cachedData").getValue()).getAsJsonObject();
        assertEquals("[{\"id\":2,\"mac\":\"m2b\"}]", cached.get("wtps").toString());
        assertEquals("r1", cached.getAsJsonArray("cis").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("root", cached.getAsJsonArray("safeBoxes").get(0).getAsJsonObject().get("userName").getAsString());
        assertEquals(1, cached.getAsJsonArray("drivers").size());

        // Not downloaded yet: the driver is marked as not cached, and its data is not there.
        JsonArray drivers = JsonParser.parseString((String) rn.call(M, "cacheDrivers4Ci", 5).getValue()).getAsJsonArray();
        // With no file on disk, localFile comes back as an empty string and the SSH driver data is
        // rejected.
        assertEquals("", drivers.get(0).getAsJsonObject().get("localFile").getAsString());
        assertTrue(rn.call(M, "getDriverData4Ci", "SSH").isRejected());

        // Once the file exists under driver 11, the same calls return its name and its contents,
        // and the lower-case ssh driver is found by SSH.
        write(new File(root, "driver/11/a.json"), "{\"a\":1}");
        drivers = JsonParser.parseString((String) rn.call(M, "cacheDrivers4Ci", 5).getValue()).getAsJsonArray();
        assertEquals("a.json", drivers.get(0).getAsJsonObject().get("localFile").getAsString());
        assertEquals("{\"a\":1}", rn.call(M, "getDriverData4Ci", "SSH").getValue());
    }

    @Test
    public void downloadDriversFetchesWithTheUsersToken() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            backend.addAccount("alice", "secret1");
            // auth marks this file as needing a logged-in token.
            backend.putFile("/iteam/v2/driver/21/cisco.json", "{\"vendor\":\"cisco\"}".getBytes(StandardCharsets.UTF_8),
                    "application/json").auth = true;
            // SPHelper is initialised before the token is saved.
            SPHelper.init(app);
            UserDataManager.saveCurrentToken(login(backend.getBaseUrl(), "alice", "secret1"));
            start();

            // The entry has no localFile; the result's cisco.json matches the last part of the
            // url, and sha1 is the digest of the exact body served.
            String json = "[{\"driverId\":21,\"ci\":3,\"type\":\"ssh\",\"url\":\"" + backend.getBaseUrl() + "/iteam/v2/driver/21/cisco.json\","
                    + "\"sha1\":\"" + sha1("{\"vendor\":\"cisco\"}") + "\"}]";
            // settled waits for the later result, a JSON array whose entry has downloadDone and
            // localFile set.
            JsonObject file = JsonParser.parseString((String) settled(rn.call(M, "downloadDrivers", json)))
                    .getAsJsonArray().get(0).getAsJsonObject();
            assertTrue(file.get("downloadDone").getAsBoolean());
            assertEquals("cisco.json", file.get("localFile").getAsString());
            assertEquals("{\"vendor\":\"cisco\"}", read(new File(root, "driver/21/cisco.json")));
            assertTrue(rn.eventData("WTPMessageEvent").toString().contains("download_driver"));
        } finally {
            // The backend is stopped even when an assertion fails.
            backend.stop();
        }
    }

    /** Logs in on the backend as the login screen does (text code, then name and password); returns the token. */
    private String login(String base, String name, String password) throws Exception {
        // First request: a four-character text code. The reply carries the temp token in a header
        // and the code in data.checkcode.
        Request generate = new Request.Builder().url(base + "/identity/v2/checkcode/generate")
                .post(RequestBody.create(JSON, "{\"checkcode\":{\"method\":\"text\",\"text\":{\"length\":4}}}")).build();
        String tempToken;
        String code;
        try (Response response = http.newCall(generate).execute()) {
            tempToken = response.header("X-Temp-Token");
            code = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("checkcode").getAsString();
        }
        // Second request: the temp token goes back in the header, and the code, name and password
        // go in the body. The token is read from the X-Auth-Token header.
        Request login = new Request.Builder().url(base + "/identity/v2/admin/login").header("X-Temp-Token", tempToken)
                .post(RequestBody.create(JSON, "{\"auth\":{\"identity\":{\"checkcode\":\"" + code + "\",\"password\":{\"user\":"
                        + "{\"name\":\"" + name + "\",\"password\":\"" + password + "\"}}}}}")).build();
        try (Response response = http.newCall(login).execute()) {
            return response.header("X-Auth-Token");
        }
    }

    @Test
    public void appLogIsZippedAsTheLogAttachment() throws Exception {
        // No server is started here; the log calls work without it.
        assertEquals(true, rn.call(M, "createAppLog").getValue());
        assertEquals(true, rn.call(M, "addAppLog", "app started\n").getValue());
        assertEquals(true, rn.call(M, "closeAppLog").getValue());
        assertEquals("app started\n", read(new File(root, "log/app.log")));

        assertEquals(true, rn.call(M, "zipLogs").getValue());
        String path = (String) rn.call(M, "logAttachmentPath").getValue();
        assertNotNull(path);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
            // The first entry in the zip is named with a leading slash, /log/app.log.
            assertEquals("/log/app.log", zip.getNextEntry().getName());
        }
        // Checked by pattern, so any dotted numeric host on port 16383 passes.
        assertTrue(((String) rn.call(M, "getWtpHttpServerUrl").getValue()).matches("http://[0-9.]+:16383"));
    }
}
