/*
 * Records in preferences whether the guide page still has to be shown, keyed by a guide version,
 * and crops a drawable to fill the screen. The key is "guide_version" plus the version. It reads
 * true until saveGuideHasShow writes false for it. getScaleImage scales an image to the screen
 * width with its aspect ratio kept, then cuts equal strips from top and bottom so it is as tall as
 * the screen.
 */
package cn.com.garrivik.app.module.launch.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Window;

import cn.yw.library.helper.SPHelper;

/**
 * 引导页
 */
public class GuidePageHelper {

    private GuidePageHelper(){ }

    public static boolean showGuidePage(){
        return SPHelper.getBooleanData(getKeyByVersion(getCurrentGuideVersion()), true);
    }

    public static void saveGuideHasShow(){
        SPHelper.saveBooleanData(getKeyByVersion(getCurrentGuideVersion()), false);
        // getCurrentGuideVersion returns 1, so the older key is not removed at present; raising
        // the version would clear the previous one.
        if(getCurrentGuideVersion() > 1){
            SPHelper.removeKey(getKeyByVersion(getCurrentGuideVersion() - 1));
        }
    }

    //region 辅助方法

    private static int getCurrentGuideVersion(){
        return 1;
    }

    private static String getKeyByVersion(int version){
        return "guide_version" + version;
    }

    public static Bitmap getScaleImage(Activity activity, int resId){
        try{
            Point size = new Point();
            Window window = activity.getWindow();
            window.getWindowManager().getDefaultDisplay().getSize(size);

            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
            if(bitmap == null) return null;
            // Example: a 1080x1920 screen and a 540x1200 image give ratio 2.0 and a 1080x2400
            // scaled image. startY is (2400-1920)/2 = 240, and the crop is 2400-480 = 1920 high.
            float scaleRatio = size.x * 1.0f / bitmap.getWidth();
            int stratedHeight = Math.round(bitmap.getHeight() * scaleRatio);
            Bitmap stratedImage = Bitmap.createScaledBitmap(bitmap, size.x, stratedHeight, false);
            int cutHeight = size.y;
            int startY = (stratedImage.getHeight() - cutHeight) / 2;
            // An image that, once scaled, is not taller than the screen gives null rather than a
            // smaller picture.
            if(startY <= 0){
                return null;
            }
            Bitmap realStartedImage = Bitmap.createBitmap(stratedImage,0, startY, stratedImage.getWidth(), stratedImage.getHeight() - startY*2);
            // The scaled copy is recycled only when it is not the instance being returned.
            if(!realStartedImage.equals(stratedImage)){
                stratedImage.recycle();
                System.gc();
            }

            return realStartedImage;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //endregion
}
