/*
 * Formats a millisecond duration as a space-separated list of day, hour, minute and second parts.
 * The unit labels come from string resources, so the output follows the Context's locale. The
 * String overload parses its input and then delegates to the long overload.
 */
package cn.com.garrivik.app.helper;

import android.content.Context;

import cn.com.garrivik.ibolo1.R;

/**
 * 时间转化帮助类
 */
public class TimeHelper {


    public static String stampToTime(Context context, String s) {
        long time = 0;
        try {
            // Unparsable input leaves time at 0, which is formatted as zero seconds.
            time = Long.parseLong(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stampToTime(context, time);

    }

    /**
     * 毫秒转化为时间
     *
     * @param times 毫秒
     */
    public static String stampToTime(Context context, long times) {
        String hour = context.getString(R.string.hour);
        String second = context.getString(R.string.second);
        String day = context.getString(R.string.day);
        String minute = context.getString(R.string.minute);
        // Exactly 0 gives "0"+second, and 1 to 999 ms gives "<1"+second. A negative value skips
        // both branches, makes every unit zero or negative and returns an empty string.
        if (times == 0) {
            return 0 + second;
        } else if (times < 1000) {
            return "<1" + second;
        }

        // Unit sizes in milliseconds; the largest, 86,400,000, fits in an int.
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // For 90,061,000 ms the breakdown is 1 day, 1 hour, 1 minute and 1 second. Milliseconds
        // below a whole second are dropped.
        long day1 = times / dd;
        long hour1 = (times % dd) / hh;
        long minute1 = (times % dd % hh) / mi;
        long second1 = (times % dd % hh % mi) / ss;

        StringBuffer sb = new StringBuffer();
        //若天数大于0 拼接天数
        if (day1 > 0) {
            sb.append(day1).append(day).append(" ");
        }
        //若小时数大于0 拼接小时数
        if (hour1 > 0) {
            sb.append(hour1).append(hour).append(" ");
        }
        //若分钟数大于0 拼接分钟数
        if (minute1 > 0) {
            sb.append(minute1).append(minute).append(" ");
        }
        //若秒数大于0 拼接秒数
        if (second1 > 0) {
            sb.append(second1).append(second).append(" ");
        }

        return sb.toString();
    }

}
