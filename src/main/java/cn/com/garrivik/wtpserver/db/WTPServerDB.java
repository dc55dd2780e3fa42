/*
 * Room database definition for the Wtp, Ci, SafeBox and Driver tables at schema version 4, with
 * DAO accessors and the migrations from versions 1, 2 and 3. createDB builds an instance that
 * allows queries on the main thread. It registers the migrations so Room can step an older file up
 * to version 4 in order.
 */
package cn.com.garrivik.wtpserver.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.com.garrivik.wtpserver.db.dao.CiDao;
import cn.com.garrivik.wtpserver.db.dao.DriverDao;
import cn.com.garrivik.wtpserver.db.dao.SafeBoxDao;
import cn.com.garrivik.wtpserver.db.dao.WtpDao;
import cn.com.garrivik.wtpserver.db.entity.Ci;
import cn.com.garrivik.wtpserver.db.entity.Driver;
import cn.com.garrivik.wtpserver.db.entity.SafeBox;
import cn.com.garrivik.wtpserver.db.entity.Wtp;

/**
 * The version must match the target of the last registered migration. exportSchema is off, so Room
 * writes no schema file.
 */
@Database(entities = {Wtp.class, Ci.class, SafeBox.class, Driver.class}, version = 4, exportSchema = false)
public abstract class WTPServerDB extends RoomDatabase {
    public static WTPServerDB createDB(Context ctx, String dbName) {
        // enableMultiInstanceInvalidation makes table changes in one instance of this database
        // file notify the other instances, including those in other processes.
        WTPServerDB db = Room.databaseBuilder(ctx, WTPServerDB.class, dbName).allowMainThreadQueries()
                .enableMultiInstanceInvalidation()
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .build();
        return db;
    }

    public abstract WtpDao wtpDao();

    public abstract CiDao ciDao();

    public abstract SafeBoxDao safeBoxDao();

    public abstract DriverDao driverDao();

    // Rebuilds ci_driver so the old id becomes driver_id and each row gets a new autoincrement id.
    // The table is copied, dropped and renamed because SQLite cannot change a primary key in
    // place.
    final static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE Driver_Backup (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `driver_id` INTEGER NOT NULL, `ci_id` INTEGER NOT NULL, `type` TEXT, `sha1` TEXT, `url` TEXT, `local_file` TEXT)");
            // For example, a row with id 7 becomes driver_id 7 and receives a freshly assigned id.
            db.execSQL("INSERT INTO Driver_Backup (driver_id, ci_id, type, sha1, url, local_file) SELECT id driver_id, ci_id, type, sha1, url, local_file FROM ci_driver");
            db.execSQL("DROP TABLE ci_driver");
            db.execSQL("ALTER TABLE Driver_Backup RENAME to ci_driver");
        }
    };

    final static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Adds a ci_ip column. Copied rows leave it null because the INSERT does not list it.
            db.execSQL("CREATE TABLE Driver_Backup1 (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `driver_id` INTEGER NOT NULL, `ci_id` INTEGER NOT NULL, `ci_ip` TEXT,  `type` TEXT, `sha1` TEXT, `url` TEXT, `local_file` TEXT)");
            db.execSQL("INSERT INTO Driver_Backup1 (driver_id, ci_id, type, sha1, url, local_file) SELECT driver_id, ci_id, type, sha1, url, local_file FROM ci_driver");
            db.execSQL("DROP TABLE ci_driver");
            db.execSQL("ALTER TABLE Driver_Backup1 RENAME to ci_driver");
        }
    };

    final static Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Adds priv_ip to wtp. Existing id, name, mac and sync_tag values are copied, and
            // priv_ip starts as null.
            db.execSQL("CREATE TABLE Wtp_Backup1 (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT,  `mac` TEXT, `priv_ip` TEXT, `sync_tag` TEXT)");
            db.execSQL("INSERT INTO Wtp_Backup1 (id, name, mac, sync_tag) SELECT id, name, mac, sync_tag FROM wtp");
            db.execSQL("DROP TABLE wtp");
            db.execSQL("ALTER TABLE Wtp_Backup1 RENAME to wtp");
        }
    };
}
