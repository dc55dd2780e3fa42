package cn.com.garrivik.smartconfig;

/**
 * One device linked by a smart-config run: its module id, IP address and MAC address.
 */
public class SmartConfigModule {
    private String id;
    private String ip;
    private String mac;

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
