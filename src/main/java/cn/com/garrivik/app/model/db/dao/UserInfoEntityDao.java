/*
 * Maps UserInfoEntity objects to rows of the "user_info" SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the table itself. The two bindValues overloads
 * copy entity fields into 1-based statement slots for insert and update, and the readEntity pair
 * copies cursor columns back into an entity starting at a given offset. After an insert,
 * updateKeyAfterInsert stores the generated row id in the entity. Column order must match in four
 * places: Properties, the CREATE statement, the bind slots (position plus one) and the read
 * offsets. If one moves without the others, values land in the wrong fields.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.UserInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "user_info".
*/
public class UserInfoEntityDao extends AbstractDao<UserInfoEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable; if they differ, queries built
     * from this constant point at a table that was never created.
     */
    public static final String TABLENAME = "user_info";

    /**
     * Properties of entity UserInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: the column order in createTable and the
         * cursor offset in readEntity. Binding uses that position plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The Java name is camelCase and the column name is snake_case, so raw SQL must say
         * "user_id", not "userId".
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property Account = new Property(2, String.class, "account", false, "account");
        public final static Property Psw = new Property(3, String.class, "psw", false, "psw");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "nick_name");
        public final static Property FullName = new Property(5, String.class, "fullName", false, "full_name");
        public final static Property Phone = new Property(6, String.class, "phone", false, "phone");
        public final static Property Email = new Property(7, String.class, "email", false, "email");
        public final static Property AvatarUrl = new Property(8, String.class, "avatarUrl", false, "avatar_url");
        /**
         * Declared as String and stored as TEXT, so SQL ordering or comparison on this column is
         * text order, not numeric time order.
         */
        public final static Property LastLoginTime = new Property(9, String.class, "lastLoginTime", false, "last_login_time");
        public final static Property LastLoginIp = new Property(10, String.class, "lastLoginIp", false, "last_login_ip");
        public final static Property DeviceToken = new Property(11, String.class, "deviceToken", false, "device_token");
        public final static Property CloudDomain = new Property(12, String.class, "cloudDomain", false, "cloud_domain");
    }


    /**
     * Builds the DAO without a session; the two-argument form also hands the DaoSession to
     * AbstractDao.
     */
    public UserInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "user_info" (...),
        // so running it against an existing table does nothing; with false an existing table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // device_token and cloud_domain come last, where GreenDaoOpenHelper step 11 adds them to
        // an older table.
        db.execSQL("CREATE TABLE " + constraint + "\"user_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"user_id\" TEXT," + // 1: userId
                "\"account\" TEXT," + // 2: account
                "\"psw\" TEXT," + // 3: psw
                "\"nick_name\" TEXT," + // 4: nickName
                "\"full_name\" TEXT," + // 5: fullName
                "\"phone\" TEXT," + // 6: phone
                "\"email\" TEXT," + // 7: email
                "\"avatar_url\" TEXT," + // 8: avatarUrl
                "\"last_login_time\" TEXT," + // 9: lastLoginTime
                "\"last_login_ip\" TEXT," + // 10: lastLoginIp
                "\"device_token\" TEXT," + // 11: deviceToken
                "\"cloud_domain\" TEXT);"); // 12: cloudDomain
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "user_info", which does nothing
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_info\"";
        db.execSQL(sql);
    }

    /**
     * Slot n holds the column at position n - 1, so cloudDomain at position 12 binds at 13. Apart
     * from the key, every column is nullable TEXT, which is why each field is simply skipped when
     * null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoEntity entity) {
        // Cleared first, so a null field skipped below goes in as NULL and not as the value of
        // the entity bound before.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, and on insert SQLite then assigns the next AUTOINCREMENT
        // key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
 
        String psw = entity.getPsw();
        if (psw != null) {
            stmt.bindString(4, psw);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(6, fullName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(9, avatarUrl);
        }
 
        String lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindString(10, lastLoginTime);
        }
 
        String lastLoginIp = entity.getLastLoginIp();
        if (lastLoginIp != null) {
            stmt.bindString(11, lastLoginIp);
        }
 
        String deviceToken = entity.getDeviceToken();
        if (deviceToken != null) {
            stmt.bindString(12, deviceToken);
        }
 
        String cloudDomain = entity.getCloudDomain();
        if (cloudDomain != null) {
            // Slot 13 is the last one, matching the thirteen columns of createTable.
            stmt.bindString(13, cloudDomain);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoEntity entity) {
        // Same binding as the DatabaseStatement overload; keep both in step.
        stmt.clearBindings();
 
        // Same slot numbers as the DatabaseStatement overload: key at 1, cloudDomain at 13.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
 
        String psw = entity.getPsw();
        if (psw != null) {
            stmt.bindString(4, psw);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(6, fullName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(9, avatarUrl);
        }
 
        String lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindString(10, lastLoginTime);
        }
 
        String lastLoginIp = entity.getLastLoginIp();
        if (lastLoginIp != null) {
            stmt.bindString(11, lastLoginIp);
        }
 
        String deviceToken = entity.getDeviceToken();
        if (deviceToken != null) {
            stmt.bindString(12, deviceToken);
        }
 
        String cloudDomain = entity.getCloudDomain();
        if (cloudDomain != null) {
            stmt.bindString(13, cloudDomain);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL key comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoEntity readEntity(Cursor cursor, int offset) {
        // A new entity is filled by the three-argument overload, so both read paths share one
        // column mapping.
        UserInfoEntity entity = new UserInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoEntity entity, int offset) {
        // Offset plus k reads column position k. With offset 3, for example, userId comes from
        // cursor column 4. A NULL in any column stays null in the entity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPsw(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFullName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatarUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastLoginTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastLoginIp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceToken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCloudDomain(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row. Once it is stored here, getKey and hasKey see
        // it, and later update or delete calls target this row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfoEntity entity) {
        // Reads entity directly, so a null entity throws NullPointerException here, unlike getKey.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity type.
        return true;
    }
    
}
