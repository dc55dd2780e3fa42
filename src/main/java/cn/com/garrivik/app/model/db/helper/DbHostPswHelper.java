/*
 * Stores host password rows per user through one shared helper over HostPswEntityDao. hostExist,
 * loadAllByHostId and loadAllForCurrentUser filter on the current user id from UserDataManager.
 * loadOne looks up by _id alone and deletes extra rows that share that _id.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.HostPswEntityDao;
import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DbHostPswHelper extends DbBaseHelper<HostPswEntityDao, HostPswEntity> {

    private static volatile DbHostPswHelper instance;

    /**
     * Private, so getInstance is the only way to obtain this helper.
     */
    private DbHostPswHelper(HostPswEntityDao hostPswEntityDao) {
        super(hostPswEntityDao);
    }

    public static DbHostPswHelper getInstance(){
        if(instance == null){
            // Unlike the other helpers in this package, this one locks on its own class.
            synchronized (DbHostPswHelper.class){
                if(instance == null) {
                    HostPswEntityDao hostPswEntityDao = DbManager.getInstance().getDaoSession().getHostPswEntityDao();
                    instance = new DbHostPswHelper(hostPswEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 判断主机是否存在
     */
    public boolean hostExist(String hostId){
        // An empty hostId gives false without a query; otherwise true when the current user has at
        // least one row with this HostId.
        if(StringUtils.isEmpty(hostId)) return false;
        QueryBuilder<HostPswEntity> hostPswEntityQueryBuilder = dao.queryBuilder()
                .where(
                        HostPswEntityDao.Properties.HostId.eq(hostId),
                        HostPswEntityDao.Properties.UserId.eq(UserDataManager.getCurrentUserId())
                );
        List<HostPswEntity> list = hostPswEntityQueryBuilder.list();
        if(list.size() > 0) return true;
        return false;
    }

    /**
     * 获取
     */
    public List<HostPswEntity> loadAllByHostId(String hostId){
        // An empty hostId gives an empty list, never null.
        if(StringUtils.isEmpty(hostId)) return new ArrayList<>();
        QueryBuilder<HostPswEntity> hostPswEntityQueryBuilder = dao.queryBuilder()
                .where(
                        HostPswEntityDao.Properties.HostId.eq(hostId),
                        HostPswEntityDao.Properties.UserId.eq(UserDataManager.getCurrentUserId())
                );
        return hostPswEntityQueryBuilder.list();
    }

    /**
     * 获取
     */
    public HostPswEntity loadOne(int _id){
        QueryBuilder<HostPswEntity> hostPswEntityQueryBuilder = dao.queryBuilder()
                .where(
                        HostPswEntityDao.Properties._id.eq(_id)
                );
        List<HostPswEntity> list = hostPswEntityQueryBuilder.list();
        // No match gives null; a single match is returned unchanged.
        if (list == null || list.size() == 0){
            return null;
        }
        if(list.size() == 1) {
            return list.get(0);
        }
        // Several rows share this _id: the first is kept and returned, and list.remove drops it so
        // only the extra rows go to deleteInTx in one transaction. For example, three rows with
        // _id 7 leave one row and return it.
        HostPswEntity temp = list.get(0);
        list.remove(temp);
        //移除其余的
        deleteInTx(list);
        return temp;
    }

    /**
     * 获得当前登录的所有主机
     */
    public List<HostPswEntity> loadAllForCurrentUser(){
        // Filters on UserId alone, so every host row of the current user comes back.
        QueryBuilder<HostPswEntity> hostPswEntityQueryBuilder = dao.queryBuilder()
                .where(
                        HostPswEntityDao.Properties.UserId.eq(UserDataManager.getCurrentUserId())
                );
        return hostPswEntityQueryBuilder.list();
    }

}
