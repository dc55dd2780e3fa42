/*
 * Maps CourseDataEntity to the fifteen-column course_data table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity into a statement, and
 * readEntity and readKey rebuild one from a cursor row. The Property list, the CREATE TABLE column
 * order, the bind indexes and the cursor offsets must agree: column n is Property n, bind index
 * n+1 and cursor offset+n. The row id is the key. It is null until insert, and then
 * updateKeyAfterInsert writes the new id back into the entity.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.CourseDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "course_data".
*/
public class CourseDataEntityDao extends AbstractDao<CourseDataEntity, Long> {

    /**
     * createTable and dropTable spell the table name as literals, so a rename must change those as
     * well.
     */
    public static final String TABLENAME = "course_data";

    /**
     * Properties of entity CourseDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: the column order in createTable and the
         * cursor offset in readEntity. Binding uses that position plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The fourth argument is the Java property name and the fifth the SQL column name. Here
         * camelCase courseId maps to course_id.
         */
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "course_id");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "course_name");
        public final static Property UserId = new Property(3, String.class, "userId", false, "user_id");
        public final static Property ResId = new Property(4, String.class, "resId", false, "res_id");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "file_name");
        public final static Property SavePath = new Property(6, String.class, "savePath", false, "save_path");
        /**
         * Status, Start, Length, Time and Create_at are primitives and never null. The table
         * declares them NOT NULL, bindValues binds them unconditionally, and readEntity reads them
         * without an isNull check.
         */
        public final static Property Status = new Property(7, int.class, "status", false, "status");
        public final static Property Start = new Property(8, long.class, "start", false, "start");
        public final static Property Length = new Property(9, long.class, "length", false, "length");
        public final static Property Time = new Property(10, long.class, "time", false, "time");
        public final static Property Finalclass = new Property(11, String.class, "finalclass", false, "finalclass");
        public final static Property DataId = new Property(12, String.class, "dataId", false, "data_id");
        public final static Property Create_at = new Property(13, long.class, "create_at", false, "create_at");
        public final static Property Ticket_id = new Property(14, String.class, "ticket_id", false, "ticket_id");
    }


    public CourseDataEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CourseDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of failing
        // with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property positions; each trailing comment records
        // the position.
        db.execSQL("CREATE TABLE " + constraint + "\"course_data\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"course_id\" TEXT," + // 1: courseId
                "\"course_name\" TEXT," + // 2: courseName
                "\"user_id\" TEXT," + // 3: userId
                "\"res_id\" TEXT," + // 4: resId
                "\"file_name\" TEXT," + // 5: fileName
                "\"save_path\" TEXT," + // 6: savePath
                "\"status\" INTEGER NOT NULL ," + // 7: status
                "\"start\" INTEGER NOT NULL ," + // 8: start
                "\"length\" INTEGER NOT NULL ," + // 9: length
                "\"time\" INTEGER NOT NULL ," + // 10: time
                "\"finalclass\" TEXT," + // 11: finalclass
                "\"data_id\" TEXT," + // 12: dataId
                "\"create_at\" INTEGER NOT NULL ," + // 13: create_at
                "\"ticket_id\" TEXT);"); // 14: ticket_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_data\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseDataEntity entity) {
        // Cleared first, so a null field skipped below goes in as NULL and not as the value of
        // the entity bound before.
        stmt.clearBindings();
 
        // A null _id leaves index 1 unbound, so NULL goes in and SQLite picks the key on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // Each String column follows the same rule: a null value is skipped and stored as NULL.
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String resId = entity.getResId();
        if (resId != null) {
            stmt.bindString(5, resId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(7, savePath);
        }
        // The bind index is the column position plus one. For example, status is column 7, so it
        // binds at 8.
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getStart());
        stmt.bindLong(10, entity.getLength());
        stmt.bindLong(11, entity.getTime());
 
        String finalclass = entity.getFinalclass();
        if (finalclass != null) {
            stmt.bindString(12, finalclass);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(13, dataId);
        }
        // create_at is column 13, so it binds at index 14.
        stmt.bindLong(14, entity.getCreate_at());
 
        String ticket_id = entity.getTicket_id();
        if (ticket_id != null) {
            // ticket_id is the last column, and its index 15 equals the column count.
            stmt.bindString(15, ticket_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseDataEntity entity) {
        // Same binding as the DatabaseStatement overload; keep both in step.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String resId = entity.getResId();
        if (resId != null) {
            stmt.bindString(5, resId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(7, savePath);
        }
        // The primitive columns bind without a null check, at the same indexes as the other
        // overload.
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getStart());
        stmt.bindLong(10, entity.getLength());
        stmt.bindLong(11, entity.getTime());
 
        String finalclass = entity.getFinalclass();
        if (finalclass != null) {
            stmt.bindString(12, finalclass);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(13, dataId);
        }
        stmt.bindLong(14, entity.getCreate_at());
 
        String ticket_id = entity.getTicket_id();
        if (ticket_id != null) {
            stmt.bindString(15, ticket_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseDataEntity readEntity(Cursor cursor, int offset) {
        // Filled by the three-argument overload, so both share one column mapping.
        CourseDataEntity entity = new CourseDataEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseDataEntity entity, int offset) {
        // _id is a Long, so the isNull check keeps a NULL key as null instead of the 0 that
        // getLong would give.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSavePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The NOT NULL primitive columns are read directly, without an isNull check.
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setStart(cursor.getLong(offset + 8));
        entity.setLength(cursor.getLong(offset + 9));
        entity.setTime(cursor.getLong(offset + 10));
        entity.setFinalclass(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDataId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreate_at(cursor.getLong(offset + 13));
        // offset + 14 is the last of the fifteen columns.
        entity.setTicket_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CourseDataEntity entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Once it is stored in the entity, getKey
        // returns it, so a later update or delete of the same object reaches its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseDataEntity entity) {
        // A null entity gives a null key here, while hasKey below reads the entity without a null
        // check.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CourseDataEntity entity) {
        // True once _id is set, for example after insert through updateKeyAfterInsert or after
        // readEntity.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
