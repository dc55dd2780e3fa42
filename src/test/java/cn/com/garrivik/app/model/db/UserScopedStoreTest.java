/*
 * Checks that host passwords and course file records are stored under the current user id kept by
 * UserDataManager. setUp resets the database singletons, opens the database and saves u1 as the
 * current user. Each test writes through a helper and clears the cache so reads reach the table.
 * It then reads back and either switches the user or deletes the record.
 */
package cn.com.garrivik.app.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.garrivik.app.model.db.entity.CourseDataEntity;
import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.app.model.db.helper.DBCourseDataHelper;
import cn.com.garrivik.app.model.db.helper.DbHostPswHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.yw.library.helper.SPHelper;

/** Host passwords and downloaded course files belong to the user who stored them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserScopedStoreTest {

    @Before
    public void setUp() throws Exception {
        AppScreens.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        SPHelper.init(context);
        DbManager.init(context);
        UserDataManager.saveCurrentUserId("u1");
    }

    @Test
    public void hostPasswordIsKeptForTheUserWhoSavedIt() {
        HostPswEntity host = new HostPswEntity();
        host.userId = UserDataManager.getCurrentUserId();
        host.hostId = "h1";
        host.desc = "lab router";
        host.usage = 0L;
        // Only an SSH config is set, yet the read below asks for CONSOLE and gets this password.
        host.setSshConfig("root", "secret");
        DbHostPswHelper.getInstance().insert(host);
        DbManager.getInstance().clearCache();

        // This lookup and the ones after the switch depend on the current user id, not only on the
        // host id.
        assertTrue(DbHostPswHelper.getInstance().hostExist("h1"));
        HostPswEntity stored = DbHostPswHelper.getInstance().loadAllByHostId("h1").get(0);
        assertEquals("lab router", stored.desc);
        assertEquals("secret", stored.getConfigForProtocol(HostPswEntity.CONSOLE).password);

        // With u2 current, the row stored for u1 is found by neither lookup.
        UserDataManager.saveCurrentUserId("u2");
        assertFalse(DbHostPswHelper.getInstance().hostExist("h1"));
        assertTrue(DbHostPswHelper.getInstance().loadAllForCurrentUser().isEmpty());
    }

    @Test
    public void courseFileRecordIsReadByCourseAndDeletedWithItsFile() throws Exception {
        // A real file under filesDir, so the delete below can be shown to remove it.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "c1/a.pdf");
        saved.getParentFile().mkdirs();
        // createNewFile returns true only when the file did not exist before.
        assertTrue(saved.createNewFile());
        CourseDataEntity entity = new CourseDataEntity();
        entity.courseId = "c1";
        entity.userId = UserDataManager.getCurrentUserId();
        entity.resId = "r1";
        entity.fileName = "a.pdf";
        entity.length = 18714L;
        entity.create_at = 1700000000L;
        entity.ticket_id = "7";
        entity.savePath = saved.getPath();
        // length, create_at and ticket_id get distinct values so each one's round trip is checked
        // on its own.
        DBCourseDataHelper.getInstance().insert(entity);
        DbManager.getInstance().clearCache();

        List<CourseDataEntity> list = DBCourseDataHelper.getInstance().queryByCourseId("c1");
        assertEquals(1, list.size());
        assertEquals(18714L, list.get(0).length);
        assertEquals(1700000000L, list.get(0).create_at);
        assertEquals("7", list.get(0).ticket_id);

        // Deleting by resource id and course id removes the record and also the file at its
        // savePath.
        DBCourseDataHelper.getInstance().delete("r1", "c1");
        assertTrue(DBCourseDataHelper.getInstance().queryByCourseId("c1").isEmpty());
        assertFalse(saved.exists());
    }
}
