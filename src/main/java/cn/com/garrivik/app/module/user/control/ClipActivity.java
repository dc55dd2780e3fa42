/*
 * Loads an image from the "path" intent extra into a ClipImageLayout, and clips it when the button
 * is pressed. The bundle value HAND_IMAGE_KEY picks the mode. In upload mode the clipped bitmap is
 * sent as the current user's header; on success it is saved to the image cache, the cached header
 * path is updated and the saved path is returned. In the other mode the clip is saved and its path
 * returned at once. Both modes finish with RESULT_OK and a "path" extra.
 */
package cn.com.garrivik.app.module.user.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.util.ImageTools;
import cn.com.garrivik.app.widget.clip.ClipImageLayout;
import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.user.R;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.FileUtils;

import java.io.File;

import rx.Observable;

/**
 * 裁剪图片头像的控制器
 *
 */
public class ClipActivity extends BaseAppActivity {
    /**
     * 控件
     */
    ClipImageLayout clipImageLayout;
    /**
     * Its label is "upload" or "finish", depending on handImageType.
     */
    Button btClip;
    /**
     * 传递过来的值
     */
    public static final String HAND_IMAGE_KEY = "hand_image_key";
    /**
     * HAND_IMAGE_UPLOAD is also used when the bundle has no HAND_IMAGE_KEY; any other value takes
     * the save-and-return path.
     */
    public static final int HAND_IMAGE_UPLOAD = 0;
    public static final int HAND_IMAGE_RETURN_BITMAP = 1;
    private int handImageType;
    /**
     * Path of the source image. uploadSuccess deletes it when photoType is 2.
     */
    private String path;
    private int photoType;
    /**
     * The most recent clip; it is recycled before the next clip replaces it, for example when the
     * user retries after a failed upload.
     */
    private Bitmap bitmap;

    @Override
    public StringModule setModule() {
        return StringModule.MINE;
    }

    @Override
    public void onFreshView() {
        ToolBarUtil.setToolBarTitle(toolbar, getStrings(R.string.select_image_title));
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults to upload mode when the extra is missing.
        handImageType = extras.getInt(HAND_IMAGE_KEY, HAND_IMAGE_UPLOAD);
    }

    @Override
    protected int getContentViewLayoutID() {
        return cn.com.garrivik.ibolo1.R.layout.activity_clipimage;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        clipImageLayout = (ClipImageLayout) view.findViewById(cn.com.garrivik.ibolo1.R.id.clip_ImageLayout);
        btClip = (Button) view.findViewById(cn.com.garrivik.ibolo1.R.id.bt_clip);
    }

    @Override
    protected void setListener() {
        btClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtClipClick();
            }
        });
    }


    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getStrings(R.string.select_image_title), 1);
        Intent intent = getIntent();
        // The path and photoType come straight from the intent, while handImageType comes from
        // getBundleExtras.
        path = intent.getStringExtra("path");
        photoType = intent.getIntExtra("photoType", 0);
        if (handImageType == HAND_IMAGE_UPLOAD) {
            btClip.setText(getStrings(R.string.upload));
        } else {
            btClip.setText(getStrings(R.string.finish));
        }
        // An empty path or a missing file shows "failed to load", and the layout gets no bitmap.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            showMsg(getStrings(R.string.failed_to_load), false);
        } else {
            // 1920 and 1080 are passed to ImageTools.convertToBitmap as size arguments; a null
            // result is treated as a load failure.
            Bitmap mBitmap = ImageTools.convertToBitmap(path, 1920, 1080);
            if(null != mBitmap){
                clipImageLayout.setBitmap(mBitmap);
            }else{
                showMsg(getStrings(R.string.failed_to_load), false);
            }
        }
    }

    @Override
    public void loadNetData() {

    }


    public void onBtClipClick() {
        selectImage();
    }

    private void selectImage() {
        if (bitmap != null) {
            BitmapUtil.recycleBitmap(bitmap);
        }
        bitmap = clipImageLayout.clip();
        if (handImageType == HAND_IMAGE_UPLOAD) {
            updateUserHeader(bitmap);
        } else {
            String saveBitmapPath = saveBitmap(bitmap);
            Intent intent = new Intent();
            intent.putExtra("path", saveBitmapPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 更新头像
     */
    private void updateUserHeader(final Bitmap bitmap) {
        // The upload is tied to the current user id. ProgressSubscriber shows the uploading text,
        // and the subscription is bound to DESTROY through lifecycleSubject.
        Observable<String> observable = UserDataManager.loadUpdateUserHeader(UserDataManager.getCurrentUserId(), bitmap);
        new HttpHelper().observable(observable).
                bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(this, getStrings(R.string.image_uploading)) {
                    @Override
                    protected void onSucceed(String response) {
                        showMsg(getStrings(R.string.upload_success), true);
                        uploadSuccess(bitmap);
                    }

                    @Override
                    protected void onFailed(int code, int logicCode, String msg, Throwable e) {
                        // Runs the base failure handling first, then shows the server message; the
                        // activity stays open so the user can clip again.
                        super.onFailed(code, logicCode, msg, e);
                        showMsg(msg, false);
                    }
                });
    }

    /**
     * 上传成功后保存图片并返回结果
     */
    private void uploadSuccess(Bitmap bitmap) {
        // This local path shadows the field, so this.path below still means the source image.
        String path = saveBitmap(bitmap);
        //更新本地缓存的头像路径
        UserDataManager.updateUserHeaderPath(UserDataManager.getCurrentUserId(), "file://" + path);
        // Only photoType 2 deletes the source image; other values keep it.
        if (photoType == 2) {
            FileUtils.deleteFile(this.path);
        }
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 保存图片
     *
     * @param bitmap 图片
     */
    private String saveBitmap(Bitmap bitmap) {
        // The file name is "headimage" followed by the current time in milliseconds, with no
        // extension, so each save gets a new name.
        String cameraImagePath = new File(FileUtils.getImageCacheDir(appContext), "headimage" + System.currentTimeMillis()).getPath();
        FileUtils.saveBitmap(cameraImagePath, bitmap);
        // The bitmap is recycled here, so callers must not draw it after saveBitmap returns.
        BitmapUtil.recycleBitmap(bitmap);
        return cameraImagePath;
    }

    @Override
    protected int getContentBgColor() {
        return Color.WHITE;
    }

}
