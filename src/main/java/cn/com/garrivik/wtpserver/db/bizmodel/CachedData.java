/*
 * Plain holder that groups four public, mutable entity lists: wtps, cis, drivers and safe boxes.
 * It has no logic of its own.
 */
package cn.com.garrivik.wtpserver.db.bizmodel;

import cn.com.garrivik.wtpserver.db.entity.Ci;
import cn.com.garrivik.wtpserver.db.entity.Driver;
import cn.com.garrivik.wtpserver.db.entity.SafeBox;
import cn.com.garrivik.wtpserver.db.entity.Wtp;

import java.util.List;

public class CachedData {
    public List<Wtp> wtps;
    public List<Ci> cis;
    public List<Driver> drivers;
    public List<SafeBox> safeBoxes;
}
