/*
 * Holds a user name and password for one CI and protocol type.
 */
package cn.com.garrivik.wtpserver.db.entity;

public class SafeBox {

    public int id;
    public String userName;
    public String password;
    public int ci;
    public String protocolType;

}
