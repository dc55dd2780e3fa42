/*
 * Supplies VendorTokenDatabase's open helper, invalidation tracker and DAO. createOpenHelper wraps
 * a RoomOpenHelper delegate for schema version 1 in the configured SQLite helper factory. On first
 * open the delegate creates vendor_token and room_master_table; onValidateSchema compares the
 * table with the expected columns; onOpen records the database and starts the invalidation
 * tracker, and after each step the user callbacks run. The DAO is made lazily, once per database
 * object, and clearAllTables empties the single table.
 */
package cn.com.garrivik.app.room.dataBase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.com.garrivik.app.room.dao.VendorTokenDao;
import cn.com.garrivik.app.room.dao.VendorTokenDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up by name for VendorTokenDatabase, written in the
 * form Room's compiler gives (no annotation processor runs in this build). The identity hash is
 * the MD5 of the vendor_token CREATE statement; it only has to stay the same from one open to the
 * next.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VendorTokenDatabase_Impl extends VendorTokenDatabase {
  // volatile so that a DAO built under the lock in getVendorTokenDao is seen fully built by
  // threads that read the field without the lock.
  private volatile VendorTokenDao _vendorTokenDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from handing out the ids of deleted rows again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_token` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `vendors_name` TEXT, `token_type` TEXT, `issued` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The value stored under id 42 must equal the identity hash passed to RoomOpenHelper
        // below; on later opens the stored value is compared with that hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f6ef0368cb6ce22e2d12247d6e2aa06')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops only vendor_token, then runs each callback's onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `vendor_token`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set and the invalidation tracker started before the user callbacks run, so
        // a callback's onOpen can already use both.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before a migration; this database declares no FTS tables, so
        // none are expected.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Compares the table found on disk with the entity; a difference makes Room refuse the file.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsVendorToken = new HashMap<String, TableInfo.Column>(5);
        // Arguments are name, type affinity, not null, position in the primary key (1 for id, 0
        // otherwise) and no default. A column added, dropped or retyped in the entity must change
        // here and in createAllTables too.
        _columnsVendorToken.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendorToken.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendorToken.put("vendors_name", new TableInfo.Column("vendors_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendorToken.put("token_type", new TableInfo.Column("token_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendorToken.put("issued", new TableInfo.Column("issued", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVendorToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVendorToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVendorToken = new TableInfo("vendor_token", _columnsVendorToken, _foreignKeysVendorToken, _indicesVendorToken);
        // Reads the table as it is in the file; any difference in a column's type, nullability or
        // key position fails validation.
        final TableInfo _existingVendorToken = TableInfo.read(db, "vendor_token");
        if (!_infoVendorToken.equals(_existingVendorToken)) {
          return new RoomOpenHelper.ValidationResult(false, "vendor_token(cn.com.garrivik.app.room.entity.VendorToken).\n"
                  + " Expected:\n" + _infoVendorToken + "\n"
                  + " Found:\n" + _existingVendorToken);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7f6ef0368cb6ce22e2d12247d6e2aa06", "7f6ef0368cb6ce22e2d12247d6e2aa06");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only vendor_token is observed; queries watching it are told of every write to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "vendor_token");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete, checkpoint and VACUUM below do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `vendor_token`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the checkpoint copies the WAL into the main file and VACUUM
      // shrinks it; VACUUM cannot run inside a transaction, so it is skipped while an outer one is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no converters, so the map holds one entry with an empty list.
    _typeConvertersMap.put(VendorTokenDao.class, VendorTokenDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public VendorTokenDao getVendorTokenDao() {
    // Double-checked locking: the first test skips the lock once the DAO exists, and the second,
    // under the lock, stops two threads from making two DAOs.
    if (_vendorTokenDao != null) {
      return _vendorTokenDao;
    } else {
      synchronized(this) {
        if(_vendorTokenDao == null) {
          _vendorTokenDao = new VendorTokenDao_Impl(this);
        }
        return _vendorTokenDao;
      }
    }
  }
}
