/*
 * String helpers that accept null as a normal input: an emptiness check, case-insensitive
 * equality, and a test for a "cn" segment in a URL's host.
 */
package cn.yw.library.utils;

import java.net.URI;
import java.util.Locale;

/**
 * 描述：字符串工具
 */
public class StringUtils {

    /**
     * null 或 "" 时返回true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 忽略大小写比较，两个都为null时相等
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equalsIgnoreCase(str2);
    }

    /**
     * 是否为国内（中国区）平台：平台地址的主机名中有一段为 "cn"
     * （如 xxx.cn、xxx.com.cn、cn.xxx.com、it-cn.xxx.com），空地址不是。
     *
     * @param platformUrl 平台地址，如 https://it.example.cn
     */
    public static boolean isCNLikePlatform(String platformUrl) {
        if (isEmpty(platformUrl)) {
            return false;
        }
        String host = null;
        String url = platformUrl.trim();
        try {
            // A scheme is added when none is present, so that URI reads the text as an authority.
            // For example, "it-cn.example.com:8080/x" gives the host "it-cn.example.com", whose
            // part "cn" returns true.
            host = new URI(url.contains("://") ? url : "http://" + url).getHost();
        } catch (Exception e) {
            // 不是合法的URI时按原字符串处理
        }
        // If parsing fails or finds no host, the whole trimmed text is split instead. So "a
        // b.cn/x" yields the label "cn/x", which does not match, and the method returns false.
        if (host == null) {
            host = url;
        }
        // The root locale keeps lowercasing independent of the device language.
        for (String label : host.toLowerCase(Locale.ROOT).split("\\.")) {
            for (String part : label.split("-")) {
                if ("cn".equals(part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
