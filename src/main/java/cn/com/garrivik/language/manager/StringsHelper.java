/*
 * Per-module string lookup backed by two caches, one from the bundled file via AssetUtils and one
 * from a downloaded file via OnlineUtils. Each lookup empties the other cache first, so only one
 * source stays cached at a time. On a miss the whole file for the language, flag and module is
 * loaded and replaces the cache, then the key is read; missing keys give Contant.NULL_STRING.
 */
package cn.com.garrivik.language.manager;

import cn.com.garrivik.language.config.Contant;
import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.language.util.AssetUtils;
import cn.com.garrivik.language.util.LogUtils;
import cn.com.garrivik.language.util.OnlineUtils;
import cn.com.garrivik.language.util.StrUtils;

import java.io.File;
import java.util.HashMap;

public class StringsHelper {

    private HashMap<String, String> defaultSaveList;
    /**
     * Fixed at construction; decides which module file is loaded.
     */
    private StringModule mModule;

    private HashMap<String, String> onlineSaveList;

    protected StringsHelper(StringModule module) {
        this.mModule = module;
    }

    protected boolean isCurrent(StringModule module) {
        return this.mModule == module;
    }

    protected String getDefaultString(String dominLanguage, String flag, String name) {
        //清空更新
        clearOnline();
        //初始化缓存map
        if (defaultSaveList == null) {
            defaultSaveList = new HashMap<>();
        } else if (defaultSaveList.size() > 0 && defaultSaveList.containsKey(name)) {
            // The cache is keyed only by name, so after a language or flag change it must be
            // cleared, or old values come back.
            return defaultSaveList.get(name);
        }

        // 构造文件位置
        String flagPath = StrUtils.getPath(dominLanguage, flag, mModule);
        //获取文件缓存
        HashMap<String, String> saveList = AssetUtils.loadContentFromFile(flagPath);
        // A key absent from the file is never cached, so each lookup of it reloads the file.
        defaultSaveList = saveList;

        //从缓存中获取初始语言
        if (saveList.containsKey(name)) {
            return saveList.get(name);
        }
        LogUtils.d("GetString Error:" + flag + ":" + mModule + ":" + name);
        return Contant.NULL_STRING;
    }

    protected String getOnlineString(String onlineLanguage, String flag, String name) {
        clearDefault();
        //初始化缓存map
        if (onlineSaveList == null) {
            onlineSaveList = new HashMap<>();
        } else if (onlineSaveList.size() > 0 && onlineSaveList.containsKey(name)) {
            return onlineSaveList.get(name);
        }

        // 构造文件位置
        String flagPath = StrUtils.getPath(onlineLanguage, flag, mModule);

        File item = new File(flagPath);
        LogUtils.d("Item:" + item.getPath());
        // A missing downloaded file returns empty and leaves the cache as it is.
        if (!item.exists()) {
            LogUtils.d("Online file null, return");
            return Contant.NULL_STRING;
        }
        HashMap<String, String> saveList = OnlineUtils.loadContentFromFile(flagPath);
        onlineSaveList = saveList;
        //从缓存中获取远端更新
        if (saveList.containsKey(name)) {
            return saveList.get(name);
        }

        return Contant.NULL_STRING;
    }

    /**
     * Empties both caches; the next lookup reloads from file.
     */
    protected void clear() {
        clearDefault();
        clearOnline();
    }

    private void clearDefault() {
        if (defaultSaveList != null) {
            defaultSaveList.clear();
        }
    }

    private void clearOnline() {
        if (onlineSaveList != null) {
            onlineSaveList.clear();
        }
    }
}
