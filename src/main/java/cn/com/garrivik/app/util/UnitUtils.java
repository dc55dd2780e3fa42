/*
 * Formats a byte count as a readable size in 1024-based units, with at most two decimals.
 */
package cn.com.garrivik.app.util;

import java.text.DecimalFormat;

/**
 * 大小单位工具类
 */

public class UnitUtils {

    public static String bytes2Str(long bytesSize, String defValue) {
        String value = defValue;
        // Zero, negative and sub-1024 counts keep defValue. For example, 1536 gives KB=1 and
        // returns "1.5KB", while 500 returns defValue.
        if (bytesSize > 0) {
            long GB = bytesSize / 1024 / 1024 / 1024;
            long MB = bytesSize / 1024 / 1024;
            long KB = bytesSize / 1024;
            DecimalFormat df = new DecimalFormat("#.##");
            if (GB > 0) {
                value = df.format((double) bytesSize / 1024.0 / 1024.0 / 1024.0) + "GB";
            } else if (MB > 0) {
                value = df.format((double) bytesSize / 1024.0 / 1024.0) + "MB";
            } else if (KB > 0) {
                value = df.format((double) bytesSize / 1024.0) + "KB";
            }
        }
        return value;
    }
}
