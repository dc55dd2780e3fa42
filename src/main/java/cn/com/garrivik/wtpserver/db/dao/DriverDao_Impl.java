/*
 * Maps Driver objects to ci_driver rows and back. Writes go through three adapters and one shared
 * delete statement, all built in the constructor, with each field bound by position and null
 * strings bound as SQL NULL. Reads take a pooled query, look up column positions by name and copy
 * each row into a new Driver. Each query and write method first refuses to run inside a suspending
 * transaction. A row is tied to a ci only by its ci_id value, and nothing here checks that the ci
 * exists.
 */
package cn.com.garrivik.wtpserver.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.com.garrivik.wtpserver.db.entity.Driver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the ci_driver table, in the form of CiDao_Impl: each write runs its whole batch in one
 * transaction, each read returns a new list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DriverDao_Impl implements DriverDao {
  // The database that supplies transactions, compiled statements and query execution for every
  // method.
  private final RoomDatabase __db;

  // Compiles its INSERT once and reuses it for each element of a batch.
  private final EntityInsertionAdapter<Driver> __insertionAdapterOfDriver;

  // Deletes by primary key only.
  private final EntityDeletionOrUpdateAdapter<Driver> __deletionAdapterOfDriver;

  // Rewrites a whole row matched by primary key.
  private final EntityDeletionOrUpdateAdapter<Driver> __updateAdapterOfDriver;

  // Reused across calls while it is released. Every acquire must be paired with a release, or
  // later calls compile new statements.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDrivers4Ci;

  public DriverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE removes any existing row with the same id before inserting. An id of 0 is bound as
    // NULL, so SQLite assigns the next id.
    this.__insertionAdapterOfDriver = new EntityInsertionAdapter<Driver>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ci_driver` (`id`,`driver_id`,`ci_id`,`ci_ip`,`type`,`sha1`,`url`,`local_file`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Driver value) {
        // id is bound as given. An id of 0 is turned into NULL by the SQL.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.driverId);
        // The entity field ci fills the ci_id column.
        stmt.bindLong(3, value.ci);
        // Each nullable text field is bound as SQL NULL explicitly rather than passing null to
        // bindString.
        if (value.ci_ip == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ci_ip);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.sha1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sha1);
        }
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        if (value.localFile == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.localFile);
        }
      }
    };
    this.__deletionAdapterOfDriver = new EntityDeletionOrUpdateAdapter<Driver>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row. The other fields of the passed Driver are ignored, and
        // an id that is not in the table deletes nothing.
        return "DELETE FROM `ci_driver` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Driver value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteDrivers4Ci = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite compares column names case-insensitively, so CI_ID names the ci_id column.
        return "DELETE FROM ci_driver WHERE CI_ID = ?";
      }
    };
    this.__updateAdapterOfDriver = new EntityDeletionOrUpdateAdapter<Driver>(__db) {
      @Override
      public String createQuery() {
        // id is set to its own value and also used in the WHERE clause, so an update cannot move a
        // row to a new id. A Driver whose id is absent updates nothing, and a constraint conflict
        // aborts the statement.
        return "UPDATE OR ABORT `ci_driver` SET `id` = ?,`driver_id` = ?,`ci_id` = ?,`ci_ip` = ?,`type` = ?,`sha1` = ?,`url` = ?,`local_file` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Driver value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.driverId);
        stmt.bindLong(3, value.ci);
        if (value.ci_ip == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ci_ip);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.sha1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sha1);
        }
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        if (value.localFile == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.localFile);
        }
        // The same id as parameter 1, used here to select the row.
        stmt.bindLong(9, value.id);
      }
    };
  }

  @Override
  public void insert(final Driver... drivers) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back the
    // batch. For example, when the third of three drivers fails, none of the three is kept.
    __db.beginTransaction();
    try {
      // Rows are written in array order, so when two drivers share a nonzero id the later one
      // replaces the earlier.
      __insertionAdapterOfDriver.insert(drivers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Driver... drivers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The per-row delete counts are ignored, and the batch commits as one unit.
      __deletionAdapterOfDriver.handleMultiple(drivers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Driver... drivers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The per-row update counts are ignored, and a conflict on any row rolls back all of them.
      __updateAdapterOfDriver.handleMultiple(drivers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Driver> drivers() {
    // No ORDER BY, so rows come back in whatever order SQLite returns.
    final String _sql = "SELECT * from ci_driver";
    // Taken from Room's shared query pool and given back by release in the finally block. It must
    // not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false returns the cursor as it is rather than copying it into memory, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfCi = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_id");
      final int _cursorIndexOfCiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_ip");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file");
      // Sized from the row count. An empty table gives an empty list, never null.
      final List<Driver> _result = new ArrayList<Driver>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Driver _item;
        _item = new Driver();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.driverId = _cursor.getInt(_cursorIndexOfDriverId);
        _item.ci = _cursor.getInt(_cursorIndexOfCi);
        // A NULL column leaves the field null, while a non-null one is read as a string.
        if (_cursor.isNull(_cursorIndexOfCiIp)) {
          _item.ci_ip = null;
        } else {
          _item.ci_ip = _cursor.getString(_cursorIndexOfCiIp);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfSha1)) {
          _item.sha1 = null;
        } else {
          _item.sha1 = _cursor.getString(_cursorIndexOfSha1);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFile)) {
          _item.localFile = null;
        } else {
          _item.localFile = _cursor.getString(_cursorIndexOfLocalFile);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the query resources before the
      // statement returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Driver> drivers4Ci(final int ciId) {
    // Returns every driver row whose ci_id equals the argument, or an empty list when there are
    // none.
    final String _sql = "SELECT * FROM ci_driver WHERE CI_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The ci id is bound as a long, so any int value is accepted.
    _statement.bindLong(1, ciId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfCi = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_id");
      final int _cursorIndexOfCiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_ip");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file");
      final List<Driver> _result = new ArrayList<Driver>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Driver _item;
        _item = new Driver();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.driverId = _cursor.getInt(_cursorIndexOfDriverId);
        _item.ci = _cursor.getInt(_cursorIndexOfCi);
        if (_cursor.isNull(_cursorIndexOfCiIp)) {
          _item.ci_ip = null;
        } else {
          _item.ci_ip = _cursor.getString(_cursorIndexOfCiIp);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfSha1)) {
          _item.sha1 = null;
        } else {
          _item.sha1 = _cursor.getString(_cursorIndexOfSha1);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFile)) {
          _item.localFile = null;
        } else {
          _item.localFile = _cursor.getString(_cursorIndexOfLocalFile);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Driver> driverById(final int driverId, final int ciId) {
    // The pair (driver_id, ci_id) is not declared unique, so zero, one or more rows can come back.
    final String _sql = "SELECT * FROM ci_driver WHERE driver_id = ? AND CI_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Parameter 1 is the driver id and parameter 2 the ci id, in the order they appear in the
    // WHERE clause.
    _statement.bindLong(1, driverId);
    _statement.bindLong(2, ciId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfCi = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_id");
      final int _cursorIndexOfCiIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_ip");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file");
      final List<Driver> _result = new ArrayList<Driver>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Driver _item;
        _item = new Driver();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.driverId = _cursor.getInt(_cursorIndexOfDriverId);
        _item.ci = _cursor.getInt(_cursorIndexOfCi);
        if (_cursor.isNull(_cursorIndexOfCiIp)) {
          _item.ci_ip = null;
        } else {
          _item.ci_ip = _cursor.getString(_cursorIndexOfCiIp);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfSha1)) {
          _item.sha1 = null;
        } else {
          _item.sha1 = _cursor.getString(_cursorIndexOfSha1);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFile)) {
          _item.localFile = null;
        } else {
          _item.localFile = _cursor.getString(_cursorIndexOfLocalFile);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteDrivers4Ci(final int ciId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The outer finally returns it even when the delete
    // fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDrivers4Ci.acquire();
    _stmt.bindLong(1, ciId);
    try {
      __db.beginTransaction();
      try {
        // Removes every row with this ci_id. The count of removed rows is not used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDrivers4Ci.release(_stmt);
    }
  }

  @Override
  public void deleteNotInArray(final int... ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the number of placeholders depends on ids.length. For
    // example, ids {3, 7} give NOT IN (?,?) with 3 and 7 bound, which keeps only rows 3 and 7.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ci_driver WHERE id NOT IN (");
    // One placeholder per id; with none, the empty NOT IN () is true for every row.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call rather than shared, since the SQL text changes with the number of ids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds ids in array order starting at parameter 1, matching the placeholders left to right.
    // Duplicate ids only repeat a value in the list.
    for (int _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every column maps to an int or a String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
