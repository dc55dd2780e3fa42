/*
 * Checks the database DbManager creates on a new install and the lookups of two helpers over it.
 * Each test first resets the database singletons, then calls DbManager.init. The first test walks
 * every DAO of the session. The others store entities through a helper, detach its cached objects
 * and read back from the table.
 */
package cn.com.garrivik.app.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import java.lang.reflect.ParameterizedType;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.garrivik.app.model.db.dao.DaoMaster;
import cn.com.garrivik.app.model.db.dao.DaoSession;
import cn.com.garrivik.app.model.db.entity.HostAuthEncryption;
import cn.com.garrivik.app.model.db.entity.VendorIntegrationEntity;
import cn.com.garrivik.app.model.db.helper.HostAuthEncryptionHelper;
import cn.com.garrivik.app.model.db.helper.VendorIntegrationHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.module.AppScreens;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbManagerTest {

    @Before
    public void setUp() throws Exception {
        // Clears the singleton instance fields so DbManager.init opens this test's database rather
        // than keeping one from a previous test.
        AppScreens.resetDatabase();
    }

    /** A fresh install gets all fifteen tables at schema 13, and every DAO writes and reads a row. */
    @Test
    public void initCreatesEveryTableAndEachDaoStoresARow() throws Exception {
        DaoSession session = DbManager.init(RuntimeEnvironment.getApplication()).getDaoSession();
        Database db = session.getDatabase();

        Set<String> tables = new HashSet<>();
        // sqlite_master lists the tables in the file; the names are collected so each DAO's table
        // can be checked against them.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // user_version is where SQLite keeps the schema version; matching DaoMaster.SCHEMA_VERSION
        // shows no upgrade is left to run.
        try (Cursor c = db.rawQuery("PRAGMA user_version", null)) {
            c.moveToFirst();
            assertEquals(DaoMaster.SCHEMA_VERSION, c.getInt(0));
        }
        // This count has to change whenever an entity is added to or removed from the session.
        assertEquals(15, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
            insertBlank(dao);
            // detachAll empties the DAO's identity scope, so loadAll reads rows back from the
            // table instead of returning the objects just inserted.
            dao.detachAll();
            assertEquals(dao.getTablename(), 1, dao.loadAll().size());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void insertBlank(AbstractDao<T, ?> dao) throws Exception {
        // The entity class is the first type argument of the DAO's generic superclass,
        // AbstractDao<Entity, Key>. Each DAO must extend AbstractDao directly and each entity
        // needs a public no-argument constructor, or the cast or getConstructor fails.
        Class<T> type = (Class<T>) ((ParameterizedType) dao.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        // insert returns the new row id, which is above 0 once a row is written.
        assertTrue(dao.getTablename(), dao.insert(type.getConstructor().newInstance()) > 0);
    }

    /** One config per platform: a second save replaces the first; duplicates make the lookup fail. */
    @Test
    public void vendorIntegrationKeepsOneConfigPerPlatform() {
        DbManager.init(RuntimeEnvironment.getApplication());
        VendorIntegrationHelper helper = VendorIntegrationHelper.getInstance();
        assertNull(helper.getConfigByPlatform("android"));

        VendorIntegrationEntity first = new VendorIntegrationEntity();
        first.platform = "android";
        first.appKey = "k1";
        helper.updateByPlatform("android", first);
        VendorIntegrationEntity second = new VendorIntegrationEntity();
        second.platform = "android";
        second.appKey = "k2";
        VendorIntegrationEntity.UmengConfig umeng = new VendorIntegrationEntity.UmengConfig();
        umeng.androidAppId = "umeng-1";
        // The Umeng config is set as an object and read back through getUmengConfigObj, so it has
        // to survive storage with the row.
        second.setUmengConfig(umeng);
        helper.updateByPlatform("android", second);

        helper.detachAll();
        assertEquals(1, helper.loadAll().size());
        VendorIntegrationEntity stored = helper.getConfigByPlatform("android");
        assertEquals("k2", stored.appKey);
        assertEquals("umeng-1", stored.getUmengConfigObj().androidAppId);

        VendorIntegrationEntity duplicate = new VendorIntegrationEntity();
        duplicate.platform = "android";
        // insert goes around updateByPlatform, leaving two rows for android.
        helper.insert(duplicate);
        try {
            helper.getConfigByPlatform("android");
            // Reached only if the lookup did not throw; AssertionError is not an
            // InvalidParameterException, so the catch below does not swallow it.
            throw new AssertionError("two configs for one platform must be refused");
        } catch (InvalidParameterException expected) {
            // Clears the android rows, so the lookup below finds none.
            helper.cleanConfigByPlatform("android");
        }
        assertNull(helper.getConfigByPlatform("android"));
    }

    /** Host auth ciphers are found by organisation and admin together. */
    @Test
    public void hostAuthEncryptionIsFoundByOrgAndAdmin() {
        DbManager.init(RuntimeEnvironment.getApplication());
        HostAuthEncryptionHelper helper = HostAuthEncryptionHelper.getInstance();
        HostAuthEncryption entry = new HostAuthEncryption();
        entry.orgId = "org-1";
        entry.adminId = "admin-1";
        entry.cipher = "c1";
        entry.useFingerprint = true;
        helper.insert(entry);
        HostAuthEncryption other = new HostAuthEncryption();
        other.orgId = "org-1";
        other.adminId = "admin-2";
        // Same organisation but a different admin, so the lookup below must not return this row.
        helper.insert(other);

        helper.detachAll();
        assertEquals(1, helper.queryHostAuthEncryption("org-1", "admin-1").size());
        HostAuthEncryption found = helper.queryHostAuthEncryption("org-1", "admin-1").get(0);
        assertEquals("c1", found.cipher);
        assertTrue(found.useFingerprint);
        // A matching admin under another organisation finds nothing, so both keys have to match.
        assertTrue(helper.queryHostAuthEncryption("org-2", "admin-1").isEmpty());
    }
}
