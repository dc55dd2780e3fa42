/*
 * Reads security message rows through one shared helper over MsgSecurityEntityDao from DbManager's
 * DAO session. The owner-filtered list and the _id lookup both return rows with the highest _id
 * first.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.MsgSecurityEntityDao;
import cn.com.garrivik.app.model.db.entity.MsgSecurityEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBMsgSecurityHelper extends DbBaseHelper<MsgSecurityEntityDao, MsgSecurityEntity> {

    /**
     * Volatile, so a helper assigned inside the lock is seen fully constructed by callers that
     * skip the lock.
     */
    private static volatile DBMsgSecurityHelper instance;

    public DBMsgSecurityHelper(MsgSecurityEntityDao dao) {
        super(dao);
    }

    public static DBMsgSecurityHelper getInstance(){
        if(instance == null){
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    MsgSecurityEntityDao msgSecurityEntityDao = DbManager.getInstance().getDaoSession().getMsgSecurityEntityDao();
                    instance = new DBMsgSecurityHelper(msgSecurityEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 查询
     */
    public List<MsgSecurityEntity> queryUnReadList(){
        QueryBuilder<MsgSecurityEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgSecurityEntityDao.Properties._id);
        // Restricts rows to Owner_id equal to the current user id from UserDataManager, so other
        // users' rows are excluded.
        qb.where(MsgSecurityEntityDao.Properties.Owner_id.eq(UserDataManager.getCurrentUserId()));
        return qb.list();
    }

    /**
     * 通过Id查询
     */
    public List<MsgSecurityEntity> queryById(int _id) {
        QueryBuilder<MsgSecurityEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgSecurityEntityDao.Properties._id);
        // No owner condition: a row with this _id is returned whoever owns it, or an empty list
        // when there is none.
        qb.where(MsgSecurityEntityDao.Properties._id.eq(_id));
        return qb.list();
    }
}
