/*
 * Shared constants for the language package: preference keys, update folder name, user agent,
 * separator, default module, asset path, file suffix and encoding.
 */
package cn.com.garrivik.language.config;

public interface Contant {

    String PREF_LANGU = "pref_langu";

    String PREF_VERSION = "pref_version";
    String PREF_MD5 = "pref_md5";
    String PREF_ONLINE = "pref_online";
    String PREF_FIRST = "pref_first";
    String PREF_POST_URL = "pref_post_url";

    /**
     * StringManager.update stores updates under filesDir/updatezip.
     */
    String APP_PATH = "updatezip";

    String HTTP_HEAD_USER_AGENT = "Mozilla/5.0 (Linux; U; Android 2.2; zh-cn; Desire_A8181 Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    String SPLIT = ":";

    StringModule DEFAULT_MODULE = StringModule.HOME;
    String ASSET_PATH = "/assets/res";
    String SUFFIX = ".txt";
    String FILE_CODE = "UTF-8";

    /**
     * StringsHelper returns this when a file or key is missing.
     */
    String NULL_STRING = "";

    String MD5 = "md5";

    String ONLINE_PATH = "/sdcard";

    String POST_URL = "http://172.16.20.18/post/Query_Res";
}
