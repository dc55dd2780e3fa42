/*
 * Declares the Room access contract for the ci_driver table, where each row carries its own id
 * plus a driver_id and a CI_ID. Besides insert-or-replace, delete and update, it reads all rows or
 * one ci's rows. It can also prune rows by id.
 */
package cn.com.garrivik.wtpserver.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import cn.com.garrivik.wtpserver.db.entity.Driver;

import java.util.List;

@Dao
public interface DriverDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(Driver... drivers);

    @Delete
    public void delete(Driver... drivers);

    @Update
    public void update(Driver... drivers);

    @Query("SELECT * from ci_driver")
    public List<Driver> drivers();

    /**
     * 删除设备的所有上报的驱动
     */
    @Query("DELETE FROM ci_driver WHERE CI_ID = :ciId")
    public void deleteDrivers4Ci(int ciId);

    @Query("SELECT * FROM ci_driver WHERE CI_ID = :ciId")
    public List<Driver> drivers4Ci(int ciId);

    /**
     * This compares the row's own id column, not driver_id.
     */
    @Query("DELETE FROM ci_driver WHERE id NOT IN (:ids)")
    public void deleteNotInArray(int... ids);

    /**
     * Matches driver_id rather than id and narrows the search to one ci. It returns an empty list
     * when nothing matches.
     */
    @Query("SELECT * FROM ci_driver WHERE driver_id = :driverId AND CI_ID = :ciId")
    List<Driver> driverById(int driverId, int ciId);
}
