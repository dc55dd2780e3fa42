/*
 * Holds one WTP box record; WtpFile names its upload folders after mac.
 */
package cn.com.garrivik.wtpserver.db.entity;

public class Wtp {
    public int id;
    public String mac;
    public String name;
    public String priv_ip;
    public String sync_tag;
}
