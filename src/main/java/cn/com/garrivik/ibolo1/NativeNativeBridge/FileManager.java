/*
 * Exposes a "FileManager" module that JS uses for file transfers and course material. Methods
 * upload files, download a URL into the app's documents folder, and compute file MD5 sums. They
 * also queue course-data downloads in FileDownManager, read their saved state back from the course
 * database, and convert ICO images to JPEG data URIs. Each method settles its promise exactly once
 * on each return path. Course data moves as JSON lists of CourseDataBean, converted to and from
 * CourseDataEntity rows.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.file.FileDownManager;
import cn.com.garrivik.app.helper.DownLoadHelper;
import cn.com.garrivik.app.model.api.bean.Documents.DocumentInfo;
import cn.com.garrivik.app.model.db.entity.CourseDataEntity;
import cn.com.garrivik.app.model.db.helper.DBCourseDataHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.documents.helper.Callback;
import cn.com.garrivik.app.module.documents.helper.FileHelper;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.language.manager.StringManager;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.FileUtils;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.NetUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ico4a.codec.ico.ICODecoder;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.reflect.TypeToken;
import com.yw.library.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class FileManager extends ReactContextBaseJavaModule {

    public FileManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FileManager";
    }

    @ReactMethod
    public void hostAuthList(final Promise promise) {
        // Always resolves with an empty string.
        promise.resolve("");
    }

    @ReactMethod
    public void uploadFile(String filePath, String extendParam, final Promise promise) {
        // Only filePath is handed to FileHelper; extendParam is not read. The promise is settled
        // from the helper's callback, not on return.
        FileHelper fileHelper = new FileHelper();
        fileHelper.uploadFile(filePath, new Callback.UploadFileCallback() {
            @Override
            public void success(DocumentInfo result) {
                promise.resolve(GsonUtil.toJson(result));
            }

            @Override
            public void error(Throwable e) {
                if (e instanceof ApiException) {
                    // An ApiException supplies its own code. Any other error uses its hash code as
                    // a string, so that code differs between error instances.
                    promise.reject(String.valueOf(((ApiException) e).getCode()), e.getLocalizedMessage());
                } else {
                    promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
                }
            }
        });
    }

    @ReactMethod
    public void getFileMd5(String filePath, final Promise promise) {
        String md5 = FileHelper.getFileMd5(filePath);
        // FileHelper reports a missing or unreadable file as a null hash, which becomes rejection
        // "100055".
        if (md5 == null) {
            promise.reject("100055", "file not found");
        } else {
            promise.resolve(md5);
        }
    }

    @ReactMethod
    public void downloadFileWithUrl(final String url, String filePath, String fileName, final Promise promise) {
        // The arguments are checked in order: url, filePath, fileName. Each failure rejects with
        // code "1". filePath may be empty but not null.
        if (StringUtils.isEmpty(url)) {
            promise.reject("1", "File url is empty");
        } else if (filePath == null) {
            promise.reject("1", "Dictionary path is empty");
        } else if (StringUtils.isEmpty(fileName)) {
            promise.reject("1", "File name is empty");
        } else {
            // With documents at "/data/x/documents" and filePath "pdf", files go to
            // "/data/x/documents/pdf". If the documents path were empty, filePath would not be
            // prefixed.
            String storagePath = getDocument();
            if (!StringUtils.isEmpty(storagePath)) {
                storagePath = storagePath + File.separator + filePath;
            }
            File downFiles = FileUtils.getDir(getReactApplicationContext(), storagePath);
            final File downFile = new File(downFiles, fileName);
            // These values are sent as request headers carrying the login token, organisation IDs,
            // device ID, language and origin.
            Map<String, String> params = new HashMap<>();
            params.put("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            params.put("X-Auth-Token", UserDataManager.getCurrentToken());
            params.put("X-Login-Org-ID", UserDataManager.getLoginOrgId());
            params.put("X-Switch-Org-ID", UserDataManager.getSwitchOrgId());
            params.put("X-App-UA", "app.android.001");
            params.put("X-Device-UUID", DeviceUtil.getDeviceId());
            params.put("X-Language", StringManager.getInstance().getCurrentUploadLanguage());
            params.put("X-Origin", UrlUtil.getBaseUrl());

            DownLoadHelper helper = new DownLoadHelper();
            // The url argument is a path appended to the API base URL, not a full address.
            helper.downLoadUtils(params, UrlUtil.getBaseUrl() + url, downFile, new DownLoadHelper.DownLoadCallBack() {

                // Progress callbacks can report the final length more than once, so this flag
                // keeps the promise from being resolved twice.
                private boolean success = false;

                @Override
                public void onDownload(final long downloadLength, final long allLength) {
                    // resolve only once when the download completes
                    if (downloadLength == allLength) {
                        if (!success) {
                            promise.resolve("success");
                        }
                        success = true;
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    promise.reject(String.valueOf(errorCode), msg);
                    // The partially written file is deleted so that a failed download leaves
                    // nothing at the target path.
                    FileUtils.deleteFile(downFile);
                }

                @Override
                public void onConnected(HttpURLConnection connection) {
                }
            });
        }
    }

    @ReactMethod
    public void uploadHosts(String filePath, final Promise promise) {
        if (StringUtils.isEmpty(filePath)) {
            promise.reject("1", "File path is empty");
        } else {
            File file = new File(filePath);
            // The whole file is sent as multipart form field "filedata" under its own file name.
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("filedata", file.getName(), fileBody);
            Observable<String> observable = RetrofitHelper.tokenCreateUpload(FileManagerService.class).uploadFile(part);
            // Success resolves with the raw response body string. Failure rejects with the code
            // from the subscriber, not the HTTP status.
            new HttpHelper().observable(observable).subscriber(new ProgressSubscriber<String>() {
                @Override
                protected void onSucceed(String resultData) {
                    promise.resolve(resultData);
                }

                @Override
                protected void onFailed(int statusCode, int code, String message, Throwable e) {
                    promise.reject(String.valueOf(code), message);
                }
            });
        }
    }

    @ReactMethod
    public void getDocumentPath(final Promise promise) {
        promise.resolve(getDocument());
    }

    /**
     * Resolves the "documents" directory from FileUtils and returns its absolute path. Both
     * getDocumentPath and downloads use it as their root.
     */
    private String getDocument() {
        File dir = FileUtils.getDirWithName(getReactApplicationContext(), "documents");
        return dir.getAbsolutePath();
    }

    @ReactMethod
    public void downloadCourseData(String dataJsonStr, final Promise promise) {
        // Three checks run before any parsing: non-empty input, network available, then a
        // non-empty parsed list. When offline, the localized network hint is used as both code and
        // message.
        if(TextUtils.isEmpty(dataJsonStr)) {
            promise.reject("params error", "params error");
            return;
        }
        if (!NetUtil.checkNet(MainApplication.getContext())) {
            String error = MainApplication.getContext().getString(R.string.net_error_hint);
            promise.reject(error, error);
            return;
        }
        Type listType = new TypeToken<ArrayList<CourseDataBean>>() {
        }.getType();
        ArrayList<CourseDataBean> data = GsonUtil.fromJson(dataJsonStr, listType);
        if (data == null || data.size() == 0) {
            promise.reject("params error", "params error");
            return;
        }
        // Each bean becomes a waiting entity with start offset 0 and an empty courseName, owned by
        // the current user. Its expected length is taken from size.
        LinkedList<CourseDataEntity> downLoadList = new LinkedList<>();
        for (CourseDataBean dataBean : data) {
            CourseDataEntity entity = new CourseDataEntity();
            entity.courseId = dataBean.course_id;
            entity.courseName = "";
            entity.userId = UserDataManager.getCurrentUserId();
            entity.resId = dataBean.res_id;
            entity.fileName = dataBean.name;
            entity.status = FileDownManager.FileStatusWaiting;
            entity.start = 0L;
            entity.length = dataBean.size;
            entity.finalclass = dataBean.finalclass;
            entity.dataId = dataBean.id;
            entity.create_at = dataBean.create_at;
            // Concatenating with an empty string turns the value into a string.
            entity.ticket_id = dataBean.ticket_id + "";
            downLoadList.add(entity);
        }
        // The promise resolves as soon as the list is queued, not when the downloads finish.
        // Progress is reported to JS separately.
        FileDownManager.startDownload(downLoadList);
        promise.resolve("success");
    }

    @ReactMethod
    public void getCourseDataList(String courseId, final Promise promise) {
        if (TextUtils.isEmpty(courseId)) {
            promise.reject("params error", "params error");
            return;
        }
        ArrayList<CourseDataBean> resutArray = new ArrayList<>();
        // A null result from the database is treated like no rows, so JS gets the JSON of an empty
        // list.
        List<CourseDataEntity> allData = DBCourseDataHelper.getInstance().queryByCourseId(courseId);
        if (allData != null) {
            for (CourseDataEntity dataEntity : allData) {
                CourseDataBean bean = new CourseDataBean();
                bean.finalclass = dataEntity.finalclass;
                bean.size = dataEntity.length;
                bean.res_id = dataEntity.resId;
                bean.name = dataEntity.fileName;
                bean.id = dataEntity.dataId;
                bean.create_at = dataEntity.create_at;
                bean.ticket_id = dataEntity.ticket_id;
                // Every returned item is marked type "file", and fileStatus carries the stored
                // download status. progress is never set here, so it stays 0.
                bean.type = "file";
                bean.course_id = dataEntity.courseId;
                bean.fileStatus = dataEntity.status;
                resutArray.add(bean);
            }
        }
        promise.resolve(GsonUtil.toJson(resutArray));
    }

    @ReactMethod
    public void cancelDownloadData(String dataJsonStr, final Promise promise) {
        if(TextUtils.isEmpty(dataJsonStr)) {
            promise.reject("params error", "params error");
            return;
        }
        Type listType = new TypeToken<ArrayList<CourseDataBean>>() {
        }.getType();
        ArrayList<CourseDataBean> data = GsonUtil.fromJson(dataJsonStr, listType);
        if (data == null || data.size() == 0) {
            promise.reject("params error", "params error");
            return;
        }
        // FileDownManager decides whether cancellation succeeded. A false result rejects with
        // "cancel error".
        if (FileDownManager.cancelDownload(data)) {
            promise.resolve("");
        } else {
            promise.reject("cancel error", "cancel error");
        }
    }

    @ReactMethod
    public void transformMicrosoftIcon(String strUrl, final Promise promise) {
        String postfixBase64 = null;
        if (StringUtils.isEmpty(strUrl)) {
            promise.reject("1", "Icon base64 str is empty");
            return;
        }
        // Only the text from the first comma onward is kept, which drops a data URI prefix such as
        // "data:image/x-icon;base64". Input with no comma is rejected with code "2".
        if (strUrl.contains(",")) {
            postfixBase64 = strUrl.substring(strUrl.indexOf(","));
        }

        if (TextUtils.isEmpty(postfixBase64)) {
            promise.reject("2", "Icon transform format error");
            return;
        }
        String base64Str = "";
        List<Bitmap> bitmaps = null;
        try {
            // Only the first image in the ICO file is used, and it is drawn over a white
            // background before being re-encoded. Any failure leaves base64Str empty and ends in
            // rejection "2".
            bitmaps = ICODecoder.read(baseToInputStream(postfixBase64));
            if (bitmaps != null && bitmaps.size() > 0) {
                Bitmap bitmap = bitmaps.get(0);
                if (bitmap != null) {
                    bitmap = BitmapUtil.drawBg4Bitmap(Color.WHITE, bitmap);
                    base64Str = BitmapUtil.bitmap2StrByBase64(bitmap);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(base64Str)) {
            // The re-encoded image is returned as a JPEG data URI.
            promise.resolve("data:image/jpg;base64," + base64Str);
        } else {
            promise.reject("2", "Icon transform format error");
        }
    }

    /**
     * Returns null if decoding throws, so the caller gets no stream.
     */
    private static InputStream baseToInputStream(String base64String) {
        try {

            byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
            return new ByteArrayInputStream(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The JSON shape exchanged with JS for course data; field names are snake_case to match the
     * JSON keys. fileStatus and type are filled only by getCourseDataList.
     */
    public static class CourseDataBean {
        public String course_id;
        public long size;
        public String res_id;
        public String name;
        public String id;
        public long create_at;
        public String ticket_id;
        public int fileStatus;
        public double progress;
        public String type;
        public String finalclass;
    }
}
