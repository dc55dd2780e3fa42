/*
 * Wraps the Universal Image Loader singleton with static helpers that load a path into an
 * ImageView. Each helper uses the plain, circular or circular-with-placeholder options from
 * ImageLoaderOptions. initInApplication has to run before any show call, because the loader must
 * be initialised first. It points the disk cache at the app's image cache folder and installs
 * AuthImageDownloader, so network loads carry the supplied headers. Every show method returns
 * silently on a null view or an empty path. When a callback is given, only failure and completion
 * events are forwarded to it.
 */
package cn.yw.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.yw.library.utils.FileUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageHelper {
    private static IImageHelper helper;

    /**
     * Call once at start-up; a null helper is allowed, and the downloader then adds no headers.
     */
    public static void initInApplication(Context context, IImageHelper helper) {

        ImageHelper.helper = helper;
        File cacheDir = FileUtils.getImageCacheDir(context);
        // Disk cache has no size limit, and the custom downloader adds request headers and sets an
        // SSL socket factory on HTTPS connections.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new AuthImageDownloader(context, helper)).build();
        // Configures the process-wide loader singleton that every show method below calls.
        ImageLoader.getInstance().init(config);
    }

    public static void showLocalCircleImage(ImageView imageView, String imagePath) {
        if (imageView == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (!imagePath.startsWith("file://")) {
            imagePath = "file://" + imagePath;
        }
        ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleNoEmptyImageOption());
    }

    /**
     * @param imageView 加载图片的图像控件
     * @param imagePath 图片路径
     */
    public static void showCircleImage(ImageView imageView, String imagePath) {
        showCircleImage(imageView, imagePath, null);
    }

    public static void showCircleImage(ImageView imageView, String imagePath, final ImageLoadCallBack imageLoadCallBack) {
        if (imageView == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        // Without a callback no listener is attached; otherwise the listener below relays just two
        // of its four events.
        if (imageLoadCallBack == null) {
            ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleNoEmptyImageOption());
        } else {
            ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleNoEmptyImageOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // The FailReason is dropped, so the callback learns only the URI and view.
                    imageLoadCallBack.onLoadingFailed(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageLoadCallBack.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Plain, non-circular display with the no-empty-image option and no callback.
     */
    public static void showImage(ImageView imageView, String imagePath) {
        if (imageView == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getNoEmptyImageOption());
    }


    public static void showCircleImageWithEmpty(ImageView imageView, String imagePath, int emptyImageId, ImageLoadCallBack imageLoadCallBack) {
        // A placeholder id of zero or below counts as invalid, so nothing is loaded and the view
        // is left as it was.
        if (imageView == null || TextUtils.isEmpty(imagePath) || emptyImageId <= 0) {
            return;
        }

        if (imageLoadCallBack == null) {
            ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleEmptyImageOption(emptyImageId));
        } else {
            ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleEmptyImageOption(emptyImageId), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imageLoadCallBack.onLoadingFailed(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageLoadCallBack.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Caller-facing subset of the library listener: failure without a reason, and completion with
     * the loaded bitmap.
     */
    public interface ImageLoadCallBack {
        void onLoadingFailed(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }
}
