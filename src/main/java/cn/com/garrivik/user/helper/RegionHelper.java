/*
 * The locale branch runs only when nothing non-empty is saved under LANGUAGE_KEY.
 */
package cn.com.garrivik.user.helper;

import android.os.LocaleList;
import android.text.TextUtils;

import cn.yw.library.helper.SPHelper;

/**
 * 获取当前语言: 优先使用已保存的设置, 否则按系统语言判断.
 */

public class RegionHelper {
    public static final String EN = "en";
    public static final String ZH_CN = "zh_cn";


    public static String getLanguage() {
        String language = SPHelper.getStringData("LANGUAGE_KEY", null);
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        // LocaleList needs API level 24. Only the first preferred locale is checked, so English
        // listed second still yields zh_cn.
        String lang = LocaleList.getDefault().get(0).getLanguage();
        if (EN.equals(lang)) {
            return EN;
        } else {
            return ZH_CN;
        }
    }

    public static boolean isEnglish() {
        // The comparison is exact, so a saved value such as EN counts as not English.
        return getLanguage().equals(EN);
    }
}
