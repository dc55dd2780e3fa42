/*
 * Classifies the device maker from Build.MANUFACTURER by a case-insensitive substring match.
 * getVendor returns XIAO_MI, HUA_WEI or UNKNOWN, never MEI_ZU.
 */
package cn.com.garrivik.app.util;

import android.os.Build;

import java.util.Locale;

public class VendorUtils {

    public static Vendor getVendor() {
        String brand = Build.MANUFACTURER;
        // Locale.ENGLISH keeps the lowercasing the same whatever the device locale is.
        if (brand.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
            return Vendor.XIAO_MI;
        }
        if (brand.toLowerCase(Locale.ENGLISH).contains("huawei")) {
            return Vendor.HUA_WEI;
        }
        return Vendor.UNKNOWN;
    }

    public enum Vendor {
        UNKNOWN, MEI_ZU, HUA_WEI, XIAO_MI
    }
}
