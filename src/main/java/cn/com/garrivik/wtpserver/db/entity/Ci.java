/*
 * Plain data holder for one CI record: its name, addresses, per-protocol port numbers, web URL,
 * sync tag and console value.
 */
package cn.com.garrivik.wtpserver.db.entity;

public class Ci {

    public int id;
    public int wtp;
    public String name;
    public String ip;
    public String telnetMngIp;
    public int sshPort;
    public int telnetPort;
    public int rdpPort;
    public int vncPort;
    public String webUrl;
    public String sync_tag;
    public int console;

}
