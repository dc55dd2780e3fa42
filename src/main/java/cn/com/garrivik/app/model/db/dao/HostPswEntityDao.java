/*
 * Maps HostPswEntity objects to rows of the host_psw table for greenDAO. The position in each
 * Properties entry sets the column order in createTable, the 1-based statement slot used by
 * bindValues (position plus one) and the cursor offset read by readEntity, so all three must
 * change together. The _id column is an autoincrement key: an entity inserted without one gets the
 * new row id written back by updateKeyAfterInsert. isRead is the only NOT NULL column; every other
 * field that is null is stored as NULL and read back as null.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.HostPswEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "host_psw".
*/
public class HostPswEntityDao extends AbstractDao<HostPswEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "host_psw";

    /**
     * Properties of entity HostPswEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: the column order in createTable and the
         * cursor offset in readEntity. Binding uses that position plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Several Java names differ from their column names (userId maps to user_id, msgid to
         * msg_id), and query conditions built from these properties use the column name.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property HostId = new Property(2, String.class, "hostId", false, "host_id");
        public final static Property HostName = new Property(3, String.class, "hostName", false, "host_name");
        public final static Property Usage = new Property(4, Long.class, "usage", false, "usage");
        /**
         * The columns index and desc keep SQL keyword names, so any raw SQL that names them must
         * quote them as createTable does.
         */
        public final static Property Index = new Property(5, Long.class, "index", false, "index");
        public final static Property Desc = new Property(6, String.class, "desc", false, "desc");
        /**
         * Declared as primitive boolean, which is why its column is NOT NULL and why bindValues
         * binds it even when false.
         */
        public final static Property IsRead = new Property(7, boolean.class, "isRead", false, "is_read");
        public final static Property Msgid = new Property(8, String.class, "msgid", false, "msg_id");
        public final static Property UserName = new Property(9, String.class, "userName", false, "user_name");
        public final static Property Password = new Property(10, String.class, "password", false, "password");
        public final static Property Protocol = new Property(11, String.class, "protocol", false, "protocol");
        public final static Property Rdp = new Property(12, String.class, "rdp", false, "rdp");
        public final static Property Vnc = new Property(13, String.class, "vnc", false, "vnc");
        public final static Property Ssh = new Property(14, String.class, "ssh", false, "ssh");
        public final static Property Telnet = new Property(15, String.class, "telnet", false, "telnet");
    }


    /**
     * The second constructor also links the DAO to a DaoSession.
     */
    public HostPswEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HostPswEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "index" and "desc" are SQL keywords, hence the quotes. The *Obj fields are no columns.
        db.execSQL("CREATE TABLE " + constraint + "\"host_psw\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"user_id\" TEXT," + // 1: userId
                "\"host_id\" TEXT," + // 2: hostId
                "\"host_name\" TEXT," + // 3: hostName
                "\"usage\" INTEGER," + // 4: usage
                "\"index\" INTEGER," + // 5: index
                "\"desc\" TEXT," + // 6: desc
                "\"is_read\" INTEGER NOT NULL ," + // 7: isRead
                "\"msg_id\" TEXT," + // 8: msgid
                "\"user_name\" TEXT," + // 9: userName
                "\"password\" TEXT," + // 10: password
                "\"protocol\" TEXT," + // 11: protocol
                "\"rdp\" TEXT," + // 12: rdp
                "\"vnc\" TEXT," + // 13: vnc
                "\"ssh\" TEXT," + // 14: ssh
                "\"telnet\" TEXT);"); // 15: telnet
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes execSQL throw; dropping discards every stored
        // row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"host_psw\"";
        db.execSQL(sql);
    }

    /**
     * Slot numbers are the property position plus one: telnet at position 15 binds to slot 16, and
     * is_read at position 7 binds to slot 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HostPswEntity entity) {
        // Cleared first, so a null field skipped below goes in as NULL and not as the value of
        // the entity bound before.
        stmt.clearBindings();
 
        // A null _id leaves slot 1 NULL, so SQLite assigns the next autoincrement id, which
        // updateKeyAfterInsert then copies into the entity.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(3, hostId);
        }
 
        String hostName = entity.getHostName();
        if (hostName != null) {
            stmt.bindString(4, hostName);
        }
 
        Long usage = entity.getUsage();
        if (usage != null) {
            stmt.bindLong(5, usage);
        }
 
        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(6, index);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        // true is stored as 1 and false as 0. It is never skipped because the column is NOT NULL.
        stmt.bindLong(8, entity.getIsRead() ? 1L: 0L);
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(9, msgid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(11, password);
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(12, protocol);
        }
 
        String rdp = entity.getRdp();
        if (rdp != null) {
            stmt.bindString(13, rdp);
        }
 
        String vnc = entity.getVnc();
        if (vnc != null) {
            stmt.bindString(14, vnc);
        }
 
        String ssh = entity.getSsh();
        if (ssh != null) {
            stmt.bindString(15, ssh);
        }
 
        String telnet = entity.getTelnet();
        if (telnet != null) {
            stmt.bindString(16, telnet);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostPswEntity entity) {
        // Same binding as the DatabaseStatement overload; keep both in step.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(3, hostId);
        }
 
        String hostName = entity.getHostName();
        if (hostName != null) {
            stmt.bindString(4, hostName);
        }
 
        Long usage = entity.getUsage();
        if (usage != null) {
            stmt.bindLong(5, usage);
        }
 
        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(6, index);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        // Same 1/0 mapping as the other overload; a change in slot numbers must be made in both
        // methods.
        stmt.bindLong(8, entity.getIsRead() ? 1L: 0L);
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(9, msgid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(11, password);
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(12, protocol);
        }
 
        String rdp = entity.getRdp();
        if (rdp != null) {
            stmt.bindString(13, rdp);
        }
 
        String vnc = entity.getVnc();
        if (vnc != null) {
            stmt.bindString(14, vnc);
        }
 
        String ssh = entity.getSsh();
        if (ssh != null) {
            stmt.bindString(15, ssh);
        }
 
        String telnet = entity.getTelnet();
        if (telnet != null) {
            stmt.bindString(16, telnet);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column at offset + 0; a NULL there gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HostPswEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a cursor that has other
        // columns in front still reads correctly through the three-argument overload.
        HostPswEntity entity = new HostPswEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HostPswEntity entity, int offset) {
        // setRdp/setVnc/setSsh/setTelnet also parse the JSON into the matching *Obj field.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each nullable column is checked with isNull first, so a NULL stays null instead of
        // becoming 0 for the Long fields usage and index.
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHostId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHostName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsage(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIndex(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // There is no null check because is_read is NOT NULL; any nonzero value reads as true, so
        // 1 gives true and 0 gives false.
        entity.setIsRead(cursor.getShort(offset + 7) != 0);
        entity.setMsgid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPassword(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProtocol(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRdp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVnc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSsh(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTelnet(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HostPswEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row, which equals _id for an INTEGER PRIMARY KEY
        // column. Storing it lets later update and delete calls find the row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HostPswEntity entity) {
        // Gives null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HostPswEntity entity) {
        // Unlike getKey, this requires a non-null entity. An entity whose _id is null counts as
        // not yet inserted.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() to rewrite the row that has this entity's key.
        return true;
    }
    
}
