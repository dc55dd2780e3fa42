/*
 * Hashes bytes with MD5 through MessageDigest, creating a new digest on each call so that callers
 * share no state.
 */
package cn.com.garrivik.uclient.tunnel.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * The 16-byte MD5 digest of data.
     */
    public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        return digest.digest(data);
    }
}
