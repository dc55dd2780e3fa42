/*
 * Wraps the host auth encryption table with a lazily created shared helper and adds one lookup
 * that filters on organisation id and admin id together. The DAO is taken from the DbManager
 * session, so that session must be initialised first. All other reads and writes go through the
 * inherited DbBaseHelper methods.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.HostAuthEncryptionDao;
import cn.com.garrivik.app.model.db.entity.HostAuthEncryption;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class HostAuthEncryptionHelper extends DbBaseHelper<HostAuthEncryptionDao, HostAuthEncryption> {

    private static volatile HostAuthEncryptionHelper instance;

    private HostAuthEncryptionHelper(HostAuthEncryptionDao dao) {
        super(dao);
    }

    public static HostAuthEncryptionHelper getInstance() {
        if (instance==null){
            synchronized (DbVerbInfoHelper.class){
                if (instance==null){
                    HostAuthEncryptionDao hostAuthEncryptionDao = DbManager.getInstance().getDaoSession().getHostAuthEncryptionDao();
                    instance = new HostAuthEncryptionHelper(hostAuthEncryptionDao);
                }
            }
        }
        return instance;
    }

    public List<HostAuthEncryption> queryHostAuthEncryption (String orgId, String adminId){
        WhereCondition whereCondition = HostAuthEncryptionDao.Properties.OrgId.eq(orgId);
        WhereCondition whereCondition2 = HostAuthEncryptionDao.Properties.AdminId.eq(adminId);
        // where() joins both conditions with AND, and every matching row is returned, so several
        // rows with the same org and admin pair all appear in the list.
        return dao.queryBuilder().where(whereCondition, whereCondition2).list();
    }

}
