/*
 * Drives the string manager's language switch and its online string-table update against a local
 * StringTableServer started for each test. setUp must run in order: it starts the server, saves
 * its post address in preferences, picks the updatezip folder, sets a Chinese default locale, sets
 * the privacy flag and then calls startInit, so the manager starts with the server address already
 * saved. Each update test publishes a version and tables on the server, runs update() and checks
 * the callback's result, the table files under updatezip and the saved version.
 */
package cn.com.garrivik.language.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.garrivik.app.module.launch.control.LaunchActivity;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.language.config.Contant;
import cn.com.garrivik.language.config.LanguageModule;
import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.language.update.UpdateUtils;
import cn.com.garrivik.language.util.SharePreUtils;
import cn.yw.library.helper.SPHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StringTableServer;

/**
 * The language switch and the string-table update, with the string manager started as the
 * application starts it. The update's address setting points at the stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class StringTableUpdateTest {
    private Context context;
    private StringTableServer server;
    /**
     * Folder the update unpacks tables into; a table lands at updatezip/<language>/<module>.txt,
     * as the md5 test checks with en/home.txt.
     */
    private File tables;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StringTableServer.start();
        // Must be saved before any update() call, because every update in these tests posts to
        // this address.
        SharePreUtils.setString(context, Contant.PREF_POST_URL, server.postUrl());
        tables = new File(context.getFilesDir(), "updatezip");
        // Chinese default locale at startup is why the first test reads back "cn" as the current
        // language.
        Locale.setDefault(Locale.CHINA);
        // the application starts the string manager once the terms are agreed
        SPHelper.saveBooleanData(LaunchActivity.IS_PRIVACY_AGREE, true);
        MainApplication.getInstance().startInit(null);
    }

    @After
    public void tearDown() {
        // Stops the server so the next test's setUp can start its own.
        server.stop();
    }

    @Test
    public void focusLanguageSwitchesSavesAndTellsListeners() {
        StringManager manager = StringManager.getInstance();
        assertEquals("cn", manager.getCurrentLanguage());
        // A one-element array lets the lambda count calls; the listener runs each time the manager
        // tells views to refresh.
        int[] freshes = {0};
        manager.addViewUpdateListener(() -> freshes[0]++);

        // One switch keeps two codes apart: "en" is saved under pref_langu and used for the
        // locale, while "en_US" is the code reported for uploads.
        manager.focusLanguage(context, LanguageModule.EN);

        assertEquals(1, freshes[0]);
        assertEquals("en", SharePreUtils.getString(context, "pref_langu"));
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("en_US", manager.getCurrentUploadLanguage());
        assertEquals(1, manager.getLanguageItem().index);
    }

    @Test
    public void updateWritesEachModuleTableAndStringsHelperServesIt() throws Exception {
        int[] freshes = {0};
        StringManager.getInstance().addViewUpdateListener(() -> freshes[0]++);
        // The publish arguments are a version, language to module to table text, then two flags:
        // the later tests use the first true to send the tables as one whole zip and the second
        // true to send a wrong md5. Table text is key:value lines, so "title:Hello" maps title to
        // Hello.
        server.publish("1.9", Collections.singletonMap("en", Collections.singletonMap("home", "title:Hello")), false, false);
        // Null means onFinish ran: the listener fired once, the table is readable through
        // StringsHelper and pref_version holds 1.9.
        assertNull(update());
        assertEquals(1, freshes[0]);
        assertEquals("Hello", new StringsHelper(StringModule.HOME).getOnlineString(tables.getPath(), "en", "title"));
        assertEquals("1.9", SharePreUtils.getString(context, "pref_version"));

        // a second update: "1.10" is newer than "1.9", the same version is not
        server.publish("1.10", Collections.singletonMap("en", Collections.singletonMap("home", "title:Hi")), true, false);
        assertNull(update());
        assertEquals("Hi", new StringsHelper(StringModule.HOME).getOnlineString(tables.getPath(), "en", "title"));
        // The third update finds the server version equal to the saved one and ends with "no new
        // version"; the third recorded post carries clientVer 1.10, the version the second update
        // saved.
        assertEquals("no new version", update());
        assertEquals("1.10", server.posts().get(2).get("clientVer").getAsString());
    }

    @Test
    public void tableWithWrongMd5IsNotWritten() throws Exception {
        Map<String, String> home = Collections.singletonMap("home", "title:Hello");
        server.publish("2", Collections.singletonMap("en", home), false, true);
        // The error text begins with a space as the manager reports it; no table file and no saved
        // version remain, so a rejected table leaves no partial state.
        assertEquals(" get data error", update());
        assertFalse(new File(tables, "en/home.txt").exists());
        assertNull(SharePreUtils.getString(context, "pref_version"));
    }

    @Test
    public void wholeZipThatCannotBeUnpackedIsAnErrorAndKeepsTheOldVersion() throws Exception {
        // a plain file where the tables' folder goes: no entry can be written
        tables.delete();
        // createNewFile returns false if the path still exists, so this assert proves the folder
        // was gone before a plain file took its place.
        assertTrue(tables.createNewFile());
        server.publish("3", Collections.singletonMap("en", Collections.singletonMap("home", "title:Hello")), true, false);
        assertEquals(" get data error", update());
        // The failed unpack leaves pref_version unset, so the previous (here absent) version is
        // kept.
        assertNull(SharePreUtils.getString(context, "pref_version"));
    }

    @Test
    public void wholeZipWithoutFolderEntriesUnpacksIntoTheLanguageFolder() throws Exception {
        // The zip holds only a file entry and no separate en/ folder entry, so unZip must create
        // the parent folder itself.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("en/home.txt"));
            zip.write("title:Hello".getBytes(StandardCharsets.UTF_8));
        }
        UpdateUtils.unZip(new ByteArrayInputStream(zipped.toByteArray()), tables.getPath());
        assertEquals("Hello", new StringsHelper(StringModule.HOME).getOnlineString(tables.getPath(), "en", "title"));
    }

    @Test
    public void updateQuitsItsLooperThread() throws Exception {
        // With nothing published, the update ends in "post exception"; the loop below then waits
        // for the thread named Update_Thread to end.
        assertEquals("post exception", update());
        // Polls up to 50 times at 100 ms, about five seconds, before the final check.
        for (int i = 0; i < 50 && updateThreadAlive(); i++) {
            Thread.sleep(100);
        }
        assertFalse(updateThreadAlive());
    }

    /**
     * Scans every thread the JVM reports; the name Update_Thread is the only link the test has to
     * the update's worker thread.
     */
    private static boolean updateThreadAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("Update_Thread".equals(thread.getName()) && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** Runs one update as a caller of the part does and returns its error message, or null when it finished. */
    private String update() throws InterruptedException {
        // The callback may come later, so a latch waits for either onFinish or onError; the
        // 20-second bound fails the test instead of hanging it.
        CountDownLatch done = new CountDownLatch(1);
        String[] error = {null};
        StringManager.getInstance().update(context, new OnStringUpdateCallback() {
            @Override
            public void onFinish() {
                done.countDown();
            }

            @Override
            public void onError(String message) {
                error[0] = message;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return error[0];
    }
}
