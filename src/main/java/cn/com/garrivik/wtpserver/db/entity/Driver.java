/*
 * Driver record; CIDriver.downLoad matches its type ignoring case, then uses driverId and
 * localFile.
 */
package cn.com.garrivik.wtpserver.db.entity;

public class Driver {
    public int id;
    public int driverId;
    public String type;
    public String url;
    public String sha1;
    public int ci;
    public String ci_ip;
    public String localFile;
}
