/*
 * Builds Universal-Image-Loader display options; each getter makes a fresh object from one shared
 * base builder.
 */
package cn.yw.library.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 描述：Universal-Image-Loader 的显示配置（内存+磁盘缓存）
 */
public class ImageLoaderOptions {

    /**
     * 圆形显示，加载中/失败时不显示占位图
     */
    public static DisplayImageOptions getCircleNoEmptyImageOption() {
        return baseBuilder()
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * 原样显示，加载中/失败时不显示占位图
     */
    public static DisplayImageOptions getNoEmptyImageOption() {
        return baseBuilder().build();
    }

    /**
     * 圆形显示，加载中、失败、地址为空时显示emptyResId
     */
    public static DisplayImageOptions getCircleEmptyImageOption(int emptyResId) {
        // One resource serves as the placeholder for loading, failure and an empty URI.
        return baseBuilder()
                .showImageOnLoading(emptyResId)
                .showImageOnFail(emptyResId)
                .showImageForEmptyUri(emptyResId)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    private static DisplayImageOptions.Builder baseBuilder() {
        // Caches in memory and on disk, honors EXIF orientation, and decodes at 4 bytes per pixel.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888);
    }
}
