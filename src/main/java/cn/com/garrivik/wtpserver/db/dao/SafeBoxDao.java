/*
 * Declares the Room queries for safe_box rows: a batch insert that replaces on id conflict, a
 * batch update, reads of every row or of one id, and deletes by CI id or by a list of ids to keep.
 */
package cn.com.garrivik.wtpserver.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import cn.com.garrivik.wtpserver.db.entity.SafeBox;

import java.util.List;

@Dao
public interface SafeBoxDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(SafeBox... safeBoxes);

    @Update
    public void update(SafeBox... safeBoxes);

    /**
     * Returns a list that is empty, not null, when the table has no rows.
     */
    @Query("SELECT * from safe_box")
    public List<SafeBox> safeBoxes();

    @Query("SELECT * FROM safe_box WHERE id = :safeBoxId")
    List<SafeBox> safeBoxById(int safeBoxId);

    /**
     * Deletes every safe box of the CI.
     */
    @Query("DELETE FROM safe_box WHERE ci_id = :ciId")
    void deleteSafeBoxes4Ci(int ciId);

    /**
     * An empty ids array deletes every row.
     */
    @Query("DELETE FROM safe_box WHERE id NOT IN (:ids)")
    void deleteNotInArray(int... ids);
}
