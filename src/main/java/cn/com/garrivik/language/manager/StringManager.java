/*
 * Process-wide singleton that tracks the app's current language and asks registered views to
 * refresh when it changes. init must run first, since the listener, update and clear methods pass
 * hasInit to Preconditions.checkInit. The language is taken from the device locale at init and on
 * every activity resume, or set by focusLanguage; only a change to a different value, ignoring
 * case, calls onFreshView, which notifies each listener in order. update hands downloading to
 * UpdateManager and refreshes views only when it reports success.
 */
package cn.com.garrivik.language.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.com.garrivik.language.bean.LanguageItem;
import cn.com.garrivik.language.config.Contant;
import cn.com.garrivik.language.config.LanguageModule;
import cn.com.garrivik.language.update.UpdateManager;
import cn.com.garrivik.language.util.LogUtils;
import cn.com.garrivik.language.util.Preconditions;
import cn.com.garrivik.language.util.StrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 第三方string切换
 */
public class StringManager implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "StringManager";
    private boolean hasInit = false;
    private ArrayList<OnViewUpdateListener> mListeners;
    private static StringManager single;
    /**
     * Null until init or focusLanguage runs; the first value is adopted without a refresh.
     */
    private String currentLanguage;

    /**
     * Created on the first call; later calls get the same instance.
     */
    public static StringManager getInstance() {
        if (single == null) {
            single = new StringManager();
        }
        return single;
    }

    private StringManager() {
    }

    /**
     * 初始化一次
     */
    public void init(Context context) {
        onInitLanguageWhileNeed(context);
        hasInit = true;
    }

    /**
     * 添加监听
     */
    public void addViewUpdateListener(OnViewUpdateListener listener) {
        Preconditions.checkInit(hasInit);
        // Created on the first add; duplicates are kept, so a listener added twice is called
        // twice.
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    /**
     * 移除监听
     */
    public void removeViewUpdateListener(OnViewUpdateListener listener) {
        Preconditions.checkInit(hasInit);
        if (mListeners == null) {
            return;
        }
        mListeners.remove(listener);
    }

    public void update(Context context, OnStringUpdateCallback callback) {
        Preconditions.checkInit(hasInit);
        // Updates go into filesDir/updatezip; the lambda gets the success flag.
        new UpdateManager().startUpdate(context, new File(context.getFilesDir(), Contant.APP_PATH).getPath(), callback,
                isSuccess -> {
                    if (isSuccess) {
                        onFreshView();
                    }
                });
    }

    public void clear() {
        Preconditions.checkInit(hasInit);
    }

    public void focusLanguage(Context context, LanguageModule language) {
        String tempLanguage = StrUtils.focusLanguage(context, language);

        LogUtils.d("focusLanguage :" + currentLanguage + ":" + tempLanguage);
        // E.g. with "en" current, a result of "EN" changes nothing, while "zh" replaces it and
        // refreshes views.
        if (currentLanguage == null) {
            currentLanguage = tempLanguage;
        } else {
            if (!currentLanguage.equalsIgnoreCase(tempLanguage)) {
                currentLanguage = tempLanguage;
                LogUtils.d("currentLanguage :" + currentLanguage);
                onFreshView();
            }
        }
    }

    /**
     * Index is the first language whose directory name equals currentLanguage ignoring case, else
     * -1; currentLanguage must already be set, as it is dereferenced.
     */
    public LanguageItem getLanguageItem() {
        LanguageItem item = new LanguageItem();
        List<LanguageModule> languages = StrUtils.getLanguages();
        String iflag;
        for (int i = 0; i < languages.size(); i++) {
            iflag = StrUtils.getLanguageDir(languages.get(i));
            if (currentLanguage.equalsIgnoreCase(iflag)) {
                item.index = i;
                break;
            }
        }
        item.allStr = languages;
        return item;
    }

    private void onInitLanguageWhileNeed(Context context) {
        // Maps the locale's language code, as given by Locale.getLanguage, through StrUtils before
        // comparing.
        String tempLanguage = StrUtils.getLanguage(context, Locale.getDefault().getLanguage());

        if (currentLanguage == null) {
            currentLanguage = tempLanguage;
        } else {
            if (!currentLanguage.equalsIgnoreCase(tempLanguage)) {
                currentLanguage = tempLanguage;
                LogUtils.d("currentLanguage :" + currentLanguage);
                onFreshView();
            }
        }
    }

    /**
     * 刷新view
     */
    private void onFreshView() {
        // Listeners must not add or remove listeners from inside onFreshView, since changing an
        // ArrayList during this loop throws ConcurrentModificationException.
        if (mListeners != null && mListeners.size() > 0) {
            for (OnViewUpdateListener listener : mListeners) {
                listener.onFreshView();
            }
        }
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }


    public String getCurrentUploadLanguage() {
        // Exact, case-sensitive match: only "en" gives en_US; any other value, null included,
        // gives zh_CN.
        if ("en".equals(currentLanguage)) {
            return "en_US";
        }
        return "zh_CN";
    }

    public String getI18nLocal() {
        // Same rule: "en" maps to en, everything else to zh-Hans.
        if ("en".equals(currentLanguage)) {
            return "en";
        }
        return "zh-Hans";
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle saveBundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.d("onActivityResumed:");
        // Re-reads the locale on each resume, so a system language change made while away
        // refreshes views on return.
        onInitLanguageWhileNeed(activity.getApplicationContext());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle saveBundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.d("onActivityDestroyed");
        clear();
    }
}
