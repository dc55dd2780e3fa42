/*
 * Formats a Date as year-month-day hour:minute:second in the default locale. A new
 * SimpleDateFormat is built on each call, so no formatter instance is shared between threads.
 */
package cn.yw.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：时间格式化
 */
public class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String date2String(Date date) {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(date);
    }

    public static String getNowString() {
        return date2String(new Date());
    }
}
