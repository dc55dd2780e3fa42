/*
 * Builds language file paths, parses key:value text into maps and switches the app language.
 * focusLanguage maps a LanguageModule to a directory code, applies the matching Locale and stores
 * the code under pref_langu. getLanguage later reads that code back and reapplies it.
 */
package cn.com.garrivik.language.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.com.garrivik.language.config.LanguageModule;
import cn.com.garrivik.language.config.StringModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StrUtils {
    private static final String divder = File.separator;

    public static String getPath(String prePath, String languageType) {
        return prePath + divder +languageType;
    }

    public static String getPath(String prePath, String languageType, String contentName) {
        // For example, ("/sdcard/lang", "en", "home") gives /sdcard/lang/en/home.txt on Android.
        return prePath + divder + languageType + divder + contentName + ".txt";
    }

    public static String getPath(String prePath, String languageType, StringModule contentModule) {
        String contentName = getModuleName(contentModule);
        return prePath + divder + languageType + divder + contentName + ".txt";
    }

    public static String getMd5File(String prePath, String filePath) {
        // No separator comes before md5, so ("/root", "cn") gives /root/cnmd5.
        return prePath + divder +filePath + "md5";
    }

    public static String getItemDir(String prePath, String filePath) {
        return prePath + divder +filePath;
    }

    public static HashMap<String, String> analsysData(InputStream is) {
        HashMap<String, String> analysMap = new HashMap<String, String>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            while((line = br.readLine()) != null) {
                // Splits at the first colon, so title:a:b gives key title and value a:b.
                int indexOfStr = line.indexOf(":");
                int length = line.length();
                // For a line without a colon, indexOf returns -1 and substring throws; the catch
                // stops parsing, and the entries read so far are returned.
                String key = line.substring(0, indexOfStr);
                String value = line.substring(indexOfStr + 1, length);
                analysMap.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the caller's stream on every path.
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return analysMap;
    }
    
    public static String focusLanguage(Context context, LanguageModule module) {
    	String typeStr = getLanguageDir(module);
		setLocale(context, typeStr);
		// Persisting the code lets getLanguage restore it on later runs.
		SharePreUtils.setString(context, "pref_langu", typeStr);
		return typeStr;
    }
    
    private static void setLocale(Context mContext, String language) {
		// Only cn and en change the locale; any other code is ignored. Updating the resources
		// configuration makes later resource lookups through this Context use the new locale.
		if ("cn".equalsIgnoreCase(language)) {
			Locale l = new Locale("zh");
			Locale.setDefault(l);
			Configuration config = new Configuration();

			config.locale = l;
			mContext.getResources().updateConfiguration(config,
					mContext.getResources().getDisplayMetrics());
		} else if ("en".equalsIgnoreCase(language)) {
			Locale l = new Locale("en");
			Locale.setDefault(l);
			Configuration config = new Configuration();

			config.locale = l;
			mContext.getResources().updateConfiguration(config,
					mContext.getResources().getDisplayMetrics());

		}
	}
    
    public static String getLanguage(Context mContext, String language) {
		String pref_language = SharePreUtils.getString(mContext,
				"pref_langu");
		// A stored choice wins and is reapplied. Otherwise the argument is only mapped, without
		// changing the locale: en in any case gives en, and null, empty or anything else gives cn.
		if (!TextUtils.isEmpty(pref_language)) {
			setLocale(mContext, pref_language);
			return pref_language;
		} else {
			if (TextUtils.isEmpty(language)
					|| !"en".equalsIgnoreCase(language)) {
				return "cn";
			} else {
				return "en";
			}

		}
	}
    
    public static List<LanguageModule> getLanguages() {
    	List<LanguageModule> datas = new ArrayList<LanguageModule>();
    	datas.add(LanguageModule.CN);
    	datas.add(LanguageModule.EN);
    	return datas;
    }
    
    public static String getLanguageDir(LanguageModule module) {
    	if(LanguageModule.CN == module) {
    		return "cn";
    	} else if(LanguageModule.EN == module) {
    		return "en";
    	} 
    	// A null or unknown module falls back to cn.
    	return "cn";
    }
    
    public static String getLanguageName(LanguageModule module) {
    	if(LanguageModule.CN == module) {
    		return "中文";
    	} else if(LanguageModule.EN == module) {
    		return "English";
    	} 
    	return "中文";
    }
    
    private static String getModuleName(StringModule module) {
    	if(StringModule.HOME == module) {
    		return "home";
    	} else if(StringModule.NETWORK == module) {
    		return "network";
    	} else if(StringModule.DEVICE == module) {
    		return "device";
    	} else if(StringModule.TOOLS == module) {
    		return "tools";
    	} else if(StringModule.MINE == module) {
    		return "mine";
    	} else if(StringModule.COUNTRY == module) {
    		return "country";
    	}
    	// Any other module, or null, maps to the home file.
    	return "home";
    }
}
