/*
 * Saves and loads the whole session list as a single Gson JSON string under one key in the default
 * SharedPreferences, through one shared instance that is created lazily.
 */
package cn.com.garrivik.uclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.com.garrivik.uclient.tunnel.WTPSession;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StorageHelper {

    public static String SETTINGS_KEY_LOCK = "AB_CACHED_U_CLIENT_SESSIONS";
    private static StorageHelper instance;
    SharedPreferences prefs;
    private Gson gson = new Gson();

    protected StorageHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static StorageHelper getInstance(Context context) {

        if (instance == null) {
            instance = new StorageHelper(context);
        }

        return instance;
    }

    public void saveSessions(List<WTPSession> sessions) {
        // Replaces the stored list as a whole, and apply writes to disk in the background.
        prefs.edit().putString(SETTINGS_KEY_LOCK, gson.toJson(sessions)).apply();
    }

    /**
     * Returns null when the key is missing or empty; the TypeToken keeps the element type, so Gson
     * builds WTPSession objects and not generic maps.
     */
    public List<WTPSession> getSessions() {
        String json = prefs.getString(SETTINGS_KEY_LOCK, "");
        if (json != null && json.length() > 0) {
            Type listType = new TypeToken<List<WTPSession>>() {
            }.getType();
            return gson.fromJson(json, listType);
        }
        return null;
    }
}
