/*
 * Remembers channel names with the time they were added, and treats a channel as still marked for
 * 30 seconds. Each check first drops entries older than 30 seconds, then looks for the name. The
 * map is static and shared by all callers.
 */
package cn.com.garrivik.app.helper;

import cn.yw.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe:处理快速请求工具类
 */
public class HandleFastCallHelper {

    /**
     * Keyed by the time of adding, so two channels added in the same millisecond keep only the
     * later one.
     */
    private static HashMap<Long,String> hashMap = new HashMap<>();

    public static boolean hasChannelCancel(String channel){
        LogUtil.i("hasChannelCancel:"+channel);
        removeOverTime();
        return hashMap.containsValue(channel);
    }

    public static void addChannel(String channel) {
        LogUtil.i("addChannel:"+channel);
        hashMap.put(System.currentTimeMillis(), channel);
    }

    private static void removeOverTime() {
        if(hashMap.size() > 0){
            ArrayList<Long> arrayList = new ArrayList(hashMap.keySet());
            for (int i = 0; i < arrayList.size(); i++) {
                // Entries older than 30000 ms are removed, so a channel added 31 seconds ago no
                // longer counts.
                if(System.currentTimeMillis()-arrayList.get(i) > 30*1000){
                    hashMap.remove(arrayList.get(i));
                }
            }
        }
    }
}
