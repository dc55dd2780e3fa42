/*
 * Keeps the chosen interface language, en or zh_cn, in SPHelper storage and applies it to a
 * context's resources, the application resources, and the default Locale and LocaleList.
 * getLanguage prefers the stored value and otherwise looks at the system's first locale. save
 * stores and applies a choice, and checkLanguageIsRight re-applies the stored choice when the
 * system differs. savePlatform picks the language from the default Locale, stores the platform and
 * tells the static listener.
 */
package cn.com.garrivik.app.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.language.config.LanguageModule;
import cn.com.garrivik.language.manager.StringManager;
import cn.yw.library.helper.SPHelper;

import java.util.Locale;

public class LanguageConfig {

    public static final String SP_LANGUAGE_KEY = "LANGUAGE_KEY";

    public static final String SP_CACHED_SELECTED_PLATFORM = "SP_CACHED_SELECTED_PLATFORM";

    public static final String EN = "en";

    public static final String ZH_CN = "zh_cn";

    /**
     * Single static slot; assigning replaces any earlier listener, and savePlatform skips the call
     * when it is null.
     */
    public static LanguageChangeListener languageChangeListener;

    public interface LanguageChangeListener {

        void onAreaChanged(String area);
    }

    /**
     * With nothing stored, a system locale of en gives en and any other language, e.g. fr, gives
     * zh_cn.
     */
    public static String getLanguage() {
        String string = SPHelper.getStringData(SP_LANGUAGE_KEY, null);
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        if (EN.equals(LocaleList.getDefault().get(0).getLanguage())) {
            return EN;
        }
        return ZH_CN;
    }

    public static boolean isEnglish() {
        return getLanguage().equals(EN);
    }

    /**
     * Anything other than exactly en, including a mistyped value, is stored as given but applied
     * as simplified Chinese.
     */
    public static void save(Context target, String language) {
        SPHelper.saveStringData(SP_LANGUAGE_KEY, language);
        Resources resources = target.getResources();
        resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale;
        if (language.equals(EN)) {
            locale = Locale.ENGLISH;
            StringManager.getInstance().focusLanguage(target, LanguageModule.EN);
        } else {
            locale = Locale.SIMPLIFIED_CHINESE;
            StringManager.getInstance().focusLanguage(target, LanguageModule.CN);
        }
        config.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);
        target.createConfigurationContext(config);
        // Also updates the application context's resources in place, so resources fetched from it
        // switch language.
        setApplicationLanguage(target, locale);
    }

    private static void setApplicationLanguage(Context target, Locale locale) {
        Resources resources = target.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);
        target.getApplicationContext().createConfigurationContext(config);
        Locale.setDefault(locale);
        resources.updateConfiguration(config, dm);
    }

    /**
     * Maps the stored form to the region form: en gives en_US, anything else gives zh_CN.
     */
    public static String getCurrentUploadLanguage() {
        if (EN.equals(getLanguage())) {
            return "en_US";
        }
        return "zh_CN";
    }

    /**
     * Example: stored en with system de reduces the system to zh_cn, which differs, so save
     * re-applies en. Stored zh_cn with system de matches, and nothing is applied.
     */
    public static void checkLanguageIsRight(Context context) {
        String saveLanguage = SPHelper.getStringData(SP_LANGUAGE_KEY, null);
        if (TextUtils.isEmpty(saveLanguage)) {
            return;
        }
        String systemLanguage;
        if (EN.equals(LocaleList.getDefault().get(0).getLanguage())) {
            systemLanguage = EN;
        } else {
            systemLanguage = ZH_CN;
        }
        if (systemLanguage.equals(saveLanguage)) {
            return;
        }
        save(context, saveLanguage);
    }

    /**
     * Without a stored choice, zh_HK yields plain zh from getLanguageEnv and counts as Chinese,
     * while pt-BR or en do not.
     */
    public static boolean isZh() {
        String supportedLanguages = getLanguageEnv();
        String saveLanguage = SPHelper.getStringData(SP_LANGUAGE_KEY, null);
        if (TextUtils.isEmpty(saveLanguage)) {
            if (supportedLanguages != null
                    && (supportedLanguages.trim().equals("zh-CN")
                    || supportedLanguages.trim().equals("zh-TW")
                    || supportedLanguages.trim().equals("zh"))) {
                return true;
            } else {
                return false;
            }
        } else {
            return getLanguage().equals(ZH_CN);
        }

    }

    private static String getLanguageEnv() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        // Country is lower-cased so cn and tw match whatever case Locale reports.
        String country = l.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        }
        return language;
    }

    /**
     * 获取上次选择的平台
     *
     * @return 平台
     */
    public static String getPlatform() {
        return SPHelper.getStringData(SP_CACHED_SELECTED_PLATFORM, "");
    }

    /**
     * 保存当前选择的平台和语言
     *
     * @param platform 平台
     */
    public static void savePlatform(String platform) {
        Context context = MainApplication.getContext();
        String language = "en";
        // When there is no context, no language is applied, yet the platform is still stored and
        // the listener still receives en.
        if (context != null) {
            // Locale.getDefault is the value setApplicationLanguage sets, so after an earlier save
            // this reflects that choice rather than the device setting.
            if (java.util.Locale.getDefault().getLanguage().contains("zh")) {
                //系统语言为中文时使用中文
                language = ZH_CN;
                save(context, ZH_CN);
            } else {
                save(context, EN);
            }
        }
        //保存平台
        SPHelper.saveStringData(SP_CACHED_SELECTED_PLATFORM, platform);
        if (languageChangeListener != null) {
            languageChangeListener.onAreaChanged(language);
        }
    }
}
