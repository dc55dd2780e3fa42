/*
 * Keeps app-wide settings. The platform service data is cached twice: as JSON in shared
 * preferences and as a static field. The mobile-data, push and fingerprint switches are read and
 * written straight through SPHelper. Call setCachedPlatformService or getCachedPlatformService
 * before platformInPlatformList, because the list check only looks at the in-memory copy.
 */
package cn.com.garrivik.app.model.manager;

import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.StringUtils;

public class AppDataManager {

    /**
     * In-memory copy of the platform data; it stays null until it is set or lazily loaded from
     * preferences.
     */
    private static ItPlatformOutput.ItPlatformData itPlatformData;
    private static final String IT_PLATFORM_SERVICE = "IBOLO_CACHE_IT_PLATFORM_SERVICE";
    private static final String MOBILE_DATA_SETTING_KEY = "mobile_data_setting";
    private static final String PUSH_SETTING_KEY = "push_setting";
    private static final String FINGERPRINT_KEY = "fingerprint_key";

    private AppDataManager() {
    }

    /**
     * Writes the JSON to preferences first and then replaces the in-memory copy, so later reads in
     * this process skip parsing.
     */
    public static void setCachedPlatformService(ItPlatformOutput.ItPlatformData platformData) {
        SPHelper.saveStringData(IT_PLATFORM_SERVICE, GsonUtil.toJson(platformData));
        itPlatformData = platformData;
    }

    /**
     * 判断当前平台地址是否在企业地址列表中
     */
    public static boolean platformInPlatformList(String url) {
        if (itPlatformData != null && itPlatformData.platforms != null && url != null) {
            for (ItPlatformOutput.ItPlatform item : itPlatformData.platforms) {
                // The match is on the whole string and ignores case; entries with a null url are
                // skipped.
                if (item.url != null && item.url.equalsIgnoreCase(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ItPlatformOutput.ItPlatformData getCachedPlatformService() {
        if (itPlatformData == null) {
            String json = SPHelper.getStringData(IT_PLATFORM_SERVICE, "");
            if (!StringUtils.isEmpty(json)) {
                // If the stored JSON parses to null, an empty object is cached instead, so later
                // calls return it without reading preferences again. With nothing stored, the
                // result stays null and the next call reads preferences again.
                itPlatformData = GsonUtil.fromJson(json, ItPlatformOutput.ItPlatformData.class);
                if (itPlatformData == null) {
                    itPlatformData = new ItPlatformOutput.ItPlatformData();
                }
            }
        }
        return itPlatformData;
    }

    /**
     * 是否开启移动数据上传下载。默认为是
     */
    public static boolean getMobileDataSetting() {
        return SPHelper.getBooleanData(MOBILE_DATA_SETTING_KEY, true);
    }

    public static void saveMobileDataSetting(boolean setting) {
        SPHelper.saveBooleanData(MOBILE_DATA_SETTING_KEY, setting);
    }

    /**
     * 获取推送配置。默认为开启
     */
    public static boolean getPushSetting() {
        return SPHelper.getBooleanData(PUSH_SETTING_KEY, true);
    }

    /**
     * 保存指纹设置
     */
    public static void saveFingerprintSetting(boolean fingerprint) {
        SPHelper.saveBooleanData(FINGERPRINT_KEY, fingerprint);
    }

    /**
     * 获取指纹设置
     */
    public static boolean getFingerprintSetting() {
        // Fingerprint is off unless it was saved as on.
        return SPHelper.getBooleanData(FINGERPRINT_KEY, false);
    }

    public static void savePushSetting(boolean setting) {
        SPHelper.saveBooleanData(PUSH_SETTING_KEY, setting);
    }

    public static boolean isDidiPlatform() {
        return true;
    }
}
