/*
 * Percent-encodes a whole URL one character at a time. Letters, digits and KEEP characters pass
 * through unchanged, and every other character is encoded with URLEncoder in the given charset.
 */
package cn.yw.library.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 描述：对整条URL编码，只编码中文、空格等不安全字符，保留URL的分隔符（: / ? & = # % 等）
 */
public class URLEncoderURI {
    /**
     * Keeping '%' leaves existing escapes such as "%2F" as they are, instead of encoding them a
     * second time.
     */
    private static final String KEEP = ":/?&=#%@;+,$!*'()[]~-_.";

    public static String encode(String url, String charset) throws UnsupportedEncodingException {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || KEEP.indexOf(c) >= 0) {
                sb.append(c);
            } else if (c == ' ') {
                // A space is handled here rather than by URLEncoder, which would write it as '+'.
                sb.append("%20");
            } else {
                int end = i + 1;
                // A high surrogate is encoded together with the following char, so the charset
                // sees a whole code point. Setting i to end - 1 then makes the loop skip both
                // chars.
                if (Character.isHighSurrogate(c) && end < url.length()) {
                    end++;
                }
                sb.append(URLEncoder.encode(url.substring(i, end), charset));
                i = end - 1;
            }
        }
        return sb.toString();
    }
}
