/*
 * Argument and state checks. The text and byte overloads of checkNotNull return true when the
 * input is null or empty, while the generic overload throws on null.
 */
package cn.com.garrivik.language.util;

import android.os.Looper;

public class Preconditions {
	
	public static boolean  checkNotNull(String str) {
		return str == null || str.length() == 0;
	}
	
	public static boolean  checkNotNull(byte [] bytes) {
		return bytes == null || bytes.length == 0;
	}
	
	public static <T> T checkNotNull(T object) {
		if (object == null) {
			throw new NullPointerException();
		}
		return object;
	}
	
	public static void checkInit(boolean isInit) {
        if (!isInit) {
            throw new IllegalStateException(String.valueOf("string manager had not init"));
        }
    }
	
	 public static void checkNotOnMainThread() {
	        // Comparing the current thread's Looper with the main Looper detects the UI thread.
	        if (Looper.myLooper() == Looper.getMainLooper()) {
	            throw new IllegalStateException("This method should not be called from the main/UI thread.");
	        }
	    }

}
