/*
 * Static accessors that read third-party keys, IDs and secrets from the VendorIntegrationEntity
 * held by the SDKInitHelper singleton. Each getter fetches that entity again on every call, so it
 * returns whatever SDKInitHelper holds at that moment. When the entity or the relevant config
 * section is absent, string getters fall back to an empty string, getTimCertificate to -1 and
 * tencentAppId to 0. Callers therefore need SDKInitHelper populated first, or they get these
 * fallbacks. The class also builds avatar URLs and exposes two constant flags.
 */
package cn.com.garrivik.app.helper;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.model.db.entity.VendorIntegrationEntity;
import cn.com.garrivik.app.util.VendorUtils;
import cn.yw.library.utils.TimeUtils;

/**
 * 第三方平台配置数据
 */
public class ThirdAccountHelper {
    /**
     * Constant true, so isOnline always returns true.
     */
    private static final boolean online = true;
    public static final boolean updateSupport = true;

    public static String getPlatformAppKey() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        // A null entity or a null appKey both give an empty string rather than null.
        if (config != null && config.appKey != null) {
            return config.appKey;
        }

        return "";
    }

    public static boolean isOnline() {
        return online;
    }

    public static String getUmAppKey() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        // Presence is tested through getUmengConfig, and the value is read from the parsed
        // getUmengConfigObj. The other getUmengConfig-based getters below follow the same pattern
        // with different fields.
        if (config != null && config.getUmengConfig() != null) {
            return config.getUmengConfigObj().androidAppId;
        }

        return "";
    }

    public static String getUmPushSecret() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getUmengConfig() != null) {
            return config.getUmengConfigObj().androidpushSecret;
        }

        return "";

    }

    public static String getMeiZuAppId() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getUmengConfig() != null) {
            return config.getUmengConfigObj().meizuAppId;
        }
        return "";
    }

    public static String getDefaultAddress() {
        // The default address is whatever LanguageConfig.getPlatform returns; no vendor config is
        // consulted.
        return LanguageConfig.getPlatform();
    }

    public static String getAgoraRtcAppId() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getAgoraConfig() != null) {
            // Same null guard as the getUmengConfig getters, applied to the getAgoraConfig
            // section.
            return config.getAgoraConfigObj().app_id;
        }
        return "";
    }

    public static String getAgoraRtcCustomerID() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getAgoraConfig() != null) {
            return config.getAgoraConfigObj().customer_id;
        }
        return "";
    }

    public static String getAgoraCustomCertificate() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getAgoraConfig() != null) {
            return config.getAgoraConfigObj().customer_certificate;
        }
        return "";
    }

    public static String getXIAOMIAppID() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getUmengConfig() != null) {
            return config.getUmengConfigObj().xiaomiAppId;
        }
        return "";
    }

    public static String getXIAOMIAppKey() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getUmengConfig() != null) {
            return config.getUmengConfigObj().xiaomiSecret;
        }
        return "";
    }


/*******************  TECENT TIM  ****************************/

    public static long getTimCertificate() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getTimConfig() != null) {
            // The device vendor selects which push value to return: MEI_ZU, XIAO_MI and HUA_WEI
            // each map to their own field. Any other vendor, or a missing entity or getTimConfig
            // section, falls through to -1.
            VendorUtils.Vendor vendor = VendorUtils.getVendor();
            if (vendor == VendorUtils.Vendor.MEI_ZU) {
                return config.getTimConfigObj().meizuPush;

            } else if (vendor == VendorUtils.Vendor.XIAO_MI) {
                return config.getTimConfigObj().xiaomiPush;

            } else if (vendor == VendorUtils.Vendor.HUA_WEI) {
                return config.getTimConfigObj().huaweiPush;
            }
        }
        return -1;
    }

    public static int tencentAppId() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getTimConfig() != null) {
            try {
                // The appkey string is parsed as a decimal int, so "1400" gives 1400.
                // Integer.parseInt throws NumberFormatException for non-numeric, out-of-range or
                // null text; that exception is logged here and the method returns 0.
                return Integer.parseInt(config.getTimConfigObj().appkey);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static String getAvatarUrl(String address) {
        // Builds base URL + "/open/v1/user/avatar/" + address + ".png?timestamp=" + the current
        // time string. For address "abc" this gives
        // <base>/open/v1/user/avatar/abc.png?timestamp=<now>, so calls made at different times
        // produce different URLs. The address is appended as-is without any encoding.
        return UrlUtil.getBaseUrl() + "/open/v1/user/avatar/" + address
                + ".png?timestamp=" + TimeUtils.getNowString();
    }

    public static String getMeiZuAppSecret() {
        VendorIntegrationEntity config = SDKInitHelper.getInstance().getVendorIntegrationEntity();
        if (config != null && config.getUmengConfig() != null) {
            // Reads the meizuSecret field from the getUmengConfig section.
            return config.getUmengConfigObj().meizuSecret;
        }
        return "";
    }
}
