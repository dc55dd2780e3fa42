/*
 * Room access to the wtp table. Insert replaces any row whose key already exists, and the queries
 * pick rows by id or by a sync_tag other than the one given.
 */
package cn.com.garrivik.wtpserver.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import cn.com.garrivik.wtpserver.db.entity.Wtp;

import java.util.List;

@Dao
public interface WtpDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(Wtp... wtps);

    @Delete
    public void delete(Wtp... wtps);

    @Update
    public void update(Wtp... wtps);

    @Query("SELECT * from wtp")
    public List<Wtp> wtps();

    @Query("SELECT * FROM wtp WHERE id = :wtpId")
    List<Wtp> wtpById(int wtpId);

    /**
     * Rows with a null sync_tag are left out, because SQL's != gives null for them.
     */
    @Query("SELECT * FROM wtp WHERE sync_tag != :tag")
    List<Wtp> expiredWtps(String tag);

    @Query("DELETE FROM wtp WHERE id NOT IN (:ids)")
    void deleteNotInArray(int... ids);
}
