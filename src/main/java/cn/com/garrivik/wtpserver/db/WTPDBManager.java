/*
 * Process-wide singleton around the Room database that reads rows through the four DAOs and
 * mirrors server-supplied lists into the local tables. openDB must run before any other call,
 * because every query dereferences the db field. closeDB releases the database and allows it to be
 * reopened. Each sync method inserts or updates the given rows and then passes the kept ids to the
 * DAO's deleteNotInArray.
 */
package cn.com.garrivik.wtpserver.db;

import android.content.Context;

import cn.com.garrivik.wtpserver.db.dao.CiDao;
import cn.com.garrivik.wtpserver.db.dao.DriverDao;
import cn.com.garrivik.wtpserver.db.dao.SafeBoxDao;
import cn.com.garrivik.wtpserver.db.dao.WtpDao;
import cn.com.garrivik.wtpserver.db.entity.Ci;
import cn.com.garrivik.wtpserver.db.entity.Driver;
import cn.com.garrivik.wtpserver.db.entity.SafeBox;
import cn.com.garrivik.wtpserver.db.entity.Wtp;

import java.util.ArrayList;
import java.util.List;

public class WTPDBManager {
    /**
     * Created lazily by getInstance. The constructor is private, so all callers share one db
     * handle.
     */
    private static WTPDBManager instance;

    public static WTPDBManager getInstance() {
        if(instance == null) {
            instance = new WTPDBManager();
        }
        return instance;
    }

    private WTPServerDB db;

    private WTPDBManager() {

    }

    public void openDB(Context context, String dbName) {
        // Only the first call opens a database. Later calls keep the open one, even when dbName
        // differs, until closeDB runs.
        if(db == null) {
            db = WTPServerDB.createDB(context, dbName);
        }
    }

    public void closeDB() {
        if(db != null) {
            db.close();
            // Setting the field to null lets a later openDB build a fresh database.
            db = null;
        }
    }

    public List<Ci> cis() {
        return db.ciDao().cis();
    }

    public Ci ciById(int ciId) {
        // The DAO returns a list. The first row is used, and null means no Ci has that id.
        List<Ci> cis = db.ciDao().ciById(ciId);
        if(cis != null && cis.size() > 0) {
            return cis.get(0);
        } else {
            return null;
        }
    }

    public List<Wtp> wtps() {
        return db.wtpDao().wtps();
    }

    public Wtp wtpById(int wtpId) {
        List<Wtp> wtps = db.wtpDao().wtpById(wtpId);
        if(wtps != null && wtps.size() > 0) {
            return wtps.get(0);
        } else {
            return null;
        }
    }

    public List<Driver> drivers() {
        return db.driverDao().drivers();
    }

    public List<Driver> drivers4Ci(int ciId) {
        return db.driverDao().drivers4Ci(ciId);
    }

    public List<SafeBox> safeBoxes() {
        return db.safeBoxDao().safeBoxes();
    }

    /**
     * Inserts or updates by id, then prunes. With stored ids 1, 2 and 3 and incoming ids 2 and 4,
     * row 2 is updated, row 4 is inserted, and [2, 4] is passed to deleteNotInArray. A null list
     * changes nothing.
     */
    public void syncWtp(ArrayList<Wtp> wtps) {
        if(wtps != null) {
            WtpDao wtpDao = db.wtpDao();
            int i = 0;
            // The array is sized to the batch, so each row's id fills one slot in loop order.
            int[] ids = new int[wtps.size()];
            for(Wtp wtp : wtps) {
                List<Wtp> savedWtps = wtpDao.wtpById(wtp.id);
                if(savedWtps != null && savedWtps.size() > 0) {
                    wtpDao.update(wtp);
                } else {
                    wtpDao.insert(wtp);
                }
                ids[i] = wtp.id;
                i++;
            }
            // remove old data
            wtpDao.deleteNotInArray(ids);
        }
    }

    /**
     * Same insert-or-update-then-prune flow as syncWtp, keyed on the Ci id.
     */
    public void syncCi(ArrayList<Ci> cis) {
        if(cis != null) {
            CiDao ciDao = db.ciDao();
            int i = 0;
            int[] ids = new int[cis.size()];
            for(Ci ci : cis) {
                List<Ci> savedCis = ciDao.ciById(ci.id);
                if(savedCis != null && savedCis.size() > 0) {
                    ciDao.update(ci);
                } else {
                    ciDao.insert(ci);
                }
                ids[i] = ci.id;
                i++;
            }
            // remove old data
            ciDao.deleteNotInArray(ids);
        }
    }

    /**
     * Drivers are matched by driverId together with ci rather than by their own id, because the
     * table assigns that id with AUTOINCREMENT.
     */
    public void syncDriver(ArrayList<Driver> drivers) {
        if(drivers != null) {
            DriverDao driverDao = db.driverDao();
            int i = 0;
            int[] ids = new int[drivers.size()];
            for(Driver driver : drivers) {
                List<Driver> savedDrivers = driverDao.driverById(driver.driverId, driver.ci);
                if(savedDrivers != null && savedDrivers.size() > 0) {
                    // The stored row id is copied so that the update targets the matching row, not
                    // a row keyed by the incoming object's id.
                    driver.id = savedDrivers.get(0).id;
                    driverDao.update(driver);
                } else {
                    driverDao.insert(driver);
                }
                // The driver is queried again after the write so that an inserted row's generated
                // id is known and goes into the keep list.
                savedDrivers = driverDao.driverById(driver.driverId, driver.ci);
                if(savedDrivers != null) {
                    for(Driver d : savedDrivers) {
                        ids[i] = d.id;
                        i++;
                    }
                }
            }
            // remove old data
            driverDao.deleteNotInArray(ids);
        }
    }

    /**
     * Same flow as syncWtp, keyed on the SafeBox id.
     */
    public void syncSafeBox(ArrayList<SafeBox> safeBoxes) {
        if(safeBoxes != null) {
            SafeBoxDao safeBoxDao = db.safeBoxDao();
            int i = 0;
            int[] ids = new int[safeBoxes.size()];
            for(SafeBox safeBox : safeBoxes) {
                List<SafeBox> sbList = safeBoxDao.safeBoxById(safeBox.id);
                if(sbList != null && sbList.size() > 0) {
                    safeBoxDao.update(safeBox);
                } else {
                    safeBoxDao.insert(safeBox);
                }
                ids[i] = safeBox.id;
                i++;
            }
            // remove old data
            safeBoxDao.deleteNotInArray(ids);
        }
    }

    /**
     * Deletes the rows that the DAO queries select with filter. Expired Wtp rows go first. Then,
     * for each expired Ci, its drivers and safe boxes are deleted before the Ci rows, so a removed
     * Ci's drivers and safe boxes go with it.
     */
    private void removeExpiredData(String filter) {
        WtpDao wtpDao = db.wtpDao();
        List<Wtp> expiredWtps = wtpDao.expiredWtps(filter);
        if(expiredWtps.size() > 0) {
            wtpDao.delete(expiredWtps.toArray(new Wtp[expiredWtps.size()]));
        }

        CiDao ciDao = db.ciDao();
        List<Ci> expiredCis = ciDao.expiredCis(filter);
        if(expiredCis.size() > 0) {
            DriverDao driverDao = db.driverDao();
            SafeBoxDao sbDao = db.safeBoxDao();
            for(Ci _ci : expiredCis) {
                driverDao.deleteDrivers4Ci(_ci.id);
                sbDao.deleteSafeBoxes4Ci(_ci.id);
            }
            ciDao.delete(expiredCis.toArray(new Ci[expiredCis.size()]));
        }
    }
}
