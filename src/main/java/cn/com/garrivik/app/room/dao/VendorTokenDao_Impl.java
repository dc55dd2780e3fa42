/*
 * Implements VendorTokenDao on the vendor_token table through a RoomDatabase. Three statement
 * adapters, built once in the constructor, bind a VendorToken's fields for insert, update and
 * delete. Each write method wraps its adapter call in a transaction that is marked successful only
 * when the call returns. The three read methods take a pooled RoomSQLiteQuery, bind their
 * arguments and pass it to query, which maps every row back into a VendorToken and releases the
 * statement. Every read and write first asserts that no suspending transaction is open.
 */
package cn.com.garrivik.app.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.com.garrivik.app.room.entity.VendorToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the vendor_token table, written in the form Room's compiler gives (no annotation
 * processor runs in this build). Each write runs in one transaction; each read returns a new list,
 * empty when no row matches.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VendorTokenDao_Impl implements VendorTokenDao {
  // Shared by every adapter and method; the DAO holds no other state.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VendorToken> __insertionAdapterOfVendorToken;

  private final EntityDeletionOrUpdateAdapter<VendorToken> __deletionAdapterOfVendorToken;

  private final EntityDeletionOrUpdateAdapter<VendorToken> __updateAdapterOfVendorToken;

  public VendorTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0): an id of 0 (not yet inserted) goes in as NULL, so SQLite assigns the next id.
    this.__insertionAdapterOfVendorToken = new EntityInsertionAdapter<VendorToken>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `vendor_token` (`id`,`user_id`,`vendors_name`,`token_type`,`issued`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VendorToken value) {
        // Placeholders follow the column list: id, user_id, vendors_name, token_type (the push
        // token), issued (bind). A null string is bound as NULL because bindString rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getVendorsName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVendorsName());
        }
        if (value.getPushToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPushToken());
        }
        stmt.bindLong(5, value.getBind());
      }
    };
    // Deletes match by id alone. A VendorToken that still holds id 0, such as one only passed to
    // insertVendorToken (insert does not write the new id back), matches no row.
    this.__deletionAdapterOfVendorToken = new EntityDeletionOrUpdateAdapter<VendorToken>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `vendor_token` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VendorToken value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The id is written back as itself and also bound as the WHERE key, so an update rewrites the
    // other columns of the row with that id; an id with no row changes nothing.
    this.__updateAdapterOfVendorToken = new EntityDeletionOrUpdateAdapter<VendorToken>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `vendor_token` SET `id` = ?,`user_id` = ?,`vendors_name` = ?,`token_type` = ?,`issued` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VendorToken value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getVendorsName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVendorsName());
        }
        if (value.getPushToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPushToken());
        }
        stmt.bindLong(5, value.getBind());
        // The sixth placeholder is the WHERE id, the same value as the first.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void insertVendorToken(final VendorToken vendorToken) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back; INSERT OR ABORT also fails on an id that is already taken.
    try {
      __insertionAdapterOfVendorToken.insert(vendorToken);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVendorToken(final VendorToken... vendorTokens) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All tokens go through one transaction, so if one update throws, none of them is kept.
      __updateAdapterOfVendorToken.handleMultiple(vendorTokens);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVendorTokens(final List<VendorToken> vendorTokens) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVendorToken.handleMultiple(vendorTokens);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VendorToken> getVendorTokenByUserId(final String userId, final String vendor) {
    // issued desc puts 1 before 0, and the order among rows with equal issued is left to SQLite. A
    // null argument is bound as NULL, and user_id = NULL is never true in SQL, so a null gives an
    // empty list rather than the rows whose column is null.
    final String _sql = "select * from vendor_token where user_id=? and vendors_name =? order by issued desc";
    // Two placeholders; the pooled query object is released in query's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (vendor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vendor);
    }
    return query(_statement);
  }

  @Override
  public List<VendorToken> getVendorToken(final String userId, final String vendor, final String tokenType) {
    // Placeholders in the order of the SQL (vendor, user, token), not of the parameters.
    final String _sql = "select * from vendor_token where vendors_name=? and user_id=? and token_type=? order by issued desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (vendor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vendor);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (tokenType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tokenType);
    }
    return query(_statement);
  }

  @Override
  public List<VendorToken> getAllVendorTokens() {
    // Every row, grouped by user; the order within one user is left to SQLite.
    final String _sql = "select * from vendor_token  order by user_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  /**
   * Runs a SELECT * on vendor_token and maps each row; columns are looked up by name. Closes the
   * cursor and releases the statement.
   */
  private List<VendorToken> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false: the cursor is not copied into memory; null: no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so SELECT * works whatever the column order; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfVendorsName = CursorUtil.getColumnIndexOrThrow(_cursor, "vendors_name");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
      final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "issued");
      final List<VendorToken> _result = new ArrayList<VendorToken>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VendorToken _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpVendorsName;
        if (_cursor.isNull(_cursorIndexOfVendorsName)) {
          _tmpVendorsName = null;
        } else {
          _tmpVendorsName = _cursor.getString(_cursorIndexOfVendorsName);
        }
        final int _tmpBind;
        _tmpBind = _cursor.getInt(_cursorIndexOfBind);
        final String _tmpPushToken;
        if (_cursor.isNull(_cursorIndexOfPushToken)) {
          _tmpPushToken = null;
        } else {
          _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
        }
        // The constructor takes the push token last, unlike the column order, and takes no id, so
        // the id is set afterwards from the row.
        _item = new VendorToken(_tmpUserId,_tmpVendorsName,_tmpBind,_tmpPushToken);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally also runs when mapping throws, so neither the cursor nor
      // the pooled statement is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed: every VendorToken field maps to an int or String column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
