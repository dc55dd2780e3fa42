/*
 * Sends debug messages to Android Logcat under the single tag LogUtils while isDebug is true.
 */
package cn.com.garrivik.language.util;

import android.util.Log;

public class LogUtils {
	public final static boolean isDebug = true;
	public final static  String  TAG = "LogUtils";
	
	public static void  d(String content) {
		if(isDebug) {
			Log.d(TAG, content);
		}
	}
	
}
