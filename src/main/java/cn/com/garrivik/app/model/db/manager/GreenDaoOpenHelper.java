/*
 * Extends the generated DaoMaster.OpenHelper so that opening an older database file migrates its
 * schema and keeps stored data. A fresh file takes the generated onCreate path. onUpgrade walks
 * each step from oldVersion up to newVersion minus one and applies that step's table creations or
 * column additions, so an upgrade across several versions replays every step in order. The column
 * additions in steps 6, 8 and 12 catch and print their errors, so a table that already has the
 * column does not stop the upgrade.
 */
package cn.com.garrivik.app.model.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.garrivik.app.model.db.dao.ContactEntityDao;
import cn.com.garrivik.app.model.db.dao.CourseDataEntityDao;
import cn.com.garrivik.app.model.db.dao.DaoMaster;
import cn.com.garrivik.app.model.db.dao.HostAuthEncryptionDao;
import cn.com.garrivik.app.model.db.dao.HostPswEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgContractEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgLaboratoryEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgPaymentEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgRelationEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgRequestEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgSecurityEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgShareEntityDao;
import cn.com.garrivik.app.model.db.dao.MsgTeamEntityDao;
import cn.com.garrivik.app.model.db.dao.UserInfoEntityDao;
import cn.com.garrivik.app.model.db.dao.VendorIntegrationEntityDao;
import cn.com.garrivik.app.model.db.dao.VerbInfoEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * Upgrades an existing garrivik.db one step at a time and keeps stored data.
 */
public class GreenDaoOpenHelper extends DaoMaster.OpenHelper {

    public GreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public GreenDaoOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        // The generated code creates every table at the current schema, and SQLite's open helper
        // does not call onUpgrade for a fresh file.
        super.onCreate(db);
    }

    /**
     * 从哪一个版本开始升级
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // i is the version being left. For example, going from 3 to 7 runs cases 3, 4, 5 and 6:
        // relation and contact tables, then host_psw, then nothing, then the column additions.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1: {
                    // Passing true makes createTable use IF NOT EXISTS, so the step does nothing
                    // if the table is already there.
                    VerbInfoEntityDao.createTable(db, true);
                }
                break;
                case 2: {
                    MsgRequestEntityDao.createTable(db, true);
                    MsgLaboratoryEntityDao.createTable(db, true);
                    MsgPaymentEntityDao.createTable(db, true);
                    MsgSecurityEntityDao.createTable(db, true);
                    MsgShareEntityDao.createTable(db, true);
                    MsgTeamEntityDao.createTable(db, true);
                }
                break;
                case 3: {
                    MsgRelationEntityDao.createTable(db, true);
                    ContactEntityDao.createTable(db, true);
                }
                break;
                case 4: {
                    HostPswEntityDao.createTable(db, true);
                }
                break;
                case 6: {
                    // SQLite requires a default for a NOT NULL added column; DEFAULT 1 marks every
                    // existing message as read, and the new Msgid column stays null for old rows.
                    addColumn(db, "ALTER TABLE msg_request ADD COLUMN " + MsgRequestEntityDao.Properties.IsRead.columnName + " INTEGER NOT NULL DEFAULT 1");
                    addColumn(db, "ALTER TABLE msg_request ADD COLUMN " + MsgRequestEntityDao.Properties.Msgid.columnName + " TEXT");

                    addColumn(db, "ALTER TABLE msg_laboratory ADD COLUMN " + MsgLaboratoryEntityDao.Properties.IsRead.columnName + " INTEGER NOT NULL DEFAULT 1");
                    addColumn(db, "ALTER TABLE msg_laboratory ADD COLUMN " + MsgLaboratoryEntityDao.Properties.Msgid.columnName + " TEXT");

                    addColumn(db, "ALTER TABLE msg_payment ADD COLUMN " + MsgPaymentEntityDao.Properties.IsRead.columnName + " INTEGER NOT NULL DEFAULT 1");
                    addColumn(db, "ALTER TABLE msg_payment ADD COLUMN " + MsgPaymentEntityDao.Properties.Msgid.columnName + " TEXT");

                    addColumn(db, "ALTER TABLE msg_security ADD COLUMN " + MsgSecurityEntityDao.Properties.IsRead.columnName + " INTEGER NOT NULL DEFAULT 1");
                    addColumn(db, "ALTER TABLE msg_security ADD COLUMN " + MsgSecurityEntityDao.Properties.Msgid.columnName + " TEXT");

                    addColumn(db, "ALTER TABLE msg_share ADD COLUMN " + MsgShareEntityDao.Properties.IsRead.columnName + " INTEGER NOT NULL DEFAULT 1");
                    addColumn(db, "ALTER TABLE msg_share ADD COLUMN " + MsgShareEntityDao.Properties.Msgid.columnName + " TEXT");

                    addColumn(db, "ALTER TABLE msg_team ADD COLUMN " + MsgTeamEntityDao.Properties.IsRead.columnName + " INTEGER NOT NULL DEFAULT 1");
                    addColumn(db, "ALTER TABLE msg_team ADD COLUMN " + MsgTeamEntityDao.Properties.Msgid.columnName + " TEXT");

                    addColumn(db, "ALTER TABLE msg_relation ADD COLUMN " + MsgRelationEntityDao.Properties.IsRead.columnName + " INTEGER NOT NULL DEFAULT 1");
                    addColumn(db, "ALTER TABLE msg_relation ADD COLUMN " + MsgRelationEntityDao.Properties.Msgid.columnName + " TEXT");

                    // host_psw, which was created in step 4, gets the same read flag and message
                    // id pair.
                    addColumn(db, "ALTER TABLE host_psw ADD COLUMN " + HostPswEntityDao.Properties.IsRead.columnName + " INTEGER NOT NULL DEFAULT 1");
                    addColumn(db, "ALTER TABLE host_psw ADD COLUMN " + HostPswEntityDao.Properties.Msgid.columnName + " TEXT");
                }
                break;
                case 7: {
                    MsgContractEntityDao.createTable(db, true);
                }
                break;
                // Adds four password columns, one each for ssh, telnet, vnc and rdp; they are null
                // for rows stored before this step.
                case 8: {//新增四种登录协议的密码存储
                    addColumn(db, "ALTER TABLE host_psw ADD COLUMN " + HostPswEntityDao.Properties.Ssh.columnName + " TEXT");
                    addColumn(db, "ALTER TABLE host_psw ADD COLUMN " + HostPswEntityDao.Properties.Telnet.columnName + " TEXT");
                    addColumn(db, "ALTER TABLE host_psw ADD COLUMN " + HostPswEntityDao.Properties.Vnc.columnName + " TEXT");
                    addColumn(db, "ALTER TABLE host_psw ADD COLUMN " + HostPswEntityDao.Properties.Rdp.columnName + " TEXT");

                }
                break;
                case 9: {
                    // Creates the table that HostAuthEncryptionHelper queries by org id and admin
                    // id.
                    HostAuthEncryptionDao.createTable(db, true);
                }
                break;
                case 10: {//新增第三方厂商集成表
                    // Creates the table that VendorIntegrationHelper reads and writes by platform.
                    VendorIntegrationEntityDao.createTable(db, true);
                }
                break;
                case 11:
                {
                    // These two ALTERs have no catch, so an SQL error propagates out of onUpgrade
                    // and ends the loop; SQLite's open helper runs the upgrade in a transaction,
                    // which is then rolled back.
                    db.execSQL("ALTER TABLE user_info ADD COLUMN " + UserInfoEntityDao.Properties.DeviceToken.columnName + " TEXT");
                    // Existing users get an empty domain here, and
                    // DbUserInfoHelper.fixUserWithoutCloudDomain later fills it with the current
                    // base URL.
                    db.execSQL("ALTER TABLE user_info ADD COLUMN " + UserInfoEntityDao.Properties.CloudDomain.columnName + " TEXT");

                    // course_data is created from the current generated schema, which already has
                    // step 12's columns, so an upgrade that passes through both steps hits
                    // duplicate-column errors in step 12.
                    CourseDataEntityDao.createTable(db, true);

                }
                break;
                case 12:
                {
                    // Each ALTER has its own try, so a column that already exists does not stop
                    // the columns after it from being added.
                    try {
                        db.execSQL("ALTER TABLE course_data ADD COLUMN " + CourseDataEntityDao.Properties.Finalclass.columnName + " TEXT");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE course_data ADD COLUMN " + CourseDataEntityDao.Properties.DataId.columnName + " TEXT");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Existing rows get 0, which satisfies the NOT NULL constraint.
                        db.execSQL("ALTER TABLE course_data ADD COLUMN " + CourseDataEntityDao.Properties.Create_at.columnName + " INTEGER NOT NULL DEFAULT 0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE course_data ADD COLUMN " + CourseDataEntityDao.Properties.Ticket_id.columnName + " TEXT");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
                // Version 5 and any version above 12 land here and change nothing.
                default:
                    break;
            }
        }
    }

    /**
     * Runs one ADD COLUMN; a column the table already has is only printed, as in step 12.
     */
    private static void addColumn(Database db, String sql) {
        // Any failure, not only a column that already exists, is printed and skipped, and the
        // upgrade goes on.
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
