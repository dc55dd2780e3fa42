/*
 * Lists stored contact rows through one shared helper over ContactEntityDao, taken from
 * DbManager's DAO session on first getInstance call. Queries use the dao field inherited from
 * DbBaseHelper.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.ContactEntityDao;
import cn.com.garrivik.app.model.db.entity.ContactEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBContactHelper  extends DbBaseHelper<ContactEntityDao, ContactEntity> {

    private static volatile DBContactHelper instance;

    public DBContactHelper(ContactEntityDao contactEntityDao) {
        super(contactEntityDao);
    }

    /**
     * Double-checked creation: the outer check skips locking once the helper exists, and the inner
     * check stops two threads that both saw null from each building one.
     */
    public static DBContactHelper getInstance(){
        if(instance == null){
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    ContactEntityDao contactEntityDao = DbManager.getInstance().getDaoSession().getContactEntityDao();
                    instance = new DBContactHelper(contactEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 查询
     */
    public List<ContactEntity> queryUnReadList(){
        QueryBuilder<ContactEntity> qb = dao.queryBuilder();
        // No where clause is added, so every contact row comes back, highest _id first, whichever
        // user it belongs to.
        qb.orderDesc(ContactEntityDao.Properties._id);
        return qb.list();
    }

}
