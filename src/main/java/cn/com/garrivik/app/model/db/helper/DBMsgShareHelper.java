/*
 * Reads share message rows through one shared helper over MsgShareEntityDao, built lazily from
 * DbManager's DAO session. Both queries sort by _id, highest first.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.MsgShareEntityDao;
import cn.com.garrivik.app.model.db.entity.MsgShareEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBMsgShareHelper  extends DbBaseHelper<MsgShareEntityDao, MsgShareEntity> {

    private static volatile DBMsgShareHelper instance;

    public DBMsgShareHelper(MsgShareEntityDao dao) {
        super(dao);
    }

    public static DBMsgShareHelper getInstance(){
        if(instance == null){
            // Locks on DbUserInfoHelper.class and checks again, so only one helper is created even
            // under concurrent first calls.
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    MsgShareEntityDao msgShareEntityDao = DbManager.getInstance().getDaoSession().getMsgShareEntityDao();
                    instance = new DBMsgShareHelper(msgShareEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 查询
     */
    public List<MsgShareEntity> queryUnReadList(){
        QueryBuilder<MsgShareEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgShareEntityDao.Properties._id);
        // The only filter is Owner_id equal to UserDataManager's current user id; nothing about
        // read state is checked.
        qb.where(MsgShareEntityDao.Properties.Owner_id.eq(UserDataManager.getCurrentUserId()));
        return qb.list();
    }

    /**
     * 通过Id查询
     */
    public List<MsgShareEntity> queryById(int _id) {
        QueryBuilder<MsgShareEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgShareEntityDao.Properties._id);
        // Lookup by _id alone, without the owner check; an empty list when no row matches.
        qb.where(MsgShareEntityDao.Properties._id.eq(_id));
        return qb.list();
    }
}
