/*
 * Implements WtpDao over a RoomDatabase by turning Wtp objects into bound SQL for insert, delete
 * and update, and turning cursor rows back into new Wtp objects. The constructor builds three
 * adapters that hold the write statements, and every later call reuses them. Each write wraps its
 * whole batch in one transaction, so a throw on any element rolls back the rest. Each read
 * acquires a pooled query, maps every row field by field into a new list, and releases the query
 * after closing the cursor. The three reads differ only in their WHERE clause and bound argument.
 */
package cn.com.garrivik.wtpserver.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.com.garrivik.wtpserver.db.entity.Wtp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the wtp table, in the form of CiDao_Impl: each write runs its whole batch in one
 * transaction, each read returns a new list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WtpDao_Impl implements WtpDao {
  // Database shared by all three adapters and by every query and transaction here.
  private final RoomDatabase __db;

  // Compiled once and rebound for each Wtp in an insert batch.
  private final EntityInsertionAdapter<Wtp> __insertionAdapterOfWtp;

  // Deletes by primary key only, so it needs just the id of each Wtp.
  private final EntityDeletionOrUpdateAdapter<Wtp> __deletionAdapterOfWtp;

  // Rewrites all five columns of the row that matches a Wtp's id.
  private final EntityDeletionOrUpdateAdapter<Wtp> __updateAdapterOfWtp;

  public WtpDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE removes any existing row with the same id before inserting. An id of 0 is bound as
    // NULL, so SQLite assigns the next id.
    this.__insertionAdapterOfWtp = new EntityInsertionAdapter<Wtp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wtp` (`id`,`name`,`mac`,`priv_ip`,`sync_tag`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wtp value) {
        // With id 7, nullif leaves 7 and OR REPLACE overwrites row 7; insert returns nothing, so
        // an id that SQLite assigns for 0 is not reported back to the caller.
        stmt.bindLong(1, value.id);
        // Each text field binds NULL when it is null, because bindString rejects null.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.mac == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mac);
        }
        if (value.priv_ip == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.priv_ip);
        }
        if (value.sync_tag == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sync_tag);
        }
      }
    };
    this.__deletionAdapterOfWtp = new EntityDeletionOrUpdateAdapter<Wtp>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `wtp` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wtp value) {
        // Only the id is bound, so name, mac, priv_ip and sync_tag of the passed Wtp play no part
        // in which row goes.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfWtp = new EntityDeletionOrUpdateAdapter<Wtp>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and the unmarked transaction then rolls
        // back the whole batch.
        return "UPDATE OR ABORT `wtp` SET `id` = ?,`name` = ?,`mac` = ?,`priv_ip` = ?,`sync_tag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wtp value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.mac == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mac);
        }
        if (value.priv_ip == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.priv_ip);
        }
        if (value.sync_tag == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sync_tag);
        }
        // The WHERE id comes from the same field as the SET id, so a row keeps its id; a Wtp with
        // no matching row is skipped without an error.
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void insert(final Wtp... wtps) {
    // Throws when this blocking call runs from a coroutine context inherited from a suspending
    // Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs each Wtp in order on the one reused statement.
      __insertionAdapterOfWtp.insert(wtps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Wtp... wtps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each Wtp is deleted by id; an id with no row adds nothing to the dropped count and raises
      // no error.
      __deletionAdapterOfWtp.handleMultiple(wtps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Wtp... wtps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count is dropped, so callers cannot tell whether any row matched.
      __updateAdapterOfWtp.handleMultiple(wtps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Wtp> wtps() {
    final String _sql = "SELECT * from wtp";
    // Pooled query with no arguments; the finally block hands it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name; a missing column throws before any row is
      // mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPrivIp = CursorUtil.getColumnIndexOrThrow(_cursor, "priv_ip");
      final int _cursorIndexOfSyncTag = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_tag");
      // Capacity is the row count, so filling the list never resizes it.
      final List<Wtp> _result = new ArrayList<Wtp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Wtp _item;
        _item = new Wtp();
        // The id is read with getInt while the text columns go through isNull first, so a stored
        // NULL turns into a null field.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item.mac = null;
        } else {
          _item.mac = _cursor.getString(_cursorIndexOfMac);
        }
        if (_cursor.isNull(_cursorIndexOfPrivIp)) {
          _item.priv_ip = null;
        } else {
          _item.priv_ip = _cursor.getString(_cursorIndexOfPrivIp);
        }
        if (_cursor.isNull(_cursorIndexOfSyncTag)) {
          _item.sync_tag = null;
        } else {
          _item.sync_tag = _cursor.getString(_cursorIndexOfSyncTag);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor comes first, then the query goes back to the pool, even on a throw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Wtp> wtpById(final int wtpId) {
    // Example: wtpById(5) binds 5 and returns the row with id 5, or an empty list when no row has
    // that id.
    final String _sql = "SELECT * FROM wtp WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, wtpId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPrivIp = CursorUtil.getColumnIndexOrThrow(_cursor, "priv_ip");
      final int _cursorIndexOfSyncTag = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_tag");
      final List<Wtp> _result = new ArrayList<Wtp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Wtp _item;
        _item = new Wtp();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item.mac = null;
        } else {
          _item.mac = _cursor.getString(_cursorIndexOfMac);
        }
        if (_cursor.isNull(_cursorIndexOfPrivIp)) {
          _item.priv_ip = null;
        } else {
          _item.priv_ip = _cursor.getString(_cursorIndexOfPrivIp);
        }
        if (_cursor.isNull(_cursorIndexOfSyncTag)) {
          _item.sync_tag = null;
        } else {
          _item.sync_tag = _cursor.getString(_cursorIndexOfSyncTag);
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
  public List<Wtp> expiredWtps(final String tag) {
    // Example: with rows tagged "a", "b" and NULL, expiredWtps("a") returns only the "b" row,
    // since != against NULL yields NULL, not true.
    final String _sql = "SELECT * FROM wtp WHERE sync_tag != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPrivIp = CursorUtil.getColumnIndexOrThrow(_cursor, "priv_ip");
      final int _cursorIndexOfSyncTag = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_tag");
      // Mapping and cleanup match wtps; only the WHERE clause and its argument differ.
      final List<Wtp> _result = new ArrayList<Wtp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Wtp _item;
        _item = new Wtp();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item.mac = null;
        } else {
          _item.mac = _cursor.getString(_cursorIndexOfMac);
        }
        if (_cursor.isNull(_cursorIndexOfPrivIp)) {
          _item.priv_ip = null;
        } else {
          _item.priv_ip = _cursor.getString(_cursorIndexOfPrivIp);
        }
        if (_cursor.isNull(_cursorIndexOfSyncTag)) {
          _item.sync_tag = null;
        } else {
          _item.sync_tag = _cursor.getString(_cursorIndexOfSyncTag);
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
  public void deleteNotInArray(final int... ids) {
    __db.assertNotSuspendingTransaction();
    // The text grows with ids.length: for ids {2, 5, 8} it becomes NOT IN (?,?,?), and the loop
    // binds 2, 5 and 8 at positions 1 to 3, so every other row is deleted.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM wtp WHERE id NOT IN (");
    // One placeholder per id; with none, the empty NOT IN () is true for every row.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled anew on each call, as its text depends on how many ids are passed.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (int _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The delete runs inside its own transaction, so a throw leaves the table unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list: each column is an int or a String and needs no converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
