/*
 * Maps VerbInfoEntity objects to rows of the SQLite table verb_info through greenDAO's
 * AbstractDao, keyed by a nullable Long _id. Properties, createTable, both bindValues overloads
 * and readEntity share one column order, ordinal 0 to 13, so adding or moving a column means
 * changing all of them together. On insert the base class binds the fields in that order. SQLite
 * picks the row id when _id is null, and updateKeyAfterInsert writes it back to the entity. On
 * load, readEntity fills an entity from a cursor, starting at an offset the caller gives.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.VerbInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "verb_info".
 */
public class VerbInfoEntityDao extends AbstractDao<VerbInfoEntity, Long> {

    public static final String TABLENAME = "verb_info";

    /**
     * Properties of entity VerbInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It is the cursor offset read in
         * readEntity, and that ordinal plus one is the bind index. The last argument is the SQL
         * column name, and only _id is flagged as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        public final static Property Obj = new Property(2, String.class, "obj", false, "obj");
        public final static Property Event = new Property(3, String.class, "event", false, "event");
        public final static Property To = new Property(4, String.class, "to", false, "to");
        public final static Property Time = new Property(5, long.class, "time", false, "time");
        public final static Property Ws_client_id = new Property(6, String.class, "ws_client_id", false, "ws_client_id");
        public final static Property IsRead = new Property(7, boolean.class, "isRead", false, "isRead");
        public final static Property SaveTime = new Property(8, long.class, "saveTime", false, "saveTime");
        /**
         * From here on the property name and the column name differ, camelCase against snake_case.
         * For example, msgIp is stored in msg_ip at ordinal 9 and bound at index 10.
         */
        public final static Property MsgIp = new Property(9, String.class, "msgIp", false, "msg_ip");
        public final static Property MsgMac = new Property(10, String.class, "msgMac", false, "msg_mac");
        public final static Property MsgType = new Property(11, long.class, "msgType", false, "msg_type");
        public final static Property MsgStatus = new Property(12, long.class, "msgStatus", false, "msg_status");
        public final static Property MsgInfo = new Property(13, String.class, "msgInfo", false, "msg_info");
    }


    public VerbInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public VerbInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "verb_info", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets a column be named to even though TO is an
        // SQL keyword. Columns for the primitive fields (time, isRead, saveTime, msg_type,
        // msg_status) are NOT NULL, while those for object fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"verb_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"type\" TEXT," + // 1: type
                "\"obj\" TEXT," + // 2: obj
                "\"event\" TEXT," + // 3: event
                "\"to\" TEXT," + // 4: to
                "\"time\" INTEGER NOT NULL ," + // 5: time
                "\"ws_client_id\" TEXT," + // 6: ws_client_id
                "\"isRead\" INTEGER NOT NULL ," + // 7: isRead
                "\"saveTime\" INTEGER NOT NULL ," + // 8: saveTime
                "\"msg_ip\" TEXT," + // 9: msgIp
                "\"msg_mac\" TEXT," + // 10: msgMac
                "\"msg_type\" INTEGER NOT NULL ," + // 11: msgType
                "\"msg_status\" INTEGER NOT NULL ," + // 12: msgStatus
                "\"msg_info\" TEXT);"); // 13: msgInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"verb_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VerbInfoEntity entity) {
        // A statement is reused across rows, and clearing resets every parameter to NULL. Without
        // this, a field skipped below because it is null would keep the previous entity's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 as NULL, and AUTOINCREMENT then gives the new row the next
        // id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String obj = entity.getObj();
        if (obj != null) {
            stmt.bindString(3, obj);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(5, to);
        }
        stmt.bindLong(6, entity.getTime());
 
        String ws_client_id = entity.getWs_client_id();
        if (ws_client_id != null) {
            stmt.bindString(7, ws_client_id);
        }
        // The boolean is stored as 1 or 0, and readEntity treats any nonzero value as true.
        stmt.bindLong(8, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(9, entity.getSaveTime());
 
        String msgIp = entity.getMsgIp();
        if (msgIp != null) {
            stmt.bindString(10, msgIp);
        }
 
        String msgMac = entity.getMsgMac();
        if (msgMac != null) {
            stmt.bindString(11, msgMac);
        }
        stmt.bindLong(12, entity.getMsgType());
        stmt.bindLong(13, entity.getMsgStatus());
 
        String msgInfo = entity.getMsgInfo();
        if (msgInfo != null) {
            stmt.bindString(14, msgInfo);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but onto a raw android
     * SQLiteStatement. The two must stay identical index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VerbInfoEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String obj = entity.getObj();
        if (obj != null) {
            stmt.bindString(3, obj);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(5, to);
        }
        stmt.bindLong(6, entity.getTime());
 
        String ws_client_id = entity.getWs_client_id();
        if (ws_client_id != null) {
            stmt.bindString(7, ws_client_id);
        }
        stmt.bindLong(8, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(9, entity.getSaveTime());
 
        String msgIp = entity.getMsgIp();
        if (msgIp != null) {
            stmt.bindString(10, msgIp);
        }
 
        String msgMac = entity.getMsgMac();
        if (msgMac != null) {
            stmt.bindString(11, msgMac);
        }
        stmt.bindLong(12, entity.getMsgType());
        stmt.bindLong(13, entity.getMsgStatus());
 
        String msgInfo = entity.getMsgInfo();
        if (msgInfo != null) {
            stmt.bindString(14, msgInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id column yields null here rather than a number, matching an entity that has no
        // key yet.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VerbInfoEntity readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument readEntity, so the
        // column-reading logic lives in one place.
        VerbInfoEntity entity = new VerbInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VerbInfoEntity entity, int offset) {
        // offset is the cursor index of this entity's first column. With offset 0, _id comes from
        // column 0 and msgInfo from column 13. Only the nullable columns are tested with isNull;
        // NOT NULL columns are read directly.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObj(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setWs_client_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsRead(cursor.getShort(offset + 7) != 0);
        entity.setSaveTime(cursor.getLong(offset + 8));
        entity.setMsgIp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgMac(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMsgType(cursor.getLong(offset + 11));
        entity.setMsgStatus(cursor.getLong(offset + 12));
        entity.setMsgInfo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VerbInfoEntity entity, long rowId) {
        // rowId is SQLite's rowid, which is the same value as the INTEGER PRIMARY KEY _id. After
        // this call the inserted entity carries its stored key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VerbInfoEntity entity) {
        // Returns null for a null entity instead of reading from it.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VerbInfoEntity entity) {
        // True once _id has been set, either by updateKeyAfterInsert after an insert or by the
        // caller.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
