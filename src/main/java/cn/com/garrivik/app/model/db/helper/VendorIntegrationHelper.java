/*
 * Keeps third-party vendor configuration rows keyed by a platform string, and treats at most one
 * row per platform as valid. getConfigByPlatform reads that row and throws if it finds duplicates.
 * updateByPlatform uses it to decide between an insert and an update that keeps the stored primary
 * key. cleanConfigByPlatform deletes every row for a platform, after which the other two methods
 * work again for that platform.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.VendorIntegrationEntityDao;
import cn.com.garrivik.app.model.db.entity.VendorIntegrationEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;

import java.security.InvalidParameterException;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class VendorIntegrationHelper extends DbBaseHelper<VendorIntegrationEntityDao, VendorIntegrationEntity> {

    private static volatile VendorIntegrationHelper instance;

    public VendorIntegrationHelper(VendorIntegrationEntityDao dao) {
        super(dao);
    }

    public static VendorIntegrationHelper getInstance() {
        if (instance == null) {
            synchronized (VendorIntegrationHelper.class) {
                if (instance == null) {
                    VendorIntegrationEntityDao dao = DbManager.getInstance().getDaoSession().getVendorIntegrationEntityDao();
                    instance = new VendorIntegrationHelper(dao);
                }
            }
        }
        return instance;
    }

    public VendorIntegrationEntity getConfigByPlatform(String platform) throws InvalidParameterException {
        WhereCondition whereCondition = VendorIntegrationEntityDao.Properties.Platform.eq(platform);
        List<VendorIntegrationEntity> list = dao.queryBuilder().where(whereCondition).list();
        // No row for the platform gives null, which updateByPlatform takes as a reason to insert.
        if (list == null || list.size() == 0) {
            return null;
        } else if (list.size() > 1) {
            // The message includes the toString of every duplicate record, so the exception shows
            // all the conflicting rows.
            throw new InvalidParameterException("Multi config for " + platform + "  records:" + list.toString());
        } else {
            return list.get(0);
        }
    }

    public void cleanConfigByPlatform(String platform) {
        WhereCondition whereCondition = VendorIntegrationEntityDao.Properties.Platform.eq(platform);
        List<VendorIntegrationEntity> list = dao.queryBuilder().where(whereCondition).list();
        // Each matching row is deleted with its own DAO call; when nothing matches, nothing is
        // deleted.
        for (int i = 0; i < list.size(); i++) {
            dao.delete(list.get(i));
        }
    }

    public void updateByPlatform(String platform, VendorIntegrationEntity config) {
        // If the platform has duplicates, the InvalidParameterException from this lookup
        // propagates and nothing is written. With a single stored row whose _id is 3, config takes
        // _id 3 and replaces that row.
        VendorIntegrationEntity old = getConfigByPlatform(platform);
        if (old == null) {
            dao.insert(config);
        } else {
            config.set_id(old.get_id());
            dao.update(config);
        }
    }
}
