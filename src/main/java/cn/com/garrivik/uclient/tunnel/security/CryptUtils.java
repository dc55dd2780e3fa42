/*
 * Encrypts and decrypts byte arrays with a cipher chosen by an integer mode. The DES, triple-DES
 * and AES modes go through the JCE in CBC mode with PKCS5 padding. The hash mode is a byte-wise
 * XOR transform, and `enc` and `dec` share the same code path for it. Each call builds a fresh key
 * and `Cipher`, so no state is kept between calls. A mode that equals none of the single
 * constants, including a value with several bits set, matches no branch and returns null.
 */
package cn.com.garrivik.uclient.tunnel.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {
    /**
     * Each mode is a distinct bit, so modes can be ORed into a mask, but `enc` and `dec` only ever
     * test one value for equality.
     */
    public final static class CryptMode {
        public static int UAPP_CRYPT_MODE_NONE = 0;
        public static int UAPP_CRYPT_MODE_TEXT = 1;
        public static int UAPP_CRYPT_MODE_DES = 2;
        public static int UAPP_CRYPT_MODE_3DES = 4;
        public static int UAPP_CRYPT_MODE_AES = 8;
        public static int UAPP_CRYPT_MODE_HASH = 0x00000010;
    }

    /**
     * Only the hash branch uses `len`; the cipher branches process the whole `dst` array and
     * ignore `len`.
     */
    public static byte [] enc(int mode, byte []key, byte [] dst, int len) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        if (mode == CryptMode.UAPP_CRYPT_MODE_DES) {
            // `DESKeySpec` takes the first 8 bytes of `key` and throws `InvalidKeyException` if
            // fewer than 8 are present.
            DESKeySpec desKeySpec = new DESKeySpec(key);
            SecretKeyFactory factory =  SecretKeyFactory.getInstance("DES");
            SecretKey securekey = factory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,securekey);
            return cipher.doFinal(dst);
        }
        else if (mode == CryptMode.UAPP_CRYPT_MODE_3DES){
            // `DESedeKeySpec` needs at least 24 key bytes, else it throws `InvalidKeyException`.
            DESedeKeySpec desKeySpec = new DESedeKeySpec(key);
            SecretKeyFactory factory =  SecretKeyFactory.getInstance("DESede");

            SecretKey securekey = factory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,securekey);
            return cipher.doFinal(dst);
        } else if (mode == CryptMode.UAPP_CRYPT_MODE_AES) {

            // The raw bytes become the AES key directly, so their length (16, 24 or 32) sets the
            // key size; any other length makes `init` throw `InvalidKeyException`.
            SecretKey securekey = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,securekey);

            return cipher.doFinal(dst);
        } else if (mode == CryptMode.UAPP_CRYPT_MODE_HASH) {
            // XOR each byte with the key (cycled every 32 bytes) and the low byte of its index
            byte []ret = new byte[len];
            // `key` must hold at least min(`len`, 32) bytes and `dst` at least `len` bytes. For
            // example, i = 33 gives keyIndex 1 and index byte 0x21, so ret[33] = dst[33] ^ key[1]
            // ^ 0x21. The branch in `dec` applies the same XOR, so it restores the input.
            int channel = len;
            int i;
            int keyIndex = 0;
            for (i = 0; i < channel; ++i) {
                keyIndex = i & 31;
                ret[i] = (byte) (dst[i] ^ key[keyIndex] ^ (i & 255));
            }
            return ret;
        }

        // An unknown mode is signalled by a null result, not by an exception, so callers must
        // check for null.
        return null;
    }

    /**
     * Mirrors `enc` branch for branch; a wrong key or corrupted input in a cipher branch usually
     * surfaces as `BadPaddingException` from `doFinal`.
     */
    public static byte [] dec(int mode, byte []key, byte []buf,  int len) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        if (mode == CryptMode.UAPP_CRYPT_MODE_DES) {
            DESKeySpec desKeySpec = new DESKeySpec(key);
            SecretKeyFactory factory =  SecretKeyFactory.getInstance("DES");
            SecretKey securekey = factory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,securekey);
            return cipher.doFinal(buf);
        }
        else if (mode == CryptMode.UAPP_CRYPT_MODE_3DES){
            DESedeKeySpec desKeySpec = new DESedeKeySpec(key);
            SecretKeyFactory factory =  SecretKeyFactory.getInstance("DESede");

            SecretKey securekey = factory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,securekey);
            return cipher.doFinal(buf);
        } else if (mode == CryptMode.UAPP_CRYPT_MODE_AES) {
            SecretKey securekey = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,securekey);

            return cipher.doFinal(buf);
        } else if (mode == CryptMode.UAPP_CRYPT_MODE_HASH) {
            // XOR is its own inverse, so for the same key and `len` this loop undoes `enc`: byte 0
            // becomes buf[0] ^ key[0] ^ 0.
            byte []ret = new byte[len];
            int i, keyIndex;
            for (i = 0; i < len; ++i) {
                keyIndex = i & 31;
                ret[i] = (byte) (buf[i] ^ key[keyIndex] ^ (i & 255));
            }
            return ret;
        }
        // Unmatched modes again yield null.
        return null;
    }
}
