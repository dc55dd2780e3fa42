/*
 * Identifies the device maker by comparing Build.MANUFACTURER case-insensitively, which lets
 * NotificationUtil choose its channel lists.
 */
package cn.com.garrivik.push.util;

import android.os.Build;

import java.util.Locale;

public class VendorHelper {
    public static boolean isXiaomi() {
        return isManufacturer("xiaomi");
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isManufacturer(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getVendor() {
        // Locale.ROOT keeps the lowercase result independent of the device language.
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
