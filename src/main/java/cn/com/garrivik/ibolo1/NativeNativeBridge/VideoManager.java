/*
 * Lets React Native JavaScript open one of two in-app video player activities: a remote URL with
 * optional cover image, or a local file. Each method rejects when its path is null or no activity
 * is in the foreground. Otherwise it builds the extras and starts the activity on the UI thread,
 * resolving "" right after the launch rather than when playback ends.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.garrivik.app.module.Video.VideoActivity;
import cn.com.garrivik.app.module.mediaplayer.MediaPlayerActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class VideoManager extends ReactContextBaseJavaModule {

    public VideoManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "VideoManager";
    }

    /**
     * 使用内部播放器播放视频
     * @param videourl
     */
    @ReactMethod
     public void play(String videourl,String imageUrl,String title,Promise promise){
        // Only the URL is checked, so a null title is still passed as a null extra.
        if(videourl == null){
            promise.reject("Video url is null","Video url is null");
            return;
        }


        // The activity is captured once here and used inside the UI-thread lambda.
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            promise.reject("Activity doesn't exist","Activity doesn't exist");
            return;
        }
        // startActivity and resolve run on the UI thread, so the promise settles only after the
        // launch call returns.
        currentActivity.runOnUiThread(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("video_url", videourl);
            bundle.putString("title", title);
            // The cover image extra is left out entirely when no image URL is given.
            if(imageUrl != null){
                bundle.putString("image_url",imageUrl);
            }
            Intent intent = new Intent(currentActivity, VideoActivity.class);
            intent.putExtras(bundle);
            currentActivity.startActivity(intent);
            promise.resolve("");
        });
     }


    @ReactMethod
    public void playLocalFile(String filepath,String title,Promise promise){
        if(filepath == null){
            promise.reject("Video url is null","Video url is null");
            return;
        }
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            promise.reject("Activity doesn't exist","Activity doesn't exist");
            return;
        }
        // The local player gets its path under the "filePath" extra and takes no cover image.
        currentActivity.runOnUiThread(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filepath);
            bundle.putString("title", title);
            Intent intent = new Intent(currentActivity, MediaPlayerActivity.class);
            intent.putExtras(bundle);
            currentActivity.startActivity(intent);
            promise.resolve("");
        });
    }
}
