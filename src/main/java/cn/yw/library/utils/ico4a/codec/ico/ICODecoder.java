/*
 * Decodes every image listed in an ICO or CUR directory into a Bitmap, in directory order. read
 * loads the whole stream into memory, checks the six-byte header and walks the 16-byte directory
 * entries. An entry whose bytes start with the PNG signature goes to BitmapFactory, and any other
 * entry goes to decodeBmp. All fields are little-endian and are read through u16 and s32. Any bad
 * entry or undecodable image throws IOException, so a caller gets either all images or none.
 */
package cn.yw.library.utils.ico4a.codec.ico;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：ICO图标解码，按目录顺序返回其中每张图片。
 * 图片可以是PNG，或BMP（1/4/8/24/32位，带AND透明掩码）。
 */
public class ICODecoder {
    private static final int PNG_MAGIC = 0x474E5089; // "\x89PNG" 小端读出

    public static List<Bitmap> read(InputStream is) throws IOException {
        byte[] data = readAll(is);
        // The reserved word must be 0 and the type must be 1 or 2. Input shorter than the six
        // header bytes is rejected before any field is read.
        if (data.length < 6 || u16(data, 0) != 0 || (u16(data, 2) != 1 && u16(data, 2) != 2)) {
            throw new IOException("Not an ICO file");
        }
        int count = u16(data, 4);
        List<Bitmap> bitmaps = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // With a count of 2, the entries sit at offsets 6 and 22, so at least 38 bytes are
            // required.
            int entry = 6 + i * 16;
            if (entry + 16 > data.length) {
                throw new IOException("Truncated ICO directory");
            }
            // Only the byte size and the file offset are read from each entry; the image data
            // itself carries its dimensions. s32 can return a negative value, which is why the
            // sign is checked as well.
            int size = s32(data, entry + 8);
            int offset = s32(data, entry + 12);
            if (offset < 0 || size <= 0 || offset + size > data.length) {
                throw new IOException("Bad ICO image entry " + i);
            }
            Bitmap bitmap;
            // Entries shorter than four bytes cannot hold the signature, so they always take the
            // BMP path.
            if (size >= 4 && s32(data, offset) == PNG_MAGIC) {
                bitmap = BitmapFactory.decodeByteArray(data, offset, size);
            } else {
                bitmap = decodeBmp(data, offset, offset + size);
            }
            if (bitmap == null) {
                throw new IOException("Can not decode ICO image " + i);
            }
            bitmaps.add(bitmap);
        }
        return bitmaps;
    }

    /**
     * BITMAPINFOHEADER + 调色板 + XOR像素 + AND掩码；高度为XOR与AND两部分之和
     */
    private static Bitmap decodeBmp(byte[] d, int off, int end) throws IOException {
        int headerSize = s32(d, off);
        int width = s32(d, off + 4);
        // The stored height covers both the colour rows and the mask rows, so a 32x32 icon records
        // a height of 64.
        int height = s32(d, off + 8) / 2;
        int bpp = u16(d, off + 14);
        int colorsUsed = s32(d, off + 32);
        if (width <= 0 || height <= 0) {
            throw new IOException("Bad BMP size");
        }
        // A zero colour count means the full 1 << bpp entries, for example 16 entries at 4 bpp.
        // Each entry is 4 bytes in blue, green, red order.
        int paletteSize = bpp <= 8 ? (colorsUsed == 0 ? 1 << bpp : colorsUsed) : 0;
        int palette = off + headerSize;
        int xor = palette + paletteSize * 4;
        // Rows are padded to 4 bytes: width 16 at 4 bpp gives (64 + 31) / 32 * 4 = 8 bytes, and
        // width 20 at 24 bpp gives 60 bytes.
        int xorStride = ((width * bpp + 31) / 32) * 4;
        int and = xor + xorStride * height;
        int andStride = ((width + 31) / 32) * 4;
        if (xor + xorStride * height > end) {
            throw new IOException("Truncated BMP data");
        }
        // 32-bit images carry their own alpha and skip the mask. At other depths, a mask that does
        // not fit inside the entry is ignored rather than rejected.
        boolean hasMask = bpp != 32 && and + andStride * height <= end;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = xor + (height - 1 - y) * xorStride; // 自下而上存储
            for (int x = 0; x < width; x++) {
                int argb;
                switch (bpp) {
                    case 32:
                        argb = (d[row + x * 4 + 3] & 0xFF) << 24 | (d[row + x * 4 + 2] & 0xFF) << 16
                                | (d[row + x * 4 + 1] & 0xFF) << 8 | (d[row + x * 4] & 0xFF);
                        break;
                    case 24:
                        argb = 0xFF000000 | (d[row + x * 3 + 2] & 0xFF) << 16
                                | (d[row + x * 3 + 1] & 0xFF) << 8 | (d[row + x * 3] & 0xFF);
                        break;
                    case 1:
                    case 4:
                    case 8:
                        int bit = x * bpp;
                        // Indices are packed from the high bit downward. At 4 bpp, pixel 3 starts
                        // at bit 12, so the code reads byte 1, shifts it by 8 - 4 - 4 = 0 and
                        // masks it with 0xF, giving the low nibble.
                        int index = ((d[row + bit / 8] & 0xFF) >> (8 - bpp - bit % 8)) & ((1 << bpp) - 1);
                        int p = palette + index * 4;
                        argb = 0xFF000000 | (d[p + 2] & 0xFF) << 16 | (d[p + 1] & 0xFF) << 8 | (d[p] & 0xFF);
                        break;
                    default:
                        throw new IOException("Unsupported BMP bit count " + bpp);
                }
                if (hasMask) {
                    int maskRow = and + (height - 1 - y) * andStride;
                    // Mask bits are also read from the high bit downward, and a set bit makes the
                    // pixel fully transparent.
                    if (((d[maskRow + x / 8] >> (7 - x % 8)) & 1) == 1) {
                        argb = 0;
                    }
                }
                // Because rows were flipped while reading, pixels ends up with the top row first,
                // which is the order createBitmap expects.
                pixels[y * width + x] = argb;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static byte[] readAll(InputStream is) throws IOException {
        if (is == null) {
            throw new IOException("InputStream is null");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads until end of stream. The stream is left open for the caller to close.
        while ((n = is.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static int u16(byte[] d, int i) {
        return (d[i] & 0xFF) | (d[i + 1] & 0xFF) << 8;
    }

    /**
     * A set top bit produces a negative int.
     */
    private static int s32(byte[] d, int i) {
        return (d[i] & 0xFF) | (d[i + 1] & 0xFF) << 8 | (d[i + 2] & 0xFF) << 16 | (d[i + 3] & 0xFF) << 24;
    }
}
