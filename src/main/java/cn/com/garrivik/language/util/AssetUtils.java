/*
 * Loads colon-separated key:value lines from a classpath resource into a map; a missing resource
 * gives an empty map.
 */
package cn.com.garrivik.language.util;

import java.io.InputStream;
import java.util.HashMap;

public class AssetUtils {

	public static HashMap<String, String> loadContentFromFile(String path) {
		HashMap<String, String> map = new HashMap<>();
		InputStream inputStream = AssetUtils.class.getResourceAsStream(path);
		if(inputStream == null) {
			return map;
		}
		map = StrUtils.analsysData(inputStream);
		return map;
	}
	
}
