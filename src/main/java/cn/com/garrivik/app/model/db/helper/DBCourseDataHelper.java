/*
 * Reads and deletes course resource rows for the user that UserDataManager reports, through one
 * shared helper over CourseDataEntityDao. Each query adds a condition on UserId, so rows stored
 * for other users are not returned. delete also removes the local file of each matched row, then
 * the rows, through the inherited deleteInTx.
 */
package cn.com.garrivik.app.model.db.helper;

import android.text.TextUtils;

import cn.com.garrivik.app.model.db.dao.CourseDataEntityDao;
import cn.com.garrivik.app.model.db.entity.CourseDataEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.utils.FileUtils;
import cn.yw.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBCourseDataHelper extends DbBaseHelper<CourseDataEntityDao, CourseDataEntity> {

    /**
     * Volatile, so a helper published by getInstance is seen fully built by threads that read it
     * without taking the lock.
     */
    private static volatile DBCourseDataHelper instance;

    public DBCourseDataHelper(CourseDataEntityDao courseDataEntityDao) {
        super(courseDataEntityDao);
    }

    public static DBCourseDataHelper getInstance(){
        if(instance == null){
            // The lock is DbUserInfoHelper.class, the same object the other helpers in this
            // package lock on, so their first-time creation runs one at a time.
            synchronized (DbUserInfoHelper.class){
                if(instance == null) {
                    CourseDataEntityDao courseDataDao = DbManager.getInstance().getDaoSession().getCourseDataEntityDao();
                    instance = new DBCourseDataHelper(courseDataDao);
                }
            }
        }
        return instance;
    }


    public CourseDataEntity queryByResId(String resId) {
        // An empty resId gives null; otherwise the first row matching both resId and the current
        // user, or null when none match.
        if(StringUtils.isEmpty(resId)) return null;
        QueryBuilder<CourseDataEntity> courseDataEntityQueryBuilder = dao.queryBuilder()
                .where(
                        CourseDataEntityDao.Properties.ResId.eq(resId),
                        CourseDataEntityDao.Properties.UserId.eq(UserDataManager.getCurrentUserId())
                );
        List<CourseDataEntity> list = courseDataEntityQueryBuilder.list();
        return list.size()>0 ? list.get(0) : null;
    }


    /**
     * 获取根据UserId获取整个列表
     */
    public List<CourseDataEntity> loadByUserId(){
        String id = UserDataManager.getCurrentUserId();
        // With no current user id an empty list is returned and no query runs.
        if(TextUtils.isEmpty(id)) return new ArrayList<>();
        QueryBuilder<CourseDataEntity> courseQueryBuilder = dao.queryBuilder();
        courseQueryBuilder
                    .where(
                            CourseDataEntityDao.Properties.UserId.eq(id),
                            CourseDataEntityDao.Properties.UserId.eq(UserDataManager.getCurrentUserId())
                    );
        return courseQueryBuilder.list();
    }

    /**
     * 查询课时表资源数据
     * @param courseId 课时ID
     */
    public List<CourseDataEntity> queryByCourseId(String courseId){
        // Unlike loadByUserId, an empty courseId gives null, not an empty list, so callers must
        // check for null.
        if(StringUtils.isEmpty(courseId)) return null;
        QueryBuilder<CourseDataEntity> courseDataEntityQueryBuilder = dao.queryBuilder()
                .where(
                        CourseDataEntityDao.Properties.CourseId.eq(courseId),
                        CourseDataEntityDao.Properties.UserId.eq(UserDataManager.getCurrentUserId())
                );
        return courseDataEntityQueryBuilder.list();
    }

    /**
     * @param resId 资源ID
     * @param courseId 课时ID
     */
    public void delete(String resId, String courseId) {
        // Both ids are required; if either is empty, neither rows nor files are touched.
        if(TextUtils.isEmpty(resId) || TextUtils.isEmpty(courseId)) return;
        QueryBuilder<CourseDataEntity> courseEntityqb = dao.queryBuilder();
        courseEntityqb.where(
                CourseDataEntityDao.Properties.CourseId.eq(courseId),
                CourseDataEntityDao.Properties.ResId.eq(resId),
                CourseDataEntityDao.Properties.UserId.eq(UserDataManager.getCurrentUserId())
        );
        List<CourseDataEntity> list = courseEntityqb.list();
        if(list != null) {
            //同时删除资源对应的本地文件
            for(CourseDataEntity entity : list){
                // savePath is known only from the fetched rows, so the files are removed before
                // those rows are deleted.
                FileUtils.deleteFile(entity.savePath);
            }
        }
        deleteInTx(list);
    }
}
