/*
 * Resolves app cache and files directories, preferring external storage and falling back to
 * internal, creates them on demand, and deletes or writes files there. I/O failures are printed
 * rather than thrown. Directory helpers return the directory whether or not creation worked,
 * except getFILECacheDir.
 */
package cn.yw.library.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 描述：应用缓存/文档目录，文件删除与保存
 */
public class FileUtils {
    private static final String IMAGE_CACHE_DIR = "image";
    private static final String FILE_CACHE_DIR = "file";

    /**
     * 删除文件或目录（目录连同其内容）
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // If any child could not be deleted, the directory stays non-empty and this returns false.
        return file.delete();
    }

    /**
     * 图片缓存目录（已创建）
     */
    public static File getImageCacheDir(Context context) {
        return makeDir(new File(getCacheRoot(context), IMAGE_CACHE_DIR));
    }

    /**
     * 文件缓存目录（下载的安装包、课件等），创建失败时返回null
     */
    public static File getFILECacheDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = makeDir(new File(getCacheRoot(context), FILE_CACHE_DIR));
        // exists() catches a failed mkdirs, which makeDir itself ignores.
        return dir.exists() ? dir : null;
    }

    /**
     * 取得（并创建）目录；相对路径放在应用文件目录下
     */
    public static File getDir(Context context, String path) {
        File dir = new File(path);
        // E.g. "logs" resolves under the files root, while "/data/x" stays as given.
        if (!dir.isAbsolute()) {
            dir = new File(getFilesRoot(context), path);
        }
        return makeDir(dir);
    }

    /**
     * 应用文件目录下名为name的目录（已创建）
     */
    public static File getDirWithName(Context context, String name) {
        return makeDir(new File(getFilesRoot(context), name));
    }

    /**
     * 将图片以JPEG保存到path
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (StringUtils.isEmpty(path) || bitmap == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // Parent folders are made first, since FileOutputStream does not create them.
            makeDir(parent);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static File getCacheRoot(Context context) {
        File root = context.getExternalCacheDir();
        // External cache is null when that storage is unavailable, hence the internal fallback.
        return root != null ? root : context.getCacheDir();
    }

    private static File getFilesRoot(Context context) {
        File root = context.getExternalFilesDir(null);
        return root != null ? root : context.getFilesDir();
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            // The mkdirs result is ignored; callers that care must check exists().
            dir.mkdirs();
        }
        return dir;
    }
}
