/*
 * Lets a user pick a profile image from the gallery or take a new one with the camera, optionally
 * sends it through ClipActivity, and reports the final file path through SelectIconCallBack.
 * startSelectIcon stores the callback and handling mode, then shows a dialog whose two buttons
 * first ask for storage or camera permission and then launch the matching system activity. The
 * host activity must pass its onActivityResult calls to this same helper instance, because the
 * camera path and the mode are kept in its fields between launch and result. Request codes 0 to 2
 * are used for the three steps, so the host must not use them for its own requests.
 */
package cn.com.garrivik.app.module.user.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.com.garrivik.app.module.user.control.ClipActivity;
import cn.com.garrivik.app.widget.dialog.SelectUserIconDialog;
import cn.yw.library.helper.permission.PermissionCallBack;
import cn.yw.library.helper.permission.PermissionCameraHelper;
import cn.yw.library.helper.permission.PermissionWriteStorageHelper;
import cn.yw.library.utils.FileUtils;

import com.yw.library.R;

import java.io.File;

/**
 * 修改头像工具
 */
public class SelectIconHelper {
    /**
     * Request codes for the gallery pick, the camera shot and the clip step, matched again in
     * onActivityResult.
     */
    private static final int PHOTO_ZOOM = 0;
    private static final int PHOTO_TAKE = 1;
    private static final int IMAGE_COMPLETE = 2;

    /**
     * Handling modes sent to ClipActivity as "hand_image_key"; any mode other than
     * HAND_IMAGE_NO_CLIP sends the image through ClipActivity before the callback fires.
     */
    public static final int HAND_IMAGE_UPLOAD = 0;                  // 切编上传
    public static final int HAND_IMAGE_RETURN_BITMAP = 1;           // 切编返回bitmap
    public static final int HAND_IMAGE_NO_CLIP = 100;               // 不进行切编

    private String photoSavePath;
    private String photoSaveName;
    /**
     * Full path of the last camera photo, set when the camera is launched and read back when its
     * PHOTO_TAKE result arrives.
     */
    private String photoGraphPath;

    private SelectUserIconDialog popupWindow;

    private SelectIconCallBack selectIconCallBack;
    /**
     * Stays at HAND_IMAGE_RETURN_BITMAP until startSelectIcon sets the caller's mode.
     */
    private int handImageType = HAND_IMAGE_RETURN_BITMAP;

    public SelectIconHelper(Context context) {
        // Camera photos are written under the app's image cache directory.
        photoSavePath = FileUtils.getImageCacheDir(context).getPath();
    }


    /**
     * 开始选择头像
     */
    public void startSelectIcon(Activity activity, int handImageType, SelectIconCallBack callBack) {
        this.selectIconCallBack = callBack;
        this.handImageType = handImageType;
        showPopWindow(activity);
    }


    private void showPopWindow(final Activity activity) {
        // The dialog and its click listeners are built once, so the listeners keep using the
        // activity passed on the first call.
        if (popupWindow == null) {
            popupWindow = new SelectUserIconDialog(activity);
            popupWindow.setAlbumsOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handClickPhotoAlbum(activity);
                }
            });

            popupWindow.setPhotoGraphOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handClickPhotoGraph(activity);
                }
            });
        }
        popupWindow.show();
    }

    //从相册选中照片
    private void handClickPhotoAlbum(final Activity activity) {
        PermissionWriteStorageHelper.requestPermission(activity, true, new PermissionCallBack() {
            @Override
            public void granted() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, PHOTO_ZOOM);
                // The dialog is closed only once permission is granted; on denial nothing happens
                // and it stays open.
                popupWindow.dismiss();
            }

            @Override
            public void denied() {

            }
        });
    }

    /**
     * 开始拍照
     *
     * @param activity 当前activity
     */
    private void handClickPhotoGraph(final Activity activity) {
        PermissionCameraHelper.requestPermission(activity, true, new PermissionCallBack() {
            @Override
            public void granted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    // A millisecond timestamp gives each photo its own file name, for example
                    // 1700000000000.png.
                    photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                    File photoFile = new File(photoSavePath, photoSaveName);
                    photoGraphPath = photoFile.getPath();

                    // The camera app receives a FileProvider content URI built with the authority
                    // from the file_provider string resource, and the photo is written to
                    // photoFile through it.
                    Uri photoUri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider), photoFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    activity.startActivityForResult(intent, PHOTO_TAKE);
                } else {
                    // When no installed app can handle the capture intent, onFailed is called and
                    // the dialog is still dismissed below.
                    if (selectIconCallBack != null)
                        selectIconCallBack.onFailed("没有可用相机应用");
                }
                popupWindow.dismiss();
            }

            @Override
            public void denied() {

            }
        });
    }

    public void onActivityResult(final Activity activity, final int requestCode, int resultCode, final Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick or shot, are dropped without
        // calling the callback.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_ZOOM:
                    if (data != null) {
                        // The picked content URI is turned into a file path through its DATA
                        // column; a null cursor, a missing column or an empty result ends in
                        // onFailed.
                        Cursor cursor = activity.managedQuery(data.getData(),
                                new String[]{MediaStore.Images.Media.DATA}, null,
                                null, null);
                        int index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (index < 0 || !cursor.moveToFirst()) {
                            if (selectIconCallBack != null)
                                selectIconCallBack.onFailed("无法读取图片路径");
                            break;
                        }
                        final String photoPath = cursor.getString(index);

                        if (handImageType != HAND_IMAGE_NO_CLIP) {
                            Intent intent = new Intent(activity, ClipActivity.class);
                            intent.putExtra("path", photoPath);
                            // photoType tells ClipActivity where the image came from: 1 for the
                            // gallery, 2 for the camera.
                            intent.putExtra("photoType", 1);
                            intent.putExtra("hand_image_key", handImageType);
                            activity.startActivityForResult(intent, IMAGE_COMPLETE);
                        } else {
                            if (selectIconCallBack != null)
                                selectIconCallBack.onSuccess(handImageType, photoPath);
                        }
                    }

                    break;
                case PHOTO_TAKE:
                    // The camera returns no path of its own, so the path saved when it was
                    // launched is used instead.
                    if (handImageType != HAND_IMAGE_NO_CLIP) {
                        Intent intent = new Intent(activity, ClipActivity.class);
                        intent.putExtra("path", photoGraphPath);
                        intent.putExtra("photoType", 2);
                        intent.putExtra("hand_image_key", handImageType);
                        activity.startActivityForResult(intent, IMAGE_COMPLETE);
                    } else {
                        if (selectIconCallBack != null)
                            selectIconCallBack.onSuccess(handImageType, photoGraphPath);
                    }

                    break;
                case IMAGE_COMPLETE:
                    // ClipActivity returns the saved file in its "path" extra, and that becomes
                    // the final result passed to onSuccess.
                    if (selectIconCallBack != null) {
                        // 读取上次保存的图片路径 用来显示图片
                        String path = data.getStringExtra("path");
                        selectIconCallBack.onSuccess(handImageType, path);
                    }
                    break;
            }
        }
    }

    public interface SelectIconCallBack {
        void onSuccess(int handImageType, String imgPath);

        void onFailed(String msg);
    }
}
