/*
 * Stateless helpers that convert bitmaps to and from Base64, shrink JPEG output under a size
 * limit, and draw new ARGB bitmaps with a background, a circular crop or rounded corners. Methods
 * returning a bitmap or string give null for null input.
 */
package cn.yw.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 描述：Bitmap与Base64互转、圆形裁剪、压缩
 */
public class BitmapUtil {

    /**
     * Base64字符串转Bitmap；width、height大于0时缩放到该尺寸，为0时不缩放
     */
    public static Bitmap base642Bitmap(String base64, int width, int height) {
        if (StringUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // Bytes that are not a decodable image give null here rather than an exception.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Scales only when both sizes are positive; one positive and one zero keeps the
            // decoded size.
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Bitmap以JPEG编码后转Base64，bitmap为null时返回null
     */
    public static String bitmap2StrByBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG has no alpha, so transparent areas come out solid; NO_WRAP keeps the string on one
        // line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 质量压缩：从100起每次降10，直到JPEG不超过maxSizeKb（KB）或质量降到10，返回Base64
     */
    public static String compressImageQuality2Str(Bitmap bitmap, int maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // KB uses integer division, so 103,423 bytes counts as 100 and passes a limit of 100. E.g.
        // with limit 100 and sizes 350, 210, 120 and 95 KB at qualities 100 to 70, it stops at 70;
        // at quality 10 it stops even if still too large.
        while (bos.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 给（透明）图片铺上底色
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The color is painted first, so it shows only through transparent pixels of the bitmap
        // drawn over it.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * 居中裁剪成圆形（直径为短边）
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the source only where the circle was drawn, cutting the image to the disc.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        // Centre-crop offsets: a 200x100 bitmap gives size 100, left 50, top 0.
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 圆角（圆形）图片，与原图同尺寸，圆角半径为短边的一半
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float radius = Math.min(width, height) / 2f;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Radius is half the short side, so a square becomes a circle and a 200x100 image a pill
        // shape.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 回收图片，null或已回收时不处理
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
