/*
 * Reads relation message rows through one shared helper over MsgRelationEntityDao from DbManager's
 * DAO session. The owner-filtered list and the _id lookup both order by _id descending.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.MsgRelationEntityDao;
import cn.com.garrivik.app.model.db.entity.MsgRelationEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBMsgRelationHelper  extends DbBaseHelper<MsgRelationEntityDao, MsgRelationEntity> {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built helper to
     * every thread.
     */
    private static volatile DBMsgRelationHelper instance;

    public DBMsgRelationHelper(MsgRelationEntityDao dao) {
        super(dao);
    }

    public static DBMsgRelationHelper getInstance(){
        if(instance == null){
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    MsgRelationEntityDao msgRelationEntityDao = DbManager.getInstance().getDaoSession().getMsgRelationEntityDao();
                    instance = new DBMsgRelationHelper(msgRelationEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 查询
     */
    public List<MsgRelationEntity> queryUnReadList(){
        QueryBuilder<MsgRelationEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgRelationEntityDao.Properties._id);
        // The one filter is Owner_id equal to the current user id, so each user sees only their
        // own relation messages.
        qb.where(MsgRelationEntityDao.Properties.Owner_id.eq(UserDataManager.getCurrentUserId()));
        return qb.list();
    }

    /**
     * 通过Id查询
     */
    public List<MsgRelationEntity> queryById(int _id) {
        QueryBuilder<MsgRelationEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgRelationEntityDao.Properties._id);
        // No owner condition is added, so any row with this _id comes back; an empty list when
        // none exists.
        qb.where(MsgRelationEntityDao.Properties._id.eq(_id));
        return qb.list();
    }
}
