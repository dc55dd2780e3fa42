/*
 * Reads downloaded key:value string files from disk and checks downloaded bytes against an
 * expected MD5 hex digest.
 */
package cn.com.garrivik.language.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;

public class OnlineUtils {
	
	private static final String TAG = "OnlineUtils";

	public static HashMap<String, String> loadContentFromFile(String path) {
		HashMap<String, String> map = new HashMap<>();
		FileInputStream fis = null;
		try {
			// A missing or unreadable file is logged and an empty map is returned.
			fis = new FileInputStream(new File(path));
			map = StrUtils.analsysData(fis);
		} catch (Exception e) {
			LogUtils.d("Exception:" + e.toString());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					LogUtils.d("Exception:" + e.toString());
				}
			}
		}
		return map;
	}

	public static boolean isSameMd5(byte []data, String remoteMd5) {
		if(data == null) {
			return false;
		}
		try {
			MessageDigest mDigest =  MessageDigest.getInstance("MD5");
			mDigest.update(data);
			byte digest[] = mDigest.digest();
			StringBuilder md5sb = new StringBuilder();
			for(byte b: digest) {
				int tb = b & 0xFF;
				// Values below 16 need a leading zero so every byte gives two digits; for example,
				// 0x0A becomes 0a and 0xFF stays ff.
				if(tb >> 4 == 0) {
					md5sb.append("0").append(Integer.toHexString(tb));
				} else {
					md5sb.append(Integer.toHexString(tb));
				} 
			}
			// The comparison is case-sensitive against lowercase hex. A null remoteMd5 throws
			// inside the try and so returns false.
			boolean base = remoteMd5.equals(md5sb.toString());
			if (!base) {
				LogUtils.d(TAG + " md5 check failed! remote: " + remoteMd5
						+ " local: " + md5sb.toString());
			}
			return base;
		} catch (Exception e) {
			LogUtils.d(TAG + "md5 digest error:" + e);
		}
		return false;
	}
}
