/*
 * Reads payment message rows through one shared helper over MsgPaymentEntityDao, obtained from
 * DbManager on first use. Both queries sort by _id, highest first.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.MsgPaymentEntityDao;
import cn.com.garrivik.app.model.db.entity.MsgPaymentEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBMsgPaymentHelper  extends DbBaseHelper<MsgPaymentEntityDao, MsgPaymentEntity> {


    private static volatile DBMsgPaymentHelper instance;

    public DBMsgPaymentHelper(MsgPaymentEntityDao dao) {
        super(dao);
    }

    public static DBMsgPaymentHelper getInstance(){
        if(instance == null){
            // The helper is created at most once: the check is repeated inside the lock on
            // DbUserInfoHelper.class so racing callers share one instance.
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    MsgPaymentEntityDao msgPaymentEntityDao = DbManager.getInstance().getDaoSession().getMsgPaymentEntityDao();
                    instance = new DBMsgPaymentHelper(msgPaymentEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 查询
     */
    public List<MsgPaymentEntity> queryUnReadList(){
        QueryBuilder<MsgPaymentEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgPaymentEntityDao.Properties._id);
        // Only rows whose Owner_id equals UserDataManager's current user id are returned, newest
        // _id first.
        qb.where(MsgPaymentEntityDao.Properties.Owner_id.eq(UserDataManager.getCurrentUserId()));
        return qb.list();
    }
    /**
     * 通过Id查询
     */
    public List<MsgPaymentEntity> queryById(int _id) {
        QueryBuilder<MsgPaymentEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgPaymentEntityDao.Properties._id);
        // Lookup by _id alone; unlike queryUnReadList, the owner is not checked, and no match
        // gives an empty list.
        qb.where(MsgPaymentEntityDao.Properties._id.eq(_id));
        return qb.list();
    }
}
