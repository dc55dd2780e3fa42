package cn.com.garrivik.app.model.db;

import java.lang.reflect.Field;

import cn.com.garrivik.app.model.db.manager.DbManager;

/**
 * DbManager and the DB helpers keep their instance in a static field, which outlives the
 * database file of one test; each test starts from none.
 */
final class DbTestSupport {

    private DbTestSupport() {
    }

    static void resetSingletons(Class<?>... helpers) throws Exception {
        reset(DbManager.class);
        for (Class<?> helper : helpers) {
            reset(helper);
        }
    }

    private static void reset(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
