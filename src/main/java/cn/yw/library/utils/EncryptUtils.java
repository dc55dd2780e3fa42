/*
 * Hashes a string's UTF-8 bytes with SHA-1 and renders the digest as lowercase hex.
 */
package cn.yw.library.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述：摘要计算
 */
public class EncryptUtils {

    /**
     * SHA-1 摘要，返回小写十六进制字符串；null 按 "" 处理
     */
    public static String sha1Encrypt(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking after the shift undoes sign extension, so byte 0xAB gives 'a' then 'b';
                // 20 bytes make 40 characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An empty string signals that SHA-1 was unavailable.
            return "";
        }
    }
}
