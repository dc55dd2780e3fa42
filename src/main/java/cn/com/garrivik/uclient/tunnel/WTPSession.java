/*
 * Holds one peer's session state: its id bytes, address, encryption mode and key, and an expiry
 * time in epoch seconds that connected() checks.
 */
package cn.com.garrivik.uclient.tunnel;

import java.net.InetAddress;

public class WTPSession {
    public static final int remotePort = 11061;
    /**
     * 5 * 60 = 300 seconds.
     */
    public static final long sessionExpiredInterval = 5 * 60;

    public int localPort;
    public byte[] uuid;
    /**
     * Stored in seconds, not milliseconds, to match expiredAt and connected.
     */
    public long createAt = System.currentTimeMillis() / 1000;
    public long expiredAt;
    public InetAddress remoteIP;
    public int mode;
    public byte[] signToken;
    public String mac;

    /**
     * process diagnoseData
     */
    public DiagnoseData diagnoseData;

    /**
     * send amd cmd handle
     */
    public AMDCmdData cmdData;

    public WTPSession(int l, byte[] u) {
        localPort = l;
        uuid = u;
    }

    /**
     * Copies the negotiated fields from another session but keeps uuid, mac and cmdData; signToken
     * and diagnoseData are shared by reference.
     */
    public void update(WTPSession session) {
        mode = session.mode;
        signToken = session.signToken;
        createAt = session.createAt;
        expiredAt = session.expiredAt;
        localPort = session.localPort;
        remoteIP = session.remoteIP;
        diagnoseData = session.diagnoseData;
    }

    /**
     * Builds lowercase hex pairs joined by colons from uuid once and caches the result, e.g. bytes
     * 0x0A, 0xFF give "0a:ff". With no uuid it returns "" without caching.
     */
    public String getMac() {
        if (mac == null && uuid != null) {
            mac = "";
            for (int i = 0; i < uuid.length; i++) {
                mac += String.format("%02x", uuid[i]);
                if (i < uuid.length - 1) {
                    mac += ":";
                }
            }
        }
        if (mac == null) {
            return "";
        }
        return mac;
    }

    public boolean connected() {
        // For example, expiredAt 1000 with the clock at 999 seconds counts as connected, but at
        // 1000 it does not; 0 always means not connected.
        return (expiredAt > 0 && expiredAt > (System.currentTimeMillis() / 1000));
    }
}
