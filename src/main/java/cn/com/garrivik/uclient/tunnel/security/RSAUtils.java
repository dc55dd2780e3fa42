/*
 * Rebuilds an RSA public key from an embedded Base64 DER string on every call, then runs a single
 * `doFinal` with RSA/ECB/PKCS1Padding. `encrypt` and `decrypt` both use that same public key.
 */
package cn.com.garrivik.uclient.tunnel.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    private static PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        String pubKeyBuf = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCylsvJjNM4sCTqO5CVRkHBGbrR\nkfENYMNr8dTJ/xjGWdNjbVwbsGe6rqQdn/Bz+McY9dqpnxCwTujZ2hBfnM0DnxC/\n/a9btIYHzb06PAu3v7FJDDpEIBLCcP8SYpQ63RWo3hG5hTxHn57qGDxDe/Y6T1rJ\niA+dD1xhW6gAXKuS/QIDAQAB";

        // The string must stay valid Base64 of an X.509 key encoding; any change makes
        // `generatePublic` throw `InvalidKeySpecException`.
        byte [] binaryData = Base64.decode(pubKeyBuf, Base64.NO_PADDING);
        //获取公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(binaryData);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * PKCS#1 v1.5 limits input to the modulus length in bytes minus 11; longer `data` makes
     * `doFinal` throw.
     */
    public static byte[] encrypt(byte[] data) throws Exception {

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());

        return cipher.doFinal(data);
    }

    /**
     * Decrypting with the public key can only recover blocks that were produced with the matching
     * private key.
     */
    public static byte[] decrypt(byte[] data) throws Exception{
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, getPublicKey());

        return cipher.doFinal(data);
    }
}
