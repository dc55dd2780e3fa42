/*
 * Formats byte counts as text with one decimal place, in a two-unit style and a four-unit style.
 */
package cn.com.garrivik.app.helper;

import java.text.DecimalFormat;

public class DataSpeedHelper {

    /**
     * Values under 1024 give "0MB". Exactly 1048576 takes the KB branch and gives "1024.0KB";
     * 2097152 gives "2.0MB".
     */
    public static String longToMbps(long mobileRxBytes) {
        if(mobileRxBytes<1024)
            return  "0MB";
        DecimalFormat df = new DecimalFormat("######0.0");
        if (mobileRxBytes > 1024*1024)
            return df.format(mobileRxBytes / 1048576.00 ) + "MB";
        else
            return  df.format(mobileRxBytes / 1024.00 ) + "KB";

    }

    public static String longToMb(long longValue) {
        DecimalFormat df = new DecimalFormat("######0.0");
        // Example: 1536 gives "1.5KB", 500 gives "500B", and anything from 1073741824 up is shown
        // in GB.
        if(longValue<1024)
            return longValue+"B";
        else if(longValue >=1024 && longValue<1024*1024)
            return df.format(longValue/ 1024.00) + "KB";
        else if(longValue >=1024*1024  && longValue<1024*1024*1024)
            return df.format( longValue/ (1024.00*1024)) + "MB";
        else
            return df.format( longValue/ (1024.00*1024*1024)) + "GB";
    }
}
