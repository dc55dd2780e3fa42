package cn.com.garrivik.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageTools {

    private ImageTools() {
    }

    /**
     * Decodes the image file at path, sampled down by powers of two until it fits within
     * maxWidth x maxHeight (either orientation), so a large photo does not fill the memory. Returns
     * null when the file is missing or not an image.
     */
    public static Bitmap convertToBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        // A portrait photo is measured against the bounds turned the same way.
        int boundLong = Math.max(maxWidth, maxHeight);
        int boundShort = Math.min(maxWidth, maxHeight);
        int imageLong = Math.max(width, height);
        int imageShort = Math.min(width, height);
        int sampleSize = 1;
        while (imageLong / sampleSize > boundLong || imageShort / sampleSize > boundShort) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
