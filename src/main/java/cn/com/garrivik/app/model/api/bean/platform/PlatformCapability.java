/*
 * Holds five integer capability switches with no logic; a field never set reads 0.
 */
package cn.com.garrivik.app.model.api.bean.platform;

public class PlatformCapability {
    public int internet_capacity;
    public int two_factor_capacity;
    public int sms_capacity;
    public int email_capacity;
    public int lang_select_capacity;
}
