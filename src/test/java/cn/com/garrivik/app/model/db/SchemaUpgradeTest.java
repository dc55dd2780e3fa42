/*
 * Writes a garrivik.db in an older schema by hand, with its tables, a few rows and a stored
 * version number, then closes it. DbManager.init then opens and upgrades the file. Each test reads
 * every DAO of the session to show the upgraded file has all current tables and columns, and
 * checks that the rows written beforehand are still there. setUp resets the database singletons
 * and saves a server address, which the user lookup is compared against.
 */
package cn.com.garrivik.app.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.db.dao.ContactEntityDao;
import cn.com.garrivik.app.model.db.dao.DaoSession;
import cn.com.garrivik.app.model.db.dao.MsgContractEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgLaboratoryEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgPaymentEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgRelationEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgRequestEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgSecurityEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgShareEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgTeamEntityDao;
import cn.com.garrivik.app.model.db.dao.VerbInfoEntityDao;
import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbUserInfoHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.yw.library.helper.SPHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemaUpgradeTest {

    @Before
    public void setUp() throws Exception {
        AppScreens.resetDatabase();
        SPHelper.init(RuntimeEnvironment.getApplication());
        // No server listens here; the address is only stored, and the user read below is stamped
        // with the base URL UrlUtil gives for it.
        UrlUtil.saveIp1("http://127.0.0.1:18080");
    }

    /**
     * A garrivik.db of schema 8 (before the protocol passwords, host_auth_encryption,
     * vendor_integration, course_data and the user's device token and cloud domain) is upgraded by
     * steps 8 to 12 and keeps its rows.
     */
    @Test
    public void upgradeFromSchema8KeepsUsersAndHosts() {
        Context context = RuntimeEnvironment.getApplication();
        // Opened directly at the app's database path, so the file already holds old content before
        // DbManager.init touches it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("garrivik.db"), null);
        Database oldDb = new StandardDatabase(old);
        // These ten tables are created from the current DAO definitions; false makes each a plain
        // CREATE TABLE, which would fail if the table already existed.
        VerbInfoEntityDao.createTable(oldDb, false);
        MsgRequestEntityDao.createTable(oldDb, false);
        MsgLaboratoryEntityDao.createTable(oldDb, false);
        MsgPaymentEntityDao.createTable(oldDb, false);
        MsgSecurityEntityDao.createTable(oldDb, false);
        MsgShareEntityDao.createTable(oldDb, false);
        MsgTeamEntityDao.createTable(oldDb, false);
        MsgRelationEntityDao.createTable(oldDb, false);
        ContactEntityDao.createTable(oldDb, false);
        MsgContractEntityDao.createTable(oldDb, false);
        // user_info in its schema 8 shape, without device token or cloud domain columns.
        old.execSQL("CREATE TABLE \"user_info\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"user_id\" TEXT,"
                + "\"account\" TEXT,\"psw\" TEXT,\"nick_name\" TEXT,\"full_name\" TEXT,\"phone\" TEXT,\"email\" TEXT,"
                + "\"avatar_url\" TEXT,\"last_login_time\" TEXT,\"last_login_ip\" TEXT);");
        // host_psw in its schema 8 shape, with one user_name, password and protocol set per host
        // and no per-protocol columns.
        old.execSQL("CREATE TABLE \"host_psw\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"user_id\" TEXT,"
                + "\"host_id\" TEXT,\"host_name\" TEXT,\"usage\" INTEGER,\"index\" INTEGER,\"desc\" TEXT,"
                + "\"is_read\" INTEGER NOT NULL ,\"msg_id\" TEXT,\"user_name\" TEXT,\"password\" TEXT,\"protocol\" TEXT);");
        old.execSQL("INSERT INTO user_info (user_id, account, psw) VALUES (?, ?, ?)", new Object[]{"u1", "alice", "pw"});
        // is_read is NOT NULL, so the insert gives it 0.
        old.execSQL("INSERT INTO host_psw (user_id, host_id, is_read, user_name) VALUES (?, ?, 0, ?)",
                new Object[]{"u1", "h1", "root"});
        // user_version 8 makes the next open run the upgrade from 8; closing releases the file so
        // DbManager can open it.
        old.setVersion(8);
        old.close();

        DaoSession session = DbManager.init(context).getDaoSession();
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            dao.loadAll(); // every table is there with every column the DAO reads
        }
        // Step 11 leaves the new columns empty; the next read by user id stamps the current server.
        UserInfoEntity user = DbUserInfoHelper.getInstance().loadByUserId("u1");
        assertEquals("alice", user.account);
        assertNull(user.deviceToken);
        assertEquals(UrlUtil.getBaseUrl(), user.cloudDomain);
        // The host row survives, with the ssh column the upgrade added left null.
        List<HostPswEntity> hosts = session.getHostPswEntityDao().loadAll();
        assertEquals(1, hosts.size());
        assertEquals("root", hosts.get(0).userName);
        assertNull(hosts.get(0).ssh);
    }

    /**
     * A garrivik.db of schema 1 (the user table only) is upgraded by every step: steps 2 and 4
     * create tables that already hold the columns steps 6 and 8 add.
     */
    @Test
    public void upgradeFromSchema1KeepsTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        // Only user_info exists before the upgrade, so every other table has to come from the
        // upgrade steps.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("garrivik.db"), null);
        old.execSQL("CREATE TABLE \"user_info\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"user_id\" TEXT,"
                + "\"account\" TEXT,\"psw\" TEXT,\"nick_name\" TEXT,\"full_name\" TEXT,\"phone\" TEXT,\"email\" TEXT,"
                + "\"avatar_url\" TEXT,\"last_login_time\" TEXT,\"last_login_ip\" TEXT);");
        old.execSQL("INSERT INTO user_info (user_id, account, psw) VALUES (?, ?, ?)", new Object[]{"u1", "alice", "pw"});
        // Version 1 makes the next open run every step up to the current one.
        old.setVersion(1);
        old.close();

        DaoSession session = DbManager.init(context).getDaoSession();
        // Reading each DAO checks that the steps which alter tables created earlier in the chain
        // left no column missing.
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            dao.loadAll();
        }
        // The user row written at version 1 is still found by user id after all the steps.
        assertEquals("alice", DbUserInfoHelper.getInstance().loadByUserId("u1").account);
    }
}
