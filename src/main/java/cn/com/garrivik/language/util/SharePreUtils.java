/*
 * Reads and writes boolean and string values in the app's default SharedPreferences, always
 * through the application context.
 */
package cn.com.garrivik.language.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreUtils {

	private SharePreUtils() {

	}

	private static SharedPreferences getSharedPreferences(Context ctx) {

		// The application context yields the same default preferences file whatever Context the
		// caller passes.
		return PreferenceManager.getDefaultSharedPreferences(ctx
				.getApplicationContext());
	}

	public static void setBoolean(Context ctx, String key, boolean value) {

		// apply writes to disk asynchronously, but later reads see the new value at once.
		getSharedPreferences(ctx).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context ctx, String key) {
		return getBoolean(ctx, key, false);
	}

	public static boolean getBoolean(Context ctx, String key,
			boolean defValue) {

		return getSharedPreferences(ctx).getBoolean(key, defValue);
	}

	public static void setString(Context ctx, String key, String value) {

		getSharedPreferences(ctx).edit().putString(key, value).apply();
	}

	public static String getString(Context ctx, String key) {
		// Returns null when the key was never stored.
		return getString(ctx, key, null);
	}

	public static String getString(Context ctx, String key,
			String defValue) {

		return getSharedPreferences(ctx).getString(key, defValue);
	}

	
}
