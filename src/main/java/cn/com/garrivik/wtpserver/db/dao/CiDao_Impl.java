/*
 * Implements the CiDao contract on a Room database, turning Ci objects into rows of the ci table
 * and back. The constructor builds three statement adapters: insert-or-replace, delete by id and
 * update by id. Each write method runs its adapter over every given entity inside one transaction.
 * The read methods acquire a pooled query, bind its arguments and walk the cursor into new Ci
 * objects. A finally block always closes the cursor and releases the query. All methods share the
 * single RoomDatabase handle passed to the constructor.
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

import cn.com.garrivik.wtpserver.db.entity.Ci;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CiDao_Impl implements CiDao {
  // Shared by every method to open transactions, compile statements and run queries.
  private final RoomDatabase __db;

  // Built once in the constructor. Each adapter's bind positions must line up with the column
  // order written in its own SQL.
  private final EntityInsertionAdapter<Ci> __insertionAdapterOfCi;

  private final EntityDeletionOrUpdateAdapter<Ci> __deletionAdapterOfCi;

  private final EntityDeletionOrUpdateAdapter<Ci> __updateAdapterOfCi;

  public CiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCi = new EntityInsertionAdapter<Ci>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a Ci whose id already exists overwrites that row instead of
        // failing. Positions 1 to 12 below follow this column list, so adding a field to Ci means
        // changing both the list and the binds.
        return "INSERT OR REPLACE INTO `ci` (`id`,`wtp_id`,`ci_ip`,`name`,`ssh_port`,`telnet_port`,`telnet_mng_ip`,`vnc_port`,`rdp_port`,`webUrl`,`console`,`sync_tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ci value) {
        // Primitive int fields cannot be null, so they are bound directly. Only the String fields
        // need a null branch.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.wtp);
        // A null String field is stored as SQL NULL rather than as text.
        if (value.ip == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ip);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        stmt.bindLong(5, value.sshPort);
        stmt.bindLong(6, value.telnetPort);
        if (value.telnetMngIp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.telnetMngIp);
        }
        stmt.bindLong(8, value.vncPort);
        stmt.bindLong(9, value.rdpPort);
        if (value.webUrl == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.webUrl);
        }
        stmt.bindLong(11, value.console);
        if (value.sync_tag == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sync_tag);
        }
      }
    };
    // Deletes match on id alone, so the other fields of a passed Ci have no effect.
    this.__deletionAdapterOfCi = new EntityDeletionOrUpdateAdapter<Ci>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ci` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ci value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCi = new EntityDeletionOrUpdateAdapter<Ci>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT lets a constraint failure throw out of the adapter. The caller's transaction
        // then ends without being marked successful, so the whole batch rolls back.
        return "UPDATE OR ABORT `ci` SET `id` = ?,`wtp_id` = ?,`ci_ip` = ?,`name` = ?,`ssh_port` = ?,`telnet_port` = ?,`telnet_mng_ip` = ?,`vnc_port` = ?,`rdp_port` = ?,`webUrl` = ?,`console` = ?,`sync_tag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ci value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.wtp);
        if (value.ip == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ip);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        stmt.bindLong(5, value.sshPort);
        stmt.bindLong(6, value.telnetPort);
        if (value.telnetMngIp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.telnetMngIp);
        }
        stmt.bindLong(8, value.vncPort);
        stmt.bindLong(9, value.rdpPort);
        if (value.webUrl == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.webUrl);
        }
        stmt.bindLong(11, value.console);
        if (value.sync_tag == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sync_tag);
        }
        // The id is bound twice: position 1 sets it and position 13 selects the row. Both carry
        // the same value, so the row keeps its key. A Ci whose id has no row matches nothing and
        // is skipped without error.
        stmt.bindLong(13, value.id);
      }
    };
  }

  @Override
  public void insert(final Ci... cis) {
    // Room check run before each database access.
    __db.assertNotSuspendingTransaction();
    // All entities go through one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls everything back. For example, with insert(a, b) where b
    // fails, a is not kept either.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCi.insert(cis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Ci... cis) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity and returns the affected row count. The
      // count is dropped here, so passing an id with no row is not an error.
      __deletionAdapterOfCi.handleMultiple(cis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Ci... cis) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same batching as delete. The count of updated rows is discarded, so a caller cannot tell
      // whether any row matched.
      __updateAdapterOfCi.handleMultiple(cis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Ci> cis() {
    // The columns are listed explicitly, which fixes their cursor positions at 0 to 11. That lets
    // the loop read by index without looking up names.
    final String _sql = "SELECT `ci`.`id` AS `id`, `ci`.`wtp_id` AS `wtp_id`, `ci`.`ci_ip` AS `ci_ip`, `ci`.`name` AS `name`, `ci`.`ssh_port` AS `ssh_port`, `ci`.`telnet_port` AS `telnet_port`, `ci`.`telnet_mng_ip` AS `telnet_mng_ip`, `ci`.`vnc_port` AS `vnc_port`, `ci`.`rdp_port` AS `rdp_port`, `ci`.`webUrl` AS `webUrl`, `ci`.`console` AS `console`, `ci`.`sync_tag` AS `sync_tag` from ci";
    // Takes a query object from Room's shared pool, sized for zero bind arguments. It must be
    // handed back through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count. An empty table gives an empty list, never null.
      final List<Ci> _result = new ArrayList<Ci>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ci _item;
        _item = new Ci();
        // These fixed indices depend on the order in _sql. Reordering the select list would
        // silently put values in the wrong fields.
        _item.id = _cursor.getInt(0);
        _item.wtp = _cursor.getInt(1);
        // A NULL text column leaves the field null, while int columns are read straight with
        // getInt.
        if (_cursor.isNull(2)) {
          _item.ip = null;
        } else {
          _item.ip = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(3);
        }
        _item.sshPort = _cursor.getInt(4);
        _item.telnetPort = _cursor.getInt(5);
        if (_cursor.isNull(6)) {
          _item.telnetMngIp = null;
        } else {
          _item.telnetMngIp = _cursor.getString(6);
        }
        _item.vncPort = _cursor.getInt(7);
        _item.rdpPort = _cursor.getInt(8);
        if (_cursor.isNull(9)) {
          _item.webUrl = null;
        } else {
          _item.webUrl = _cursor.getString(9);
        }
        _item.console = _cursor.getInt(10);
        if (_cursor.isNull(11)) {
          _item.sync_tag = null;
        } else {
          _item.sync_tag = _cursor.getString(11);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first, then the query object goes back to the pool for reuse.
      _statement.release();
    }
  }

  @Override
  public List<Ci> ciById(final int ciId) {
    // SELECT * leaves the column order to the table definition, so the positions are looked up by
    // name below.
    final String _sql = "SELECT * FROM ci WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite bind positions start at 1.
    _statement.bindLong(_argIndex, ciId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the result lacks that column, instead of reading the wrong data by
      // position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWtp = CursorUtil.getColumnIndexOrThrow(_cursor, "wtp_id");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_ip");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSshPort = CursorUtil.getColumnIndexOrThrow(_cursor, "ssh_port");
      final int _cursorIndexOfTelnetPort = CursorUtil.getColumnIndexOrThrow(_cursor, "telnet_port");
      final int _cursorIndexOfTelnetMngIp = CursorUtil.getColumnIndexOrThrow(_cursor, "telnet_mng_ip");
      final int _cursorIndexOfVncPort = CursorUtil.getColumnIndexOrThrow(_cursor, "vnc_port");
      final int _cursorIndexOfRdpPort = CursorUtil.getColumnIndexOrThrow(_cursor, "rdp_port");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfConsole = CursorUtil.getColumnIndexOrThrow(_cursor, "console");
      final int _cursorIndexOfSyncTag = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_tag");
      // id is the key that delete and update match on, so this list holds at most one Ci. It is
      // empty when no row matches.
      final List<Ci> _result = new ArrayList<Ci>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ci _item;
        _item = new Ci();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.wtp = _cursor.getInt(_cursorIndexOfWtp);
        if (_cursor.isNull(_cursorIndexOfIp)) {
          _item.ip = null;
        } else {
          _item.ip = _cursor.getString(_cursorIndexOfIp);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.sshPort = _cursor.getInt(_cursorIndexOfSshPort);
        _item.telnetPort = _cursor.getInt(_cursorIndexOfTelnetPort);
        if (_cursor.isNull(_cursorIndexOfTelnetMngIp)) {
          _item.telnetMngIp = null;
        } else {
          _item.telnetMngIp = _cursor.getString(_cursorIndexOfTelnetMngIp);
        }
        _item.vncPort = _cursor.getInt(_cursorIndexOfVncPort);
        _item.rdpPort = _cursor.getInt(_cursorIndexOfRdpPort);
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _item.webUrl = null;
        } else {
          _item.webUrl = _cursor.getString(_cursorIndexOfWebUrl);
        }
        _item.console = _cursor.getInt(_cursorIndexOfConsole);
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
  public List<Ci> expiredCis(final String tag) {
    // != never matches NULL. Rows with a NULL sync_tag are left out, and a null tag returns no
    // rows at all. For example, with tag "A" and rows tagged "A", "B" and NULL, only the "B" row
    // comes back.
    final String _sql = "SELECT * FROM ci WHERE sync_tag != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tag is bound as SQL NULL, which makes the comparison false for every row.
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWtp = CursorUtil.getColumnIndexOrThrow(_cursor, "wtp_id");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ci_ip");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSshPort = CursorUtil.getColumnIndexOrThrow(_cursor, "ssh_port");
      final int _cursorIndexOfTelnetPort = CursorUtil.getColumnIndexOrThrow(_cursor, "telnet_port");
      final int _cursorIndexOfTelnetMngIp = CursorUtil.getColumnIndexOrThrow(_cursor, "telnet_mng_ip");
      final int _cursorIndexOfVncPort = CursorUtil.getColumnIndexOrThrow(_cursor, "vnc_port");
      final int _cursorIndexOfRdpPort = CursorUtil.getColumnIndexOrThrow(_cursor, "rdp_port");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfConsole = CursorUtil.getColumnIndexOrThrow(_cursor, "console");
      final int _cursorIndexOfSyncTag = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_tag");
      final List<Ci> _result = new ArrayList<Ci>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ci _item;
        _item = new Ci();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.wtp = _cursor.getInt(_cursorIndexOfWtp);
        if (_cursor.isNull(_cursorIndexOfIp)) {
          _item.ip = null;
        } else {
          _item.ip = _cursor.getString(_cursorIndexOfIp);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.sshPort = _cursor.getInt(_cursorIndexOfSshPort);
        _item.telnetPort = _cursor.getInt(_cursorIndexOfTelnetPort);
        if (_cursor.isNull(_cursorIndexOfTelnetMngIp)) {
          _item.telnetMngIp = null;
        } else {
          _item.telnetMngIp = _cursor.getString(_cursorIndexOfTelnetMngIp);
        }
        _item.vncPort = _cursor.getInt(_cursorIndexOfVncPort);
        _item.rdpPort = _cursor.getInt(_cursorIndexOfRdpPort);
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _item.webUrl = null;
        } else {
          _item.webUrl = _cursor.getString(_cursorIndexOfWebUrl);
        }
        _item.console = _cursor.getInt(_cursorIndexOfConsole);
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
    // The SQL is built per call because the number of placeholders depends on how many ids are
    // passed. For ids {3, 5} it becomes "DELETE FROM ci WHERE id NOT IN (?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ci WHERE id NOT IN (");
    // An empty array gives "NOT IN ()". SQLite treats that as true for every row, so every ci row
    // is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in array order from position 1. With {3, 5}, 3 goes to position 1 and 5 to
    // position 2.
    for (int _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The statement is compiled and bound before the transaction begins; only its execution runs
    // inside it.
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Room calls this to learn which type converters the DAO needs. None are needed, since every Ci
  // column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
