/*
 * Ties the table DAOs into one schema at version 13. The static createAllTables and dropAllTables
 * run each DAO's own DDL in turn. The constructor wraps a database and registers each DAO class so
 * that the base class holds a config per DAO, and newSession passes those configs to a DaoSession.
 * OpenHelper builds every table when a database file is created, so a DAO added to the schema has
 * to appear in createAllTables, dropAllTables and the constructor alike.
 */
package cn.com.garrivik.app.model.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 13): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * GreenDaoOpenHelper's upgrade steps run from the stored version up to this one; its last
     * step (12) leads to 13.
     */
    public static final int SCHEMA_VERSION = 13;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The ifNotExists flag is passed to every DAO unchanged; with false, any table already
        // present makes its CREATE statement fail and stops the remaining creates.
        HostAuthEncryptionDao.createTable(db, ifNotExists);
        MsgRequestEntityDao.createTable(db, ifNotExists);
        MsgTeamEntityDao.createTable(db, ifNotExists);
        UserInfoEntityDao.createTable(db, ifNotExists);
        ContactEntityDao.createTable(db, ifNotExists);
        MsgContractEntityDao.createTable(db, ifNotExists);
        MsgSecurityEntityDao.createTable(db, ifNotExists);
        CourseDataEntityDao.createTable(db, ifNotExists);
        MsgRelationEntityDao.createTable(db, ifNotExists);
        MsgShareEntityDao.createTable(db, ifNotExists);
        HostPswEntityDao.createTable(db, ifNotExists);
        MsgLaboratoryEntityDao.createTable(db, ifNotExists);
        VerbInfoEntityDao.createTable(db, ifNotExists);
        MsgPaymentEntityDao.createTable(db, ifNotExists);
        VendorIntegrationEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Together with createAllTables this gives a full reset that discards every stored row;
        // with ifExists false, the first missing table throws and the later tables are not
        // dropped.
        HostAuthEncryptionDao.dropTable(db, ifExists);
        MsgRequestEntityDao.dropTable(db, ifExists);
        MsgTeamEntityDao.dropTable(db, ifExists);
        UserInfoEntityDao.dropTable(db, ifExists);
        ContactEntityDao.dropTable(db, ifExists);
        MsgContractEntityDao.dropTable(db, ifExists);
        MsgSecurityEntityDao.dropTable(db, ifExists);
        CourseDataEntityDao.dropTable(db, ifExists);
        MsgRelationEntityDao.dropTable(db, ifExists);
        MsgShareEntityDao.dropTable(db, ifExists);
        HostPswEntityDao.dropTable(db, ifExists);
        MsgLaboratoryEntityDao.dropTable(db, ifExists);
        VerbInfoEntityDao.dropTable(db, ifExists);
        MsgPaymentEntityDao.dropTable(db, ifExists);
        VendorIntegrationEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase adapter, so both
        // constructors end up in the Database overload.
        this(new StandardDatabase(db));
    }

    /**
     * Registers all fifteen DAO classes; DaoSession expects a config for each of them.
     */
    public DaoMaster(Database db) {
        // super keeps db and the schema version, and each registerDaoClass call adds a DaoConfig
        // to daoConfigMap. A DAO whose table is created above but that is not registered here gets
        // no config, so sessions cannot serve it.
        super(db, SCHEMA_VERSION);
        registerDaoClass(HostAuthEncryptionDao.class);
        registerDaoClass(MsgRequestEntityDao.class);
        registerDaoClass(MsgTeamEntityDao.class);
        registerDaoClass(UserInfoEntityDao.class);
        registerDaoClass(ContactEntityDao.class);
        registerDaoClass(MsgContractEntityDao.class);
        registerDaoClass(MsgSecurityEntityDao.class);
        registerDaoClass(CourseDataEntityDao.class);
        registerDaoClass(MsgRelationEntityDao.class);
        registerDaoClass(MsgShareEntityDao.class);
        registerDaoClass(HostPswEntityDao.class);
        registerDaoClass(MsgLaboratoryEntityDao.class);
        registerDaoClass(VerbInfoEntityDao.class);
        registerDaoClass(MsgPaymentEntityDao.class);
        registerDaoClass(VendorIntegrationEntityDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope, in which each session keeps its own cache of loaded
        // entities keyed by primary key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Every session shares the same db and config map; only the identity scope passed in
        // differs.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades
     * are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The Android open helper compares SCHEMA_VERSION with the version stored in the file
            // and calls onCreate for a new file or onUpgrade for an older one.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate only runs on a new database file, so no table can exist yet and false is
            // used.
            createAllTables(db, false);
        }
    }

}
