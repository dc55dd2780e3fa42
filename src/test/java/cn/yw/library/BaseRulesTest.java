/*
 * Checks the base library's helpers as plain calls with no screens: SHA-1 hex, platform and string
 * rules, URL validation and encoding, and decoding of a small icon into a Bitmap.
 */
package cn.yw.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import cn.yw.library.utils.EncryptUtils;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.URLEncoderURI;
import cn.yw.library.utils.ico4a.codec.ico.ICODecoder;
import cn.yw.library.utils.url.UrlValidator;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules of the base library that the account screens rest on: the request signature, the
 * platform and address checks; and the favicon decoding of the file module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRulesTest {

    @Test
    public void signatureIsLowerHexSha1() {
        // Forty lower-case hex digits, the well-known SHA-1 of abc.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptUtils.sha1Encrypt("abc"));
    }

    @Test
    public void platformAndTextRules() {
        // A .cn ending or a host label ending in -cn counts, with a port and path allowed. A cnn
        // inside a name does not count, nor does an empty string.
        assertTrue(StringUtils.isCNLikePlatform("https://it.example.cn"));
        assertTrue(StringUtils.isCNLikePlatform("https://it-cn.example.com:8443/"));
        assertFalse(StringUtils.isCNLikePlatform("https://it.platform.example"));
        assertFalse(StringUtils.isCNLikePlatform("https://cnn.example.com"));
        assertFalse(StringUtils.isCNLikePlatform(""));
        // equalsIgnoreCase accepts null: two nulls are equal, a single null is not, and case is
        // ignored otherwise.
        assertTrue(StringUtils.equalsIgnoreCase(null, null));
        assertFalse(StringUtils.equalsIgnoreCase(null, "ssh"));
        assertTrue(StringUtils.equalsIgnoreCase("SSH", "ssh"));
        assertTrue(StringUtils.isEmpty(null));
    }

    @Test
    public void serverAddressValidation() throws Exception {
        UrlValidator validator = new UrlValidator();
        // An address needs a scheme and a host; a port and a path are allowed.
        assertTrue(validator.isValid("http://127.0.0.1:8080"));
        assertTrue(validator.isValid("https://it.example.com/api/"));
        assertFalse(validator.isValid("it.example.com"));
        assertFalse(validator.isValid("http://"));
        assertFalse(validator.isValid(null));
        // Only the space and the non-ASCII characters are escaped, the latter as their UTF-8
        // bytes, while :, /, ?, &, = and # stay as they are.
        assertEquals("http://h.cn/a%20b/%E6%96%87?x=1&y=%E4%B8%AD#f",
                URLEncoderURI.encode("http://h.cn/a b/文?x=1&y=中#f", "UTF-8"));
    }

    @Test
    public void icoWithMaskedBmpIsDecodedBottomUp() throws Exception {
        // 2x2, 24-bit: bottom row blue/green, top row red/white; AND mask hides the top-right pixel
        byte[] ico = {
                0, 0, 1, 0, 1, 0,
                2, 2, 0, 0, 1, 0, 24, 0, 64, 0, 0, 0, 22, 0, 0, 0,
                40, 0, 0, 0, 2, 0, 0, 0, 4, 0, 0, 0, 1, 0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0,
                0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255, 0, 0,
                0, 0, 0, 0,
                0x40, 0, 0, 0,
        };
        // One image in the icon gives exactly one bitmap.
        List<Bitmap> bitmaps = ICODecoder.read(new ByteArrayInputStream(ico));
        assertEquals(1, bitmaps.size());
        Bitmap b = bitmaps.get(0);
        // Pixels are ARGB ints with y counting from the top, so 0xFFFF0000 is opaque red at the
        // top left.
        assertEquals(0xFFFF0000, b.getPixel(0, 0));
        // The masked pixel reads 0, fully transparent, not white.
        assertEquals(0, b.getPixel(1, 0));
        assertEquals(0xFF0000FF, b.getPixel(0, 1));
        assertEquals(0xFF00FF00, b.getPixel(1, 1));
    }
}
