/*
 * Opens the database file once through GreenDaoOpenHelper and keeps one greenDAO session, which
 * every table helper reaches through getDaoSession. init must run before anything else, because
 * getInstance throws until it has.
 */
package cn.com.garrivik.app.model.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.garrivik.app.model.db.dao.DaoMaster;
import cn.com.garrivik.app.model.db.dao.DaoSession;

/**
 * Process-wide holder of the single greenDAO session for garrivik.db.
 */
public class DbManager {

    private static DbManager instance;

    private DaoSession daoSession;

    /**
     * Later calls return the first instance and ignore the context they pass in.
     */
    public static DbManager init(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }

    public static DbManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("please init this in Application");
        }
        return instance;
    }

    private DbManager(Context context) {
        GreenDaoOpenHelper helper = new GreenDaoOpenHelper(context, "garrivik.db", null);
        // Opening the writable database triggers onCreate or onUpgrade, so any schema migration
        // runs here, on the thread that calls init.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Empties the session's entity caches so that later loads read from the database; entity
     * objects that callers already hold are not changed.
     */
    public void clearCache() {
        if (daoSession != null) {
            daoSession.clear();
        }
    }

}
