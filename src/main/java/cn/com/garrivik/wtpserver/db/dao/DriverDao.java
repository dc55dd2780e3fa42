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

    @Query("SELECT * from driver")
    public List<Driver> drivers();

    /**
     * 删除设备的所有上报的驱动
     */
    @Query("DELETE FROM driver WHERE CI_ID = :ciId AND lastOpTime > 0")
    public void deleteDrivers4Ci(int ciId);

    /**
     * Returns only drivers with lastOpTime > 0; rows at 0 or below for this ci are left out.
     */
    @Query("SELECT * FROM driver WHERE CI_ID = :ciId AND lastOpTime > 0")
    public List<Driver> drivers4Ci(int ciId);

    /**
     * Rows with lastOpTime <= 0 are always kept; an empty ids array removes every other row.
     */
    @Query("DELETE FROM driver WHERE lastOpTime > 0 AND id NOT IN (:ids)")
    public void deleteNotInArray(int... ids);

    /**
     * Both ids must match, so this returns an empty list when the driver belongs to another ci.
     */
    @Query("SELECT * FROM driver WHERE id = :driverId AND CI_ID = :ciId")
    List<Driver> driverById(int driverId, int ciId);
}
