/*
 * Implements SafeBoxDao over a RoomDatabase by binding SafeBox fields into SQL statements and
 * mapping cursor rows back into new SafeBox objects. The constructor builds an insert adapter, an
 * update adapter and one shared delete statement, and every later call reuses them on the same
 * database. Each write opens a transaction, runs its statement and marks the transaction
 * successful, so a throw part way through rolls back the whole call. Each read acquires a pooled
 * query, walks the cursor, and then closes the cursor and releases the query in a finally block.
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

import cn.com.garrivik.wtpserver.db.entity.SafeBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the safe_box table, in the form of CiDao_Impl: each write runs its whole batch in one
 * transaction, each read returns a new list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SafeBoxDao_Impl implements SafeBoxDao {
  // Database that runs every statement and transaction here; each adapter is built on it too.
  private final RoomDatabase __db;

  // Keeps one compiled INSERT and rebinds it for each box, so a batch does not recompile per row.
  private final EntityInsertionAdapter<SafeBox> __insertionAdapterOfSafeBox;

  private final EntityDeletionOrUpdateAdapter<SafeBox> __updateAdapterOfSafeBox;

  // One compiled delete shared across calls; each acquire must be paired with a release so the
  // next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSafeBoxes4Ci;

  public SafeBoxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE removes any existing row with the same id before inserting.
    this.__insertionAdapterOfSafeBox = new EntityInsertionAdapter<SafeBox>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `safe_box` (`id`,`user_name`,`password`,`ci_id`,`protocol_type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SafeBox value) {
        // The id is bound as given, with no nullif as in the wtp insert, so an id of 0 is written
        // as 0 rather than getting a new id.
        stmt.bindLong(1, value.id);
        // A null string field is bound with bindNull because bindString does not accept null.
        if (value.userName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userName);
        }
        if (value.password == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.password);
        }
        stmt.bindLong(4, value.ci);
        if (value.protocolType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.protocolType);
        }
      }
    };
    this.__preparedStmtOfDeleteSafeBoxes4Ci = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM safe_box WHERE ci_id = ?";
      }
    };
    this.__updateAdapterOfSafeBox = new EntityDeletionOrUpdateAdapter<SafeBox>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which skips setTransactionSuccessful so
        // endTransaction rolls back every box in the batch.
        return "UPDATE OR ABORT `safe_box` SET `id` = ?,`user_name` = ?,`password` = ?,`ci_id` = ?,`protocol_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SafeBox value) {
        stmt.bindLong(1, value.id);
        if (value.userName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userName);
        }
        if (value.password == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.password);
        }
        stmt.bindLong(4, value.ci);
        if (value.protocolType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.protocolType);
        }
        // Parameter 6 picks the row to change and holds the same value as parameter 1, so an
        // update rewrites a row's columns but never moves it to another id.
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void insert(final SafeBox... safeBoxes) {
    // Room check that throws when this blocking call runs from a coroutine context inherited from
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each box is bound and executed in turn; a throw on any box leaves the transaction
      // unmarked, so the boxes already written are rolled back as well.
      __insertionAdapterOfSafeBox.insert(safeBoxes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SafeBox... safeBoxes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so a box whose id matches no row changes nothing and
      // raises no error.
      __updateAdapterOfSafeBox.handleMultiple(safeBoxes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SafeBox> safeBoxes() {
    final String _sql = "SELECT * from safe_box";
    // Pooled query with zero arguments; it goes back to the pool only through release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column by name once; a schema without one of these columns throws here
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfCi = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_id");
      final int _cursorIndexOfProtocolType = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_type");
      // Sized to the row count so the list does not grow while it fills.
      final List<SafeBox> _result = new ArrayList<SafeBox>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SafeBox _item;
        _item = new SafeBox();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Each text column checks isNull so a stored NULL becomes a null field.
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.userName = null;
        } else {
          _item.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _item.password = null;
        } else {
          _item.password = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.ci = _cursor.getInt(_cursorIndexOfCi);
        if (_cursor.isNull(_cursorIndexOfProtocolType)) {
          _item.protocolType = null;
        } else {
          _item.protocolType = _cursor.getString(_cursorIndexOfProtocolType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool, on a throw as well.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SafeBox> safeBoxById(final int safeBoxId) {
    // Example: safeBoxById(3) binds 3 and returns the rows with id 3, or an empty list when there
    // are none.
    final String _sql = "SELECT * FROM safe_box WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, safeBoxId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfCi = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_id");
      final int _cursorIndexOfProtocolType = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_type");
      final List<SafeBox> _result = new ArrayList<SafeBox>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SafeBox _item;
        _item = new SafeBox();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.userName = null;
        } else {
          _item.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _item.password = null;
        } else {
          _item.password = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.ci = _cursor.getInt(_cursorIndexOfCi);
        if (_cursor.isNull(_cursorIndexOfProtocolType)) {
          _item.protocolType = null;
        } else {
          _item.protocolType = _cursor.getString(_cursorIndexOfProtocolType);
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
  public void deleteSafeBoxes4Ci(final int ciId) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction starts; the next call rebinds parameter 1, so no old value
    // carries over.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSafeBoxes4Ci.acquire();
    _stmt.bindLong(1, ciId);
    try {
      __db.beginTransaction();
      try {
        // Zero matching rows is not an error; the transaction still commits.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the shared statement comes back even when the transaction
      // throws.
      __preparedStmtOfDeleteSafeBoxes4Ci.release(_stmt);
    }
  }

  @Override
  public void deleteNotInArray(final int... ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the number of placeholders depends on ids.length; for
    // ids {4, 9} it becomes NOT IN (?,?) with 4 and 9 bound, keeping only rows 4 and 9.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM safe_box WHERE id NOT IN (");
    // One placeholder per id; with none, the empty NOT IN () is true for every row.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled for each call, since its text changes with the number of ids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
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

  // No type converters are needed, because every column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
