/*
 * Mutable holder pairing a push registration token with the vendor label that issued it, such as
 * "OPPO", "XIAOMI" or "VIVO".
 */
package cn.com.garrivik.push.model;

public class PushCachedToken {
    private String pushToken;
    private String vendor;

    /**
     * The constructor takes the vendor first and the token second, the reverse of the field order.
     */
    public PushCachedToken(String vendor, String pushToken) {
        this.pushToken = pushToken;
        this.vendor = vendor;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
