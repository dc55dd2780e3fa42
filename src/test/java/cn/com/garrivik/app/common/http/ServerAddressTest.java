/*
 * Checks where the app's HTTP requests go. It starts two local backends: one is named as the
 * chosen platform and the other is later saved as the server address. The capability request is
 * made before and after that save. setUp must prepare preferences, device info, a new database and
 * the Retrofit helper before any request, and tearDown stops both backends. The test tells the
 * backends apart by the sms_capacity each answers and by the request log each keeps.
 */
package cn.com.garrivik.app.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.garrivik.app.common.http.convert.IConverterFactoryImpl;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.platform.PlatformCapability;
import cn.com.garrivik.app.model.api.service.AppService;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.RetrofitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/**
 * Requests built by the app's RetrofitHelper go to the address UrlUtil reads: the chosen platform
 * while no address is saved, then the saved one from the next request on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerAddressTest {

    private BackendServer platform;
    private BackendServer saved;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelper.init(app);
        DeviceUtil.init(app);
        // Nulls the database singletons so DbManager.init below opens a new database instead of
        // keeping the handle from an earlier test.
        AppScreens.resetDatabase();
        DbManager.init(app);
        RetrofitHelper.init(new IRetrofitHelperImpl(new IConverterFactoryImpl()));
        platform = BackendServer.start();
        saved = BackendServer.start();
    }

    @After
    public void tearDown() {
        platform.stop();
        saved.stop();
    }

    @Test
    public void requestsGoToTheAddressUrlUtilReads() {
        LanguageConfig.savePlatform(platform.getBaseUrl());
        // The platform now answers 0, while the saved backend answers 1 as asserted below, so each
        // result shows which server replied.
        platform.capability.addProperty("sms_capacity", 0);
        PlatformCapability fromPlatform = RetrofitHelper.create(AppService.class).capability().toBlocking().first();
        assertEquals(0, fromPlatform.sms_capacity);

        UrlUtil.saveIp1(saved.getBaseUrl() + "/");
        PlatformCapability fromSaved = RetrofitHelper.create(AppService.class).capability().toBlocking().first();
        assertEquals(1, fromSaved.sms_capacity);
        assertTrue(saved.requests().contains("GET /open/v1/platform/support"));
        // Only the first request reached the platform; after the address was saved, the second
        // call went to the saved backend.
        assertEquals(1, platform.requests().size());
    }
}
