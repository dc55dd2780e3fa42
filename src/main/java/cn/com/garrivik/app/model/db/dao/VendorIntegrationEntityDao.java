/*
 * Maps VendorIntegrationEntity objects to rows of the "vendor_integration" table through
 * greenDAO's AbstractDao. The table has a generated key and six TEXT columns, one of them a
 * platform name, one an app key and four config columns. bindValues writes the fields into
 * statement slots numbered from 1, readEntity reads them back from cursor columns starting at an
 * offset, and updateKeyAfterInsert stores the new row id in the entity. Positions in Properties,
 * the CREATE statement, the bind slots and the read offsets must stay aligned.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.VendorIntegrationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "vendor_integration".
*/
public class VendorIntegrationEntityDao extends AbstractDao<VendorIntegrationEntity, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "vendor_integration";

    /**
     * Properties of entity VendorIntegrationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: the column order in createTable and the
         * cursor offset in readEntity. Binding uses that position plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Platform = new Property(1, String.class, "platform", false, "platform");
        /**
         * Column names are snake_case, so raw SQL uses "app_key", not "appKey"; the four config
         * columns follow the same rule.
         */
        public final static Property AppKey = new Property(2, String.class, "appKey", false, "app_key");
        public final static Property TimConfig = new Property(3, String.class, "timConfig", false, "tim_config");
        public final static Property AliFeedbackConfig = new Property(4, String.class, "aliFeedbackConfig", false, "ali_feedback_config");
        public final static Property UmengConfig = new Property(5, String.class, "umengConfig", false, "umeng_config");
        public final static Property AgoraConfig = new Property(6, String.class, "agoraConfig", false, "agora_config");
    }


    public VendorIntegrationEntityDao(DaoConfig config) {
        super(config);
    }
    
    public VendorIntegrationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns apart from _id are TEXT with no NOT NULL, so a row may hold NULL in any of
        // them.
        db.execSQL("CREATE TABLE " + constraint + "\"vendor_integration\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"platform\" TEXT," + // 1: platform
                "\"app_key\" TEXT," + // 2: appKey
                "\"tim_config\" TEXT," + // 3: timConfig
                "\"ali_feedback_config\" TEXT," + // 4: aliFeedbackConfig
                "\"umeng_config\" TEXT," + // 5: umengConfig
                "\"agora_config\" TEXT);"); // 6: agoraConfig
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vendor_integration\"";
        db.execSQL(sql);
    }

    /**
     * Slot n binds the column at position n - 1, so agoraConfig at position 6 goes to slot 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VendorIntegrationEntity entity) {
        // Cleared first, so a null field skipped below goes in as NULL and not as the value of
        // the entity bound before.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, and on insert SQLite assigns the next AUTOINCREMENT key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(2, platform);
        }
 
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(3, appKey);
        }
 
        String timConfig = entity.getTimConfig();
        if (timConfig != null) {
            stmt.bindString(4, timConfig);
        }
 
        String aliFeedbackConfig = entity.getAliFeedbackConfig();
        if (aliFeedbackConfig != null) {
            stmt.bindString(5, aliFeedbackConfig);
        }
 
        String umengConfig = entity.getUmengConfig();
        if (umengConfig != null) {
            stmt.bindString(6, umengConfig);
        }
 
        String agoraConfig = entity.getAgoraConfig();
        if (agoraConfig != null) {
            stmt.bindString(7, agoraConfig);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VendorIntegrationEntity entity) {
        // Same binding as the DatabaseStatement overload; keep both in step.
        stmt.clearBindings();
 
        // Must use the same slots as the DatabaseStatement overload, 1 through 7.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(2, platform);
        }
 
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(3, appKey);
        }
 
        String timConfig = entity.getTimConfig();
        if (timConfig != null) {
            stmt.bindString(4, timConfig);
        }
 
        String aliFeedbackConfig = entity.getAliFeedbackConfig();
        if (aliFeedbackConfig != null) {
            stmt.bindString(5, aliFeedbackConfig);
        }
 
        String umengConfig = entity.getUmengConfig();
        if (umengConfig != null) {
            stmt.bindString(6, umengConfig);
        }
 
        String agoraConfig = entity.getAgoraConfig();
        if (agoraConfig != null) {
            stmt.bindString(7, agoraConfig);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset is read; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VendorIntegrationEntity readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument overload so both read paths share one column mapping.
        VendorIntegrationEntity entity = new VendorIntegrationEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VendorIntegrationEntity entity, int offset) {
        // The String-typed values pick the setTimConfig(String) overloads, which store the JSON as is.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each column is read at offset plus its position; with offset 0, platform is column 1 and
        // agoraConfig is column 6.
        entity.setPlatform(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimConfig(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAliFeedbackConfig(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUmengConfig(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAgoraConfig(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VendorIntegrationEntity entity, long rowId) {
        // Stores the id SQLite generated so later update and delete calls find this row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VendorIntegrationEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VendorIntegrationEntity entity) {
        // Reads entity directly, so unlike getKey it throws on a null entity.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity type.
        return true;
    }
    
}
