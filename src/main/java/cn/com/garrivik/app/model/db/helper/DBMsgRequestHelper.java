/*
 * Reads request message rows through one shared helper over MsgRequestEntityDao, taken from
 * DbManager's DAO session the first time getInstance runs. Results are lists ordered by _id,
 * highest first.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.MsgRequestEntityDao;
import cn.com.garrivik.app.model.db.entity.MsgRequestEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBMsgRequestHelper  extends DbBaseHelper<MsgRequestEntityDao, MsgRequestEntity> {

    private static volatile DBMsgRequestHelper instance;

    public DBMsgRequestHelper(MsgRequestEntityDao dao) {
        super(dao);
    }

    public static DBMsgRequestHelper getInstance(){
        if(instance == null){
            // Second null check under the lock on DbUserInfoHelper.class, so two threads that both
            // saw null still build only one helper.
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    MsgRequestEntityDao msgRequestEntityDao = DbManager.getInstance().getDaoSession().getMsgRequestEntityDao();
                    instance = new DBMsgRequestHelper(msgRequestEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 查询
     */
    public List<MsgRequestEntity> queryUnReadList(){
        QueryBuilder<MsgRequestEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgRequestEntityDao.Properties._id);
        // Keeps only rows whose Owner_id matches UserDataManager's current user id; no read state
        // is checked here.
        qb.where(MsgRequestEntityDao.Properties.Owner_id.eq(UserDataManager.getCurrentUserId()));
        return qb.list();
    }
    /**
     * 通过Id查询
     */
    public List<MsgRequestEntity> queryById(int _id) {
        QueryBuilder<MsgRequestEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgRequestEntityDao.Properties._id);
        // Matches on _id only, ignoring Owner_id; returns an empty list if no row has this _id.
        qb.where(MsgRequestEntityDao.Properties._id.eq(_id));
        return qb.list();
    }
}
