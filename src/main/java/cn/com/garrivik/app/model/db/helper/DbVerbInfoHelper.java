/*
 * Gives lazy, thread-shared access to the verb info table through the DbBaseHelper pass-throughs
 * and adds one query for records whose read flag is false. The DAO comes from the session that
 * DbManager holds, so DbManager.init must have run before the first getInstance call.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.VerbInfoEntityDao;
import cn.com.garrivik.app.model.db.entity.VerbInfoEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DbVerbInfoHelper extends DbBaseHelper<VerbInfoEntityDao, VerbInfoEntity> {

    private static volatile DbVerbInfoHelper instance;

    private DbVerbInfoHelper(VerbInfoEntityDao dao) {
        super(dao);
    }

    public static DbVerbInfoHelper getInstance() {
        if (instance == null) {
            synchronized (DbVerbInfoHelper.class) {
                if (instance == null) {
                    VerbInfoEntityDao verbInfoEntityDao = DbManager.getInstance().getDaoSession().getVerbInfoEntityDao();
                    instance = new DbVerbInfoHelper(verbInfoEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 获取未读的消息
     */
    public List<VerbInfoEntity> queryUnReadList() {
        // Only rows whose stored flag is false match; when there are none, greenDAO's list()
        // returns an empty list rather than null.
        WhereCondition whereCondition = VerbInfoEntityDao.Properties.IsRead.eq(false);
        return dao.queryBuilder().where(whereCondition).list();
    }
}
