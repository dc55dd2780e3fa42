/*
 * Checks SDKInitHelper's change detection against a local backend whose vendor configuration the
 * test can edit between fetches. setUp prepares preferences, device info, a new database and the
 * Retrofit helper, then saves the backend as the server address so fetches reach it. The update
 * helper turns the asynchronous callback into a return value by polling while it idles the main
 * looper.
 */
package cn.com.garrivik.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.com.garrivik.app.common.http.IRetrofitHelperImpl;
import cn.com.garrivik.app.common.http.convert.IConverterFactoryImpl;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.RetrofitHelper;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/**
 * The SDK configuration is fetched from the platform and kept per platform; a later fetch reports a
 * change only when the stored configuration differs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKInitHelperTest {

    private BackendServer server;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelper.init(app);
        DeviceUtil.init(app);
        AppScreens.resetDatabase();
        DbManager.init(app);
        RetrofitHelper.init(new IRetrofitHelperImpl(new IConverterFactoryImpl()));
        server = BackendServer.start();
        UrlUtil.saveIp1(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateReportsAChangeOnlyWhenTheStoredConfigDiffers() throws Exception {
        SDKInitHelper helper = SDKInitHelper.getInstance();
        assertFalse(update(helper));          // first fetch: nothing stored yet
        // The stored config now holds the app key the backend serves before the test edits it.
        assertEquals("local-platform", helper.getVendorIntegrationEntity().appKey);
        assertFalse(update(helper));          // same answer again

        ((JsonObject) server.vendor.get("platform")).addProperty("appkey", "rotated");
        // With the served app key changed, this fetch differs from the stored row and so reports a
        // change.
        assertTrue(update(helper));
        assertEquals("rotated", helper.getVendorIntegrationEntity().appKey);
    }

    private static boolean update(SDKInitHelper helper) throws Exception {
        // Collects whichever callback fires: a Boolean on success, or the message String on
        // failure, in which case the Boolean cast at the end throws.
        final List<Object> result = new ArrayList<>();
        helper.updateConfigFromServer(new SDKInitHelper.UpdateConfigFromServerCallbak() {
            @Override
            public void success(boolean isChanged) {
                result.add(isChanged);
            }

            @Override
            public void failed(int code, int subCode, String message, Throwable e) {
                result.add(message);
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so a
        // callback posted to the main thread can run, and the loop ends at the first result.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback must have fired for one update call.
        assertEquals(1, result.size());
        return (Boolean) result.get(0);
    }
}
