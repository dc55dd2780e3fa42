package cn.com.garrivik.app.module.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密工具
 */
public class EncryptHelper {

    private EncryptHelper() {
    }

    /**
     * DES in ECB mode with PKCS5 padding. The key is the text's UTF-8 bytes, of which DES uses the
     * first 8; the result is the cipher bytes in Base64 without line breaks. Returns "" when the
     * text or key is missing or the key is shorter than 8 bytes.
     */
    public static String encryptDesECBModePKCS5Padding(String plain, String key) {
        if (plain == null || key == null) {
            return "";
        }
        try {
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] result = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
