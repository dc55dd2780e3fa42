/*
 * Stand-in for the hiflying smartlink SDK's SmartLinkedModule (not served by any registry): one
 * device that answered a smart-link run, with the id, MAC and IP address it reported.
 */
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private final String id;
    private final String mac;
    private final String ip;

    public SmartLinkedModule(String id, String mac, String ip) {
        this.id = id;
        this.mac = mac;
        this.ip = ip;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}
