/*
 * Checks that DbUserInfoHelper stores a signed-in user the way a login does, and that its lookups
 * are limited to the current server address. setUp resets the database singletons, initialises
 * preferences, saves a first address and opens the database. The test saves the same user twice,
 * clears the cache and reads through both lookups before switching the address.
 */
package cn.com.garrivik.app.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbUserInfoHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.yw.library.helper.SPHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoStoreTest {

    @Before
    public void setUp() throws Exception {
        AppScreens.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        SPHelper.init(context);
        // The base URL from this address is what stored users are tied to and compared against.
        UrlUtil.saveIp1("http://127.0.0.1:18080");
        DbManager.init(context);
    }

    /** The login stores the user (as UserHelper.saveUserInfo does) and the login screen reads it back. */
    @Test
    public void loginSavesTheUserAndTheLoginScreenReadsItBack() {
        saveAsLoginDoes("u1", "alice", "pw1", "dt1");
        saveAsLoginDoes("u1", "alice", "pw2", "dt2");
        // Clears cached entities so the reads below come from the table.
        DbManager.getInstance().clearCache();

        UserInfoEntity user = DbUserInfoHelper.getInstance().loadByUserId("u1");
        assertEquals("alice", user.account);
        assertEquals("pw2", user.psw);
        assertEquals("dt2", user.deviceToken);
        assertEquals("Alice", user.fullName);
        // saveAsLoginDoes never sets cloudDomain, so the helper filled it with the current base
        // URL.
        assertEquals(UrlUtil.getBaseUrl(), user.cloudDomain);
        List<UserInfoEntity> accounts = DbUserInfoHelper.getInstance().loadByList();
        // Two saves for one user leave one account row, because the second save updates the entity
        // the first one stored.
        assertEquals(1, accounts.size());
        assertEquals("alice", accounts.get(0).getAccount());

        // Users are kept per server: on another server address this one is not known.
        UrlUtil.saveIp1("http://127.0.0.1:18081");
        assertNull(DbUserInfoHelper.getInstance().loadByUserId("u1"));
        assertEquals(0, DbUserInfoHelper.getInstance().loadByList().size());
    }

    private static void saveAsLoginDoes(String userId, String account, String psw, String deviceToken) {
        // Loading first makes a repeat login update the stored entity instead of inserting a
        // second row for the same user id.
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);
        if (userInfoEntity == null) {
            userInfoEntity = new UserInfoEntity();
        }
        userInfoEntity.userId = userId;
        userInfoEntity.account = account;
        userInfoEntity.psw = psw;
        userInfoEntity.fullName = "Alice";
        userInfoEntity.deviceToken = deviceToken;
        userInfoEntity.lastLoginTime = String.valueOf(System.currentTimeMillis());
        DbUserInfoHelper.getInstance().updateOrInsert(userInfoEntity);
    }
}
