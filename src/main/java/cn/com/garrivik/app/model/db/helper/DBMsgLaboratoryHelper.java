/*
 * Reads laboratory message rows through one shared helper over MsgLaboratoryEntityDao, built
 * lazily from DbManager's DAO session. Results come back as lists with the highest _id first.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.MsgLaboratoryEntityDao;
import cn.com.garrivik.app.model.db.entity.MsgLaboratoryEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBMsgLaboratoryHelper extends DbBaseHelper<MsgLaboratoryEntityDao, MsgLaboratoryEntity> {

    /**
     * Volatile, so threads reading instance outside the lock in getInstance see a fully
     * constructed helper.
     */
    private static volatile DBMsgLaboratoryHelper instance;

    public DBMsgLaboratoryHelper(MsgLaboratoryEntityDao dao) {
        super(dao);
    }

    public static DBMsgLaboratoryHelper getInstance(){
        if(instance == null){
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    MsgLaboratoryEntityDao msgLaboratoryEntityDao = DbManager.getInstance().getDaoSession().getMsgLaboratoryEntityDao();
                    instance = new DBMsgLaboratoryHelper(msgLaboratoryEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 查询
     */
    public List<MsgLaboratoryEntity> queryUnReadList(){
        QueryBuilder<MsgLaboratoryEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgLaboratoryEntityDao.Properties._id);
        // Rows are limited to those whose Owner_id equals the current user id from
        // UserDataManager; no other condition is applied.
        qb.where(MsgLaboratoryEntityDao.Properties.Owner_id.eq(UserDataManager.getCurrentUserId()));
        return qb.list();
    }

    /**
     * 通过Id查询
     */
    public List<MsgLaboratoryEntity> queryById(int _id) {
        QueryBuilder<MsgLaboratoryEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgLaboratoryEntityDao.Properties._id);
        // Matches on _id alone, without the owner filter used by queryUnReadList; returns an empty
        // list when no row has this _id.
        qb.where(MsgLaboratoryEntityDao.Properties._id.eq(_id));
        return qb.list();
    }
}
