/*
 * Declares the Room access contract for the ci table. It can insert or replace, delete and update
 * Ci rows, and it can read all rows, rows by id, or rows whose sync tag differs from a given tag.
 */
package cn.com.garrivik.wtpserver.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import cn.com.garrivik.wtpserver.db.entity.Ci;

import java.util.List;

@Dao
public interface CiDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(Ci... cis);

    @Delete
    public void delete(Ci... cis);

    @Update
    public void update(Ci... cis);

    @Query("SELECT * from ci")
    public List<Ci> cis();

    @Query("SELECT * FROM ci WHERE id = :ciId")
    List<Ci> ciById(int ciId);

    /**
     * Rows with a NULL sync_tag are never returned, because != against NULL is not true in SQL.
     */
    @Query("SELECT * FROM ci WHERE sync_tag != :tag")
    List<Ci> expiredCis(String tag);

    @Query("DELETE FROM ci WHERE id NOT IN (:ids)")
    void deleteNotInArray(int... ids);
}
