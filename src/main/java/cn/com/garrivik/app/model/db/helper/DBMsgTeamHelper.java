/*
 * Reads team message rows through one shared helper over MsgTeamEntityDao from DbManager's DAO
 * session. Lists come back with the highest _id first.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.MsgTeamEntityDao;
import cn.com.garrivik.app.model.db.entity.MsgTeamEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBMsgTeamHelper extends DbBaseHelper<MsgTeamEntityDao, MsgTeamEntity> {

    /**
     * Volatile, so the helper built in getInstance is visible fully built to threads that read it
     * without locking.
     */
    private static volatile DBMsgTeamHelper instance;

    public DBMsgTeamHelper(MsgTeamEntityDao dao) {
        super(dao);
    }

    public static DBMsgTeamHelper getInstance(){
        if(instance == null){
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    MsgTeamEntityDao msgTeamEntityDao = DbManager.getInstance().getDaoSession().getMsgTeamEntityDao();
                    instance = new DBMsgTeamHelper(msgTeamEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 查询
     */
    public List<MsgTeamEntity> queryUnReadList(){
        QueryBuilder<MsgTeamEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgTeamEntityDao.Properties._id);
        // Rows are limited to Owner_id equal to the current user id, so each user sees only their
        // own team messages.
        qb.where(MsgTeamEntityDao.Properties.Owner_id.eq(UserDataManager.getCurrentUserId()));
        return qb.list();
    }

    /**
     * 通过Id查询
     */
    public List<MsgTeamEntity> queryById(int _id) {
        QueryBuilder<MsgTeamEntity> qb = dao.queryBuilder();
        qb.orderDesc(MsgTeamEntityDao.Properties._id);
        // Matches _id only, regardless of owner; no match gives an empty list.
        qb.where(MsgTeamEntityDao.Properties._id.eq(_id));
        return qb.list();
    }
}
