/*
 * Maps MsgTeamEntity objects to rows of the SQLite table "msg_team" through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The Properties ordinals, the column
 * order in createTable, the 1-based bind positions in both bindValues overloads and the 0-based
 * cursor offsets in readEntity all follow one twelve-column order, so adding or moving a column
 * means changing every one of them together. On insert an entity is bound to a statement, and
 * updateKeyAfterInsert then writes the new row id back into it; reads fill an entity from a cursor
 * row, starting at a given offset.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.MsgTeamEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "msg_team".
 */
public class MsgTeamEntityDao extends AbstractDao<MsgTeamEntity, Long> {

    public static final String TABLENAME = "msg_team";

    /**
     * Properties of entity MsgTeamEntity.<br/>
     * 可用于构建查询条件。
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, property name, whether it is the primary
         * key, and its column name. Some column names differ from the property names: Owner_id is
         * stored in "ownerId", IsRead in "is_read" and Msgid in "msg_id", so queries should use
         * these objects rather than the names.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Event = new Property(1, String.class, "event", false, "event");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property From = new Property(3, String.class, "from", false, "from");
        public final static Property To = new Property(4, String.class, "to", false, "to");
        public final static Property Level = new Property(5, String.class, "level", false, "level");
        public final static Property Timestamp = new Property(6, Long.class, "timestamp", false, "timestamp");
        public final static Property Data = new Property(7, String.class, "data", false, "data");
        public final static Property Owner_id = new Property(8, String.class, "owner_id", false, "ownerId");
        public final static Property Operable = new Property(9, String.class, "operable", false, "operable");
        /**
         * IsRead is a primitive boolean, so its column is declared NOT NULL; every other column
         * accepts NULL.
         */
        public final static Property IsRead = new Property(10, boolean.class, "isRead", false, "is_read");
        public final static Property Msgid = new Property(11, String.class, "msgid", false, "msg_id");
    }

    /**
     * 实例化DAO
     *
     * @param config            DAO实体配置
     */
    public MsgTeamEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * 实例化DAO（绑定会话对象）
     * @param config            DAO实体配置
     * @param daoSession        会话对象
     */
    public MsgTeamEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     * @param db                数据库
     * @param ifNotExists       为 true 时仅在表不存在时创建
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // 执行语句
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is double-quoted, which lets the SQL keywords "from" and "to" serve as
        // names. With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "msg_team"
        // (...), so calling it on an existing table does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"msg_team\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"event\" TEXT," + // 1: event
                "\"type\" TEXT," + // 2: type
                "\"from\" TEXT," + // 3: from
                "\"to\" TEXT," + // 4: to
                "\"level\" TEXT," + // 5: level
                "\"timestamp\" INTEGER," + // 6: timestamp
                "\"data\" TEXT," + // 7: data
                "\"ownerId\" TEXT," + // 8: owner_id
                "\"operable\" TEXT," + // 9: operable
                "\"is_read\" INTEGER NOT NULL ," + // 10: isRead
                "\"msg_id\" TEXT);"); // 11: msgid
    }

    /** 删除表
     * @param database          数据库
     * @param ifExists          为 true 时仅在表存在时删除
     */
    public static void dropTable(Database database, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"msg_team\"";
        database.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement database, MsgTeamEntity entity) {
        // The statement is reused from one entity to the next, and a null field skips its bind.
        // Without clearing, that position would keep the previous entity's value instead of
        // becoming NULL.
        database.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves position 1 unbound, so NULL is inserted and SQLite assigns the
            // next row id to the AUTOINCREMENT key.
            database.bindLong(1, _id);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            database.bindString(2, event);
        }
 
        String type = entity.getType();
        if (type != null) {
            database.bindString(3, type);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            database.bindString(4, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            database.bindString(5, to);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            database.bindString(6, level);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            database.bindLong(7, timestamp);
        }
 
        String data = entity.getData();
        if (data != null) {
            database.bindString(8, data);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            database.bindString(9, owner_id);
        }
 
        String operable = entity.getOperable();
        if (operable != null) {
            database.bindString(10, operable);
        }
        // isRead is always bound, true as 1 and false as 0, which keeps the NOT NULL column
        // filled.
        database.bindLong(11, entity.getIsRead() ? 1L: 0L);
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            database.bindString(12, msgid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, MsgTeamEntity entity) {
        // Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement;
        // the positions in the two overloads must stay identical.
        statement.clearBindings();

        Long  _id = entity.get_id();
        if (_id != null) {
            statement.bindLong(1, _id);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            statement.bindString(2, event);
        }
 
        String type = entity.getType();
        if (type != null) {
            statement.bindString(3, type);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            statement.bindString(4, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            statement.bindString(5, to);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            statement.bindString(6, level);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            statement.bindLong(7, timestamp);
        }
 
        String data = entity.getData();
        if (data != null) {
            statement.bindString(8, data);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            statement.bindString(9, owner_id);
        }
 
        String operable = entity.getOperable();
        if (operable != null) {
            statement.bindString(10, operable);
        }
 
        statement.bindLong(11, entity.getIsRead() ? 1L: 0L);
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            statement.bindString(12, msgid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** 通过游标读取对象 */
    public MsgTeamEntity readEntity(Cursor cursor, int offset) {
        // The offset allows reading from a cursor whose columns for this table do not start at
        // index 0, as in a join. With offset 3, _id is read from column 3 and msgid from column
        // 14.
        MsgTeamEntity entity = new MsgTeamEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** 通过游标读取某一数据 */
    public void readEntity(Cursor cursor, MsgTeamEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOwner_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOperable(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Read without a NULL check because the column is NOT NULL; any nonzero stored value, such
        // as 2, becomes true.
        entity.setIsRead(cursor.getShort(offset + 10) != 0);
        entity.setMsgid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MsgTeamEntity entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it on the entity lets later
        // updates and deletes of that same object find the row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgTeamEntity entity) {
        // Returns null both for a null entity and for one that has never been inserted.
        return entity != null ? entity.get_id(): null;
    }

    @Override
    public boolean hasKey(MsgTeamEntity entity) {
        // Unlike getKey, this reads entity directly, so entity must not be null here.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update operations be used on this table.
        return true;
    }
    
}
