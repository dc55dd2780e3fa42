/*
 * Maps MsgRelationEntity objects to rows of the SQLite table msg_relation using greenDAO's
 * AbstractDao. This table has thirteen columns because fromImId sits at position 4, which shifts
 * every later column by one compared with the other message tables. The Property ordinal, the
 * readEntity cursor offset and the bindValues slot minus one all follow the createTable order and
 * must move together. Null fields are written as NULL by leaving their slots unbound after a
 * clear, and they are read back as null. A new row's id comes from SQLite and is copied into _id
 * by updateKeyAfterInsert.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.MsgRelationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "msg_relation".
 */
public class MsgRelationEntityDao extends AbstractDao<MsgRelationEntity, Long> {

    /**
     * Table name, the same string that is quoted in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "msg_relation";

    /**
     * Properties of entity MsgRelationEntity.<br/>
     * 可用于构建查询条件。
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 12 and equal the column positions in createTable. _id is the only key
         * Property.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Event = new Property(1, String.class, "event", false, "event");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property From = new Property(3, String.class, "from", false, "from");
        /**
         * The field fromImId is stored in column from_im_id at position 4. Every Property after it
         * has an ordinal one higher than in the other message DAOs.
         */
        public final static Property FromImId = new Property(4, String.class, "fromImId", false, "from_im_id");
        public final static Property To = new Property(5, String.class, "to", false, "to");
        public final static Property Level = new Property(6, String.class, "level", false, "level");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "timestamp");
        public final static Property Data = new Property(8, String.class, "data", false, "data");
        /**
         * The field owner_id maps to column ownerId, so queries built from this Property filter on
         * ownerId.
         */
        public final static Property Owner_id = new Property(9, String.class, "owner_id", false, "ownerId");
        public final static Property Operable = new Property(10, String.class, "operable", false, "operable");
        /**
         * A primitive boolean at ordinal 11, never null, stored as 1 or 0 in the NOT NULL is_read
         * column.
         */
        public final static Property IsRead = new Property(11, boolean.class, "isRead", false, "is_read");
        public final static Property Msgid = new Property(12, String.class, "msgid", false, "msg_id");
    }

    /**
     * 实例化DAO
     *
     * @param config            DAO实体配置
     */
    public MsgRelationEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * 实例化DAO（绑定会话对象）
     * @param config            DAO实体配置
     * @param daoSession        会话对象
     */
    public MsgRelationEntityDao(DaoConfig config, DaoSession daoSession) {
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
        // Column order here fixes every index in the class, from _id at 0, through from_im_id at
        // 4, to msg_id at 12. Quoting lets keyword names such as from and to be used as columns.
        // is_read is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"msg_relation\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"event\" TEXT," + // 1: event
                "\"type\" TEXT," + // 2: type
                "\"from\" TEXT," + // 3: from
                "\"from_im_id\" TEXT," + // 4: fromImId
                "\"to\" TEXT," + // 5: to
                "\"level\" TEXT," + // 6: level
                "\"timestamp\" INTEGER," + // 7: timestamp
                "\"data\" TEXT," + // 8: data
                "\"ownerId\" TEXT," + // 9: owner_id
                "\"operable\" TEXT," + // 10: operable
                "\"is_read\" INTEGER NOT NULL ," + // 11: isRead
                "\"msg_id\" TEXT);"); // 12: msgid
    }

    /** 删除表
     * @param database          数据库
     * @param ifExists          为 true 时仅在表存在时删除
     */
    public static void dropTable(Database database, boolean ifExists) {
        // With ifExists false, a missing table causes execSQL to report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"msg_relation\"";
        database.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement database, MsgRelationEntity entity) {
        // Clearing comes first because a reused statement keeps old bindings; otherwise a null
        // field would carry the previous entity's value.
        database.clearBindings();

        // Slot 1 is _id. When it is null the slot stays unbound, and SQLite generates the row id
        // on insert.
        Long _id = entity.get_id();
        if (_id != null) {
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
 
        // Slot 5 holds fromImId, which pushes to into slot 6 and everything after it up by one.
        String fromImId = entity.getFromImId();
        if (fromImId != null) {
            database.bindString(5, fromImId);
        }
 
        String to = entity.getTo();
        if (to != null) {
            database.bindString(6, to);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            database.bindString(7, level);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            database.bindLong(8, timestamp);
        }
 
        String data = entity.getData();
        if (data != null) {
            database.bindString(9, data);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            database.bindString(10, owner_id);
        }
 
        String operable = entity.getOperable();
        if (operable != null) {
            database.bindString(11, operable);
        }
        // Always bound as 1 or 0 in slot 12, because is_read is NOT NULL. Example: an entity with
        // fromImId "a", isRead false and nothing else set binds slot 5 to "a" and slot 12 to 0,
        // and leaves the other eleven slots NULL.
        database.bindLong(12, entity.getIsRead() ? 1L: 0L);
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            database.bindString(13, msgid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, MsgRelationEntity entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; the slot
        // numbers, including the shift after fromImId, must match it exactly.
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
 
        String fromImId = entity.getFromImId();
        if (fromImId != null) {
            statement.bindString(5, fromImId);
        }
 
        String to = entity.getTo();
        if (to != null) {
            statement.bindString(6, to);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            statement.bindString(7, level);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            statement.bindLong(8, timestamp);
        }
 
        String data = entity.getData();
        if (data != null) {
            statement.bindString(9, data);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            statement.bindString(10, owner_id);
        }
 
        String operable = entity.getOperable();
        if (operable != null) {
            statement.bindString(11, operable);
        }
 
        statement.bindLong(12, entity.getIsRead() ? 1L: 0L);
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            statement.bindString(13, msgid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset itself, and NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** 通过游标读取对象 */
    public MsgRelationEntity readEntity(Cursor cursor, int offset) {
        // Starts from an empty entity and fills it through the three-argument readEntity, so both
        // read paths share one mapping.
        MsgRelationEntity entity = new MsgRelationEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** 通过游标读取某一数据 */
    public void readEntity(Cursor cursor, MsgRelationEntity entity, int offset) {
        // Each index is offset plus the Property ordinal. With offset 2, for example, fromImId
        // comes from column 6 and msg_id from column 14. isNull checks turn NULL columns into null
        // fields.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Reads fromImId at offset + 4; later columns follow at the shifted positions.
        entity.setFromImId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOwner_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOperable(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // There is no isNull check because is_read cannot be NULL; any nonzero value is read as
        // true.
        entity.setIsRead(cursor.getShort(offset + 11) != 0);
        entity.setMsgid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MsgRelationEntity entity, long rowId) {
        // rowId is what SQLite assigned on insert and equals the stored _id. Setting it makes
        // getKey return the new key.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgRelationEntity entity) {
        // Returns null for a null entity rather than throwing.
        return entity != null ? entity.get_id(): null;
    }

    @Override
    public boolean hasKey(MsgRelationEntity entity) {
        // Needs a non-null entity; it returns false until _id is set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type can be updated.
        return true;
    }
    
}
