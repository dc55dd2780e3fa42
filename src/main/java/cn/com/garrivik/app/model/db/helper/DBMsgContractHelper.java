/*
 * Reads contract message rows through one shared helper over MsgContractEntityDao from DbManager's
 * DAO session. Both queries return lists ordered by _id, highest first.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.MsgContractEntityDao;
import cn.com.garrivik.app.model.db.entity.MsgContractEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBMsgContractHelper  extends DbBaseHelper<MsgContractEntityDao, MsgContractEntity> {

    private static volatile DBMsgContractHelper instance;

    public DBMsgContractHelper(MsgContractEntityDao dao) {
        super(dao);
    }

    public static DBMsgContractHelper getInstance(){
        if(instance == null){
            // Locks on DbUserInfoHelper.class, shared with the other helpers here; the second null
            // check stops a helper being created twice.
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    MsgContractEntityDao msgContractEntityDao = DbManager.getInstance().getDaoSession().getMsgContractEntityDao();
                    instance = new DBMsgContractHelper(msgContractEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 查询
     */
    public List<MsgContractEntity> queryUnReadList(){
        QueryBuilder<MsgContractEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgContractEntityDao.Properties._id);
        // The only condition is Owner_id equal to UserDataManager's current user id, so rows owned
        // by other users are left out.
        qb.where(MsgContractEntityDao.Properties.Owner_id.eq(UserDataManager.getCurrentUserId()));
        return qb.list();
    }
    /**
     * 通过Id查询
     */
    public List<MsgContractEntity> queryById(int _id) {
        QueryBuilder<MsgContractEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgContractEntityDao.Properties._id);
        // No Owner_id condition here, so a row with this _id is returned whichever user owns it;
        // an empty list when nothing matches.
        qb.where(MsgContractEntityDao.Properties._id.eq(_id));
        return qb.list();
    }
}
