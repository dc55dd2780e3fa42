/*
 * Stores and looks up user records in the local greenDAO table, scoping each lookup to the base
 * URL that UrlUtil returns at the time of the call, so the same user id can have separate rows per
 * cloud domain. Before loadByUserId filters by domain, it backfills that user's rows that have no
 * domain with the current base URL, so those rows match the domain filter. updateOrInsert builds
 * on loadByUserId and reuses an existing row's primary key, so saving a known user updates that
 * row instead of adding a second one.
 */
package cn.com.garrivik.app.model.db.helper;

import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.db.dao.UserInfoEntityDao;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.yw.library.utils.StringUtils;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DbUserInfoHelper extends DbBaseHelper<UserInfoEntityDao, UserInfoEntity> {

    /**
     * Volatile, so that the double-checked lock in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile DbUserInfoHelper instance;

    private DbUserInfoHelper(UserInfoEntityDao dao) {
        super(dao);
    }

    public static DbUserInfoHelper getInstance() {
        if (instance == null) {
            synchronized (DbUserInfoHelper.class) {
                if (instance == null) {
                    // This needs DbManager.init to have run already; if it has not,
                    // DbManager.getInstance throws here.
                    UserInfoEntityDao userInfoEntityDao = DbManager.getInstance().getDaoSession().getUserInfoEntityDao();
                    instance = new DbUserInfoHelper(userInfoEntityDao);
                }
            }
        }
        return instance;
    }

    /**
     * 根据uid获取对应的用户
     */
    public UserInfoEntity loadByUserId(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // The backfill must run before the query; otherwise a row with an empty domain fails the
        // domain match, and a user that exists comes back as null.
        fixUserWithoutCloudDomain(uid);
        WhereCondition whereCondition = UserInfoEntityDao.Properties.UserId.eq(uid);
        WhereCondition whereCondition2 = UserInfoEntityDao.Properties.CloudDomain.eq(UrlUtil.getBaseUrl());
        List<UserInfoEntity> list = dao.queryBuilder().where(whereCondition, whereCondition2).list();
        // When several rows share the same user id and domain, only the first row the query
        // returns is used.
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    public void fixUserWithoutCloudDomain(String uid) {
        if (uid == null || TextUtils.isEmpty(uid)) {
            return;
        }
        WhereCondition whereCondition = UserInfoEntityDao.Properties.UserId.eq(uid);
        List<UserInfoEntity> list = dao.queryBuilder().where(whereCondition).list();
        if (list != null || list.size() > 0) {
            for (UserInfoEntity userInfoEntity : list) {
                if (StringUtils.isEmpty(userInfoEntity.cloudDomain)) {
                    // The row is stamped with the base URL that is current at this call, so from
                    // then on it matches only that domain.
                    userInfoEntity.cloudDomain = UrlUtil.getBaseUrl();
                    update(userInfoEntity);
                }
            }
        }
    }

    public List<UserInfoEntity> loadByList() {
        // Only rows for the current domain are returned, and no backfill runs here, so a row that
        // still has an empty domain is left out.
        WhereCondition whereCondition2 = UserInfoEntityDao.Properties.CloudDomain.eq(UrlUtil.getBaseUrl());
        return dao.queryBuilder().where(whereCondition2).list();
    }

    /**
     * 先判断数据中是否有用户已经存在
     */
    public void updateOrInsert(UserInfoEntity userInfoEntity) {
        if (userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.userId)) {
            return;
        }
        UserInfoEntity infoEntity = loadByUserId(userInfoEntity.userId);
        if (infoEntity != null) {
            // Copying the stored _id makes update replace that row with every field of the
            // incoming entity; for example, if user "a" is stored as _id 5, the new object gets
            // _id 5 and overwrites row 5. Because the lookup is scoped to the current domain, a
            // user stored only under another domain is inserted as a new row.
            userInfoEntity.set_id(infoEntity.get_id());
            DbUserInfoHelper.getInstance().update(userInfoEntity);
        } else {
            DbUserInfoHelper.getInstance().insert(userInfoEntity);
        }
    }
}
