/*
 * Supplies Room with the SQLite schema, the schema check and the DAO objects for the wtp, ci,
 * safe_box and ci_driver tables. createOpenHelper wraps a delegate whose callbacks Room invokes
 * while opening the file: createAllTables for a new file, onValidateSchema after migrations, and
 * onOpen on every open. Each of the four DAO getters builds its implementation on first use and
 * hands it this database. clearAllTables, createInvalidationTracker, dropAllTables and the
 * converter map each list the same four tables or DAOs, so adding a table means changing all of
 * them together.
 */
package cn.com.garrivik.wtpserver.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.com.garrivik.wtpserver.db.dao.CiDao;
import cn.com.garrivik.wtpserver.db.dao.CiDao_Impl;
import cn.com.garrivik.wtpserver.db.dao.DriverDao;
import cn.com.garrivik.wtpserver.db.dao.DriverDao_Impl;
import cn.com.garrivik.wtpserver.db.dao.SafeBoxDao;
import cn.com.garrivik.wtpserver.db.dao.SafeBoxDao_Impl;
import cn.com.garrivik.wtpserver.db.dao.WtpDao;
import cn.com.garrivik.wtpserver.db.dao.WtpDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of WTPServerDB (version 4). A new database gets the version 4 tables at
 * once; an older file goes through the migrations, and every table is then checked against the
 * columns below. Room.databaseBuilder finds this class by its name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WTPServerDB_Impl extends WTPServerDB {
  // Built lazily by wtpDao(). It is volatile so that a thread reading it outside the lock sees
  // either null or a fully built object.
  private volatile WtpDao _wtpDao;

  private volatile CiDao _ciDao;

  private volatile SafeBoxDao _safeBoxDao;

  private volatile DriverDao _driverDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 4 is the schema version. When an existing file has a lower version, Room migrates it up
    // to 4 before validating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing a deleted id. For example, with rows 1 to 5 and
        // row 5 deleted, the next insert still gets id 6.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wtp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `mac` TEXT, `priv_ip` TEXT, `sync_tag` TEXT)");
        // The ci and safe_box ids are plain primary keys without AUTOINCREMENT, so their values
        // normally come from the objects being inserted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ci` (`id` INTEGER NOT NULL, `wtp_id` INTEGER NOT NULL, `ci_ip` TEXT, `name` TEXT, `ssh_port` INTEGER NOT NULL, `telnet_port` INTEGER NOT NULL, `telnet_mng_ip` TEXT, `vnc_port` INTEGER NOT NULL, `rdp_port` INTEGER NOT NULL, `webUrl` TEXT, `console` INTEGER NOT NULL, `sync_tag` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `safe_box` (`id` INTEGER NOT NULL, `user_name` TEXT, `password` TEXT, `ci_id` INTEGER NOT NULL, `protocol_type` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ci_driver` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `driver_id` INTEGER NOT NULL, `ci_id` INTEGER NOT NULL, `ci_ip` TEXT, `type` TEXT, `sha1` TEXT, `url` TEXT, `local_file` TEXT)");
        // Creates room_master_table and stores the schema's identity string in it. On later opens
        // Room compares the stored string with the one passed below and refuses to open the file
        // if they differ.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery("9a9c68c00a97d4a3bc19f49e084e6fa0"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs only on a destructive migration, and all rows of the four tables are lost.
        db.execSQL("DROP TABLE IF EXISTS `wtp`");
        db.execSQL("DROP TABLE IF EXISTS `ci`");
        db.execSQL("DROP TABLE IF EXISTS `safe_box`");
        db.execSQL("DROP TABLE IF EXISTS `ci_driver`");
        // mCallbacks is read into a local once, so the loop works on a single list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Room calls this after createAllTables, so callbacks see the empty tables and can seed
        // them.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stored before the callbacks run, so anything they trigger works on this open connection.
        mDatabase = db;
        // Sets up the tracking that lets the InvalidationTracker notice writes to the four tables
        // listed in createInvalidationTracker.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Runs after migrations: a table that differs from the entity here makes Room throw.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column takes a name, a type affinity, a not-null flag, a position in the primary
        // key (0 for none), a default value and a source. For example, id is INTEGER, NOT NULL and
        // the first primary-key column.
        final HashMap<String, TableInfo.Column> _columnsWtp = new HashMap<String, TableInfo.Column>(5);
        _columnsWtp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWtp.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWtp.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWtp.put("priv_ip", new TableInfo.Column("priv_ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWtp.put("sync_tag", new TableInfo.Column("sync_tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices, so an existing table that has
        // either fails the comparison.
        final TableInfo _infoWtp = new TableInfo("wtp", _columnsWtp, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWtp = TableInfo.read(db, "wtp");
        // On the first mismatch the check stops and reports the expected and found layouts, so
        // tables later in the order are not checked.
        if (!_infoWtp.equals(_existingWtp)) {
          return new RoomOpenHelper.ValidationResult(false, "wtp(cn.com.garrivik.wtpserver.db.entity.Wtp).\n"
                  + " Expected:\n" + _infoWtp + "\n"
                  + " Found:\n" + _existingWtp);
        }
        // A ci row needs all four port columns and console to be non-null integers, while the text
        // columns may be NULL.
        final HashMap<String, TableInfo.Column> _columnsCi = new HashMap<String, TableInfo.Column>(12);
        _columnsCi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("wtp_id", new TableInfo.Column("wtp_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("ci_ip", new TableInfo.Column("ci_ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("ssh_port", new TableInfo.Column("ssh_port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("telnet_port", new TableInfo.Column("telnet_port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("telnet_mng_ip", new TableInfo.Column("telnet_mng_ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("vnc_port", new TableInfo.Column("vnc_port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("rdp_port", new TableInfo.Column("rdp_port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("console", new TableInfo.Column("console", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCi.put("sync_tag", new TableInfo.Column("sync_tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCi = new TableInfo("ci", _columnsCi, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCi = TableInfo.read(db, "ci");
        if (!_infoCi.equals(_existingCi)) {
          return new RoomOpenHelper.ValidationResult(false, "ci(cn.com.garrivik.wtpserver.db.entity.Ci).\n"
                  + " Expected:\n" + _infoCi + "\n"
                  + " Found:\n" + _existingCi);
        }
        // Same pattern for safe_box: only id and ci_id are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSafeBox = new HashMap<String, TableInfo.Column>(5);
        _columnsSafeBox.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSafeBox.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSafeBox.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSafeBox.put("ci_id", new TableInfo.Column("ci_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSafeBox.put("protocol_type", new TableInfo.Column("protocol_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSafeBox = new TableInfo("safe_box", _columnsSafeBox, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSafeBox = TableInfo.read(db, "safe_box");
        if (!_infoSafeBox.equals(_existingSafeBox)) {
          return new RoomOpenHelper.ValidationResult(false, "safe_box(cn.com.garrivik.wtpserver.db.entity.SafeBox).\n"
                  + " Expected:\n" + _infoSafeBox + "\n"
                  + " Found:\n" + _existingSafeBox);
        }
        // The ci_driver check must match the CREATE statement above column for column, or a newly
        // created file would fail its own validation.
        final HashMap<String, TableInfo.Column> _columnsDriver = new HashMap<String, TableInfo.Column>(8);
        _columnsDriver.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriver.put("driver_id", new TableInfo.Column("driver_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriver.put("ci_id", new TableInfo.Column("ci_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriver.put("ci_ip", new TableInfo.Column("ci_ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriver.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriver.put("sha1", new TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriver.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriver.put("local_file", new TableInfo.Column("local_file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoDriver = new TableInfo("ci_driver", _columnsDriver, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingDriver = TableInfo.read(db, "ci_driver");
        if (!_infoDriver.equals(_existingDriver)) {
          return new RoomOpenHelper.ValidationResult(false, "ci_driver(cn.com.garrivik.wtpserver.db.entity.Driver).\n"
                  + " Expected:\n" + _infoDriver + "\n"
                  + " Found:\n" + _existingDriver);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9a9c68c00a97d4a3bc19f49e084e6fa0", "9a9c68c00a97d4a3bc19f49e084e6fa0");
    // config.name is the file name given to the builder. Room uses a null name for an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because none of the tables is an FTS shadow table or sits behind a view.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four names are tracked, so a write to any other table would not trigger
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wtp","ci","safe_box","ci_driver");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wtp`");
      _db.execSQL("DELETE FROM `ci`");
      _db.execSQL("DELETE FROM `safe_box`");
      _db.execSQL("DELETE FROM `ci_driver`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction, so the committed deletes are copied from the write-ahead log
      // into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If a caller's outer transaction is still open,
      // the file is simply not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Tells Room which converter classes each DAO needs. Each list comes from the DAO
    // implementation itself.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WtpDao.class, WtpDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CiDao.class, CiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SafeBoxDao.class, SafeBoxDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DriverDao.class, DriverDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared. Upgrading an older file therefore
    // needs Migration objects from the builder, or Room throws unless a destructive fallback is
    // enabled.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public WtpDao wtpDao() {
    // The unlocked read skips the lock once the DAO exists. The second check under the lock keeps
    // two racing threads from each creating one.
    if (_wtpDao != null) {
      return _wtpDao;
    } else {
      synchronized(this) {
        if(_wtpDao == null) {
          _wtpDao = new WtpDao_Impl(this);
        }
        return _wtpDao;
      }
    }
  }

  @Override
  public CiDao ciDao() {
    // Same lazy pattern as wtpDao(), giving one CiDao per database.
    if (_ciDao != null) {
      return _ciDao;
    } else {
      synchronized(this) {
        if(_ciDao == null) {
          _ciDao = new CiDao_Impl(this);
        }
        return _ciDao;
      }
    }
  }

  @Override
  public SafeBoxDao safeBoxDao() {
    // Same lazy pattern, giving one SafeBoxDao per database.
    if (_safeBoxDao != null) {
      return _safeBoxDao;
    } else {
      synchronized(this) {
        if(_safeBoxDao == null) {
          _safeBoxDao = new SafeBoxDao_Impl(this);
        }
        return _safeBoxDao;
      }
    }
  }

  @Override
  public DriverDao driverDao() {
    // Same lazy pattern, giving one DriverDao per database.
    if (_driverDao != null) {
      return _driverDao;
    } else {
      synchronized(this) {
        if(_driverDao == null) {
          _driverDao = new DriverDao_Impl(this);
        }
        return _driverDao;
      }
    }
  }
}
