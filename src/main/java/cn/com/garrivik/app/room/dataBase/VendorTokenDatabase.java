/*
 * Room database at schema version 1 holding only the VendorToken entity and exposing its DAO; the
 * schema is not exported.
 */
package cn.com.garrivik.app.room.dataBase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import cn.com.garrivik.app.room.dao.VendorTokenDao;
import cn.com.garrivik.app.room.entity.VendorToken;

@Database(entities = {VendorToken.class}, version = 1, exportSchema = false)
public abstract class VendorTokenDatabase extends RoomDatabase {

    public abstract VendorTokenDao getVendorTokenDao();

}
