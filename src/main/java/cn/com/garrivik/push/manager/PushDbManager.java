package cn.com.garrivik.push.manager;

import android.content.Context;

import androidx.room.Room;

import cn.com.garrivik.app.room.dataBase.VendorTokenDatabase;

/**
 * Holds the one Room database of vendor push tokens (table vendor_token). Callers query it off the
 * main thread, as Room requires by default.
 */
public class PushDbManager {
    private static final String DB_NAME = "vendor_token.db";
    private static volatile PushDbManager instance;

    private final VendorTokenDatabase database;

    private PushDbManager(Context context) {
        database = Room.databaseBuilder(context.getApplicationContext(), VendorTokenDatabase.class, DB_NAME).build();
    }

    public static PushDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushDbManager.class) {
                if (instance == null) {
                    instance = new PushDbManager(context);
                }
            }
        }
        return instance;
    }

    public VendorTokenDatabase getDatabase() {
        return database;
    }
}
