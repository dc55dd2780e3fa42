/*
 * Lazily created shared holder of public int capability fields. sharedInstance builds the object
 * on its first call and returns that same object afterwards, and each field reads 0 until
 * something assigns it.
 */
package cn.com.garrivik.user.config;

public class CapabilityConfig {

    public int sms_capacity;

    public int email_capacity;

    public int internet_capacity;

    public int lang_select_capacity;

    public int two_factor_capacity;

    private CapabilityConfig() {
    }

    private static CapabilityConfig instance;

    public static CapabilityConfig sharedInstance() {
        if (instance == null) instance = new CapabilityConfig();
        return instance;
    }
}
