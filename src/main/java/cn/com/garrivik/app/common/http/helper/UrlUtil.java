package cn.com.garrivik.app.common.http.helper;

import android.text.TextUtils;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.yw.library.helper.SPHelper;

/**
 * The server address every request goes to. It is the address saved on the login screen
 * (UrlDialog) or in Settings, and, while none is saved, the platform chosen at first start
 * (LanguageConfig.getPlatform()). It is read on each call, so a change applies to the next request.
 */
public class UrlUtil {

    private static final String SP_BASE_IP_1 = "SP_BASE_IP_1";
    private static final String SP_BASE_IP_2 = "SP_BASE_IP_2";

    private UrlUtil() {
    }

    /**
     * 国内服务器地址: the saved one, else the chosen platform.
     */
    public static String getIp1() {
        String ip = SPHelper.getStringData(SP_BASE_IP_1, null);
        if (TextUtils.isEmpty(ip)) {
            return LanguageConfig.getPlatform();
        }
        return ip;
    }

    /**
     * 国外服务器地址: the saved one, else the chosen platform.
     */
    public static String getIp2() {
        String ip = SPHelper.getStringData(SP_BASE_IP_2, null);
        if (TextUtils.isEmpty(ip)) {
            return LanguageConfig.getPlatform();
        }
        return ip;
    }

    public static void saveIp1(String ip) {
        SPHelper.saveStringData(SP_BASE_IP_1, ip);
    }

    public static void saveIp2(String ip) {
        SPHelper.saveStringData(SP_BASE_IP_2, ip);
    }

    /**
     * The base URL Retrofit is built with: the server origin ending in "/".
     */
    public static String getIp() {
        return getBaseUrl() + "/";
    }

    /**
     * The server origin without a trailing "/", so callers append paths such as "/open/v1/...".
     * Empty while no address is saved and no platform chosen.
     */
    public static String getBaseUrl() {
        String ip = getIp1();
        if (ip == null) {
            return "";
        }
        ip = ip.trim();
        while (ip.endsWith("/")) {
            ip = ip.substring(0, ip.length() - 1);
        }
        return ip;
    }

    public static String getAppUpdateUrl() {
        return getBaseUrl() + "/open/v1/app/version";
    }
}
