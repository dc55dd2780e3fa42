/*
 * Maps rows of the host_auth_encryption table to HostAuthEncryption objects and back for greenDAO,
 * keyed by a Long _id that SQLite assigns on insert. The column order is fixed in three places:
 * the Properties ordinals, the CREATE TABLE column list, and the bind and cursor positions. All
 * three must stay in step. Writes go through bindValues and reads through readKey and readEntity,
 * and after an insert updateKeyAfterInsert copies the new row id back into the entity.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.HostAuthEncryption;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "host_auth_encryption".
*/
public class HostAuthEncryptionDao extends AbstractDao<HostAuthEncryption, Long> {

    public static final String TABLENAME = "host_auth_encryption";

    /**
     * Properties of entity HostAuthEncryption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 equal the zero-based cursor positions used in readEntity, and the last
         * argument is the SQL column name that query builders use.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property OrgId = new Property(1, String.class, "orgId", false, "org_id");
        public final static Property Cipher = new Property(2, String.class, "cipher", false, "cipher");
        public final static Property AdminId = new Property(3, String.class, "adminId", false, "admin_id");
        /**
         * The field is a primitive boolean, so the column is declared NOT NULL and always holds 1
         * or 0.
         */
        public final static Property UseFingerprint = new Property(4, boolean.class, "useFingerprint", false, "use_fingerprint");
    }


    public HostAuthEncryptionDao(DaoConfig config) {
        super(config);
    }
    
    public HostAuthEncryptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open. With false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"host_auth_encryption\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"org_id\" TEXT," + // 1: orgId
                "\"cipher\" TEXT," + // 2: cipher
                "\"admin_id\" TEXT," + // 3: adminId
                "\"use_fingerprint\" INTEGER NOT NULL );"); // 4: useFingerprint
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"host_auth_encryption\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostAuthEncryption entity) {
        // The bindings are cleared first because the statement is reused. A null field is skipped
        // below, and without the clear it would keep the previous entity's value instead of
        // binding NULL. Bind positions are one-based, so column 0 (_id) binds at 1.
        stmt.clearBindings();
 
        // A null _id is left unbound, so the insert gives NULL to the AUTOINCREMENT key and SQLite
        // picks the next row id.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(2, orgId);
        }
 
        String cipher = entity.getCipher();
        if (cipher != null) {
            stmt.bindString(3, cipher);
        }
 
        String adminId = entity.getAdminId();
        if (adminId != null) {
            stmt.bindString(4, adminId);
        }
        // True is stored as 1 and false as 0, matching the NOT NULL INTEGER column.
        stmt.bindLong(5, entity.getUseFingerprint() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostAuthEncryption entity) {
        // These are the same bindings as the overload above, for the raw Android statement type,
        // so any change to one must be repeated in the other.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(2, orgId);
        }
 
        String cipher = entity.getCipher();
        if (cipher != null) {
            stmt.bindString(3, cipher);
        }
 
        String adminId = entity.getAdminId();
        if (adminId != null) {
            stmt.bindString(4, adminId);
        }
        stmt.bindLong(5, entity.getUseFingerprint() ? 1L: 0L);
    }

    /**
     * The offset is where this entity's columns start in the row. It is nonzero when they follow
     * other columns, as in a joined query: with offset 3 the key comes from column 3 and
     * useFingerprint from column 7.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HostAuthEncryption readEntity(Cursor cursor, int offset) {
        HostAuthEncryption entity = new HostAuthEncryption();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HostAuthEncryption entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCipher(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdminId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false. There is
        // no null check because the column is NOT NULL.
        entity.setUseFingerprint(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HostAuthEncryption entity, long rowId) {
        // rowId is the SQLite row id from the insert. For an INTEGER PRIMARY KEY it equals _id, so
        // an entity inserted as row 7 now reports _id 7, and hasKey returns true.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HostAuthEncryption entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HostAuthEncryption entity) {
        // A null _id marks an entity that has not been inserted yet.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the inherited update methods write changes to existing rows, matched
        // by _id.
        return true;
    }
    
}
