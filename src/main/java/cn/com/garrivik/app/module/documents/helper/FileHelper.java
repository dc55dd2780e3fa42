package cn.com.garrivik.app.module.documents.helper;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.garrivik.app.model.api.bean.Documents.DocumentInfo;
import cn.com.garrivik.app.model.api.bean.Documents.DocumentUploadInfo;
import cn.com.garrivik.app.model.api.service.DocumentsService;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class FileHelper {


    /**
     * Reads the MediaStore DATA column for the URI, returns null when the resolver gives no
     * cursor, and closes the cursor in finally even if reading throws.
     */
    private static String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = MainApplication.getContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    public void uploadFile(String data, Callback.UploadFileCallback callback) {
        File file;
        try {
            if (data.startsWith("content://")) {
                file = new File(getPath(Uri.parse(data)));
            } else {
                file = new File(Uri.parse(data).getPath());
            }
        } catch (Exception e) {
            callback.error(new Throwable("File not found"));
            return;
        }

        // new File does not check that the file exists, so a missing or unreadable file is first
        // detected here, where getFileMD5 returns null.
        String md5 = getFileMD5(file);
        if (md5 == null) {
            callback.error(new Throwable("Md5 check failed"));
            return;
        }
        checkFile(md5, file, new Callback.CheckFileCallback() {
            @Override
            public void success(DocumentInfo success) {
                // The checkFileFragment response replaces the DocumentInfo, so the date from this
                // first response is saved here and written back onto the second response. The
                // upload request therefore carries the second response's uuid together with the
                // first response's date.
                String date = success.date;
                // The file is sent whole, so the same hash serves as both the fragment and the
                // file MD5, with total 1 and index 1. The cast to int keeps only the low 32 bits,
                // so a length of 2 GiB or more is sent as a different, possibly negative, number.
                checkFileFragment(md5, md5, success, file.getName(), (int) file.length(), 1, 1, new Callback.UploadFileCallback() {
                    @Override
                    public void success(DocumentInfo success) {
                        success.date = date;
                        uploadFileFragment(md5, md5, success, file.getName(), (int) file.length(), 1, 1, file, new Callback.UploadFileCallback() {
                            @Override
                            public void success(DocumentInfo success) {
                                callback.success(success);
                            }

                            @Override
                            public void error(Throwable throwable) {
                                callback.error(throwable);
                            }
                        });
                    }

                    @Override
                    public void error(Throwable throwable) {
                        callback.error(throwable);
                    }
                });
            }

            @Override
            public void error(Throwable throwable) {
                callback.error(throwable);
            }
        });
    }


    /**
     * FormBody serves only as an ordered name/value list; each field becomes a separate multipart
     * text part keyed by its name.
     */
    public void checkFile(String md5, File file, Callback.CheckFileCallback callback) {
        FormBody f = new FormBody.Builder()
                .add("md5", md5)
                .add("size", file.length() + "")
                .build();
        Map<String, RequestBody> fileUploadRequest = new HashMap<>();
        for (int i = 0; i < f.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f.value(i) == null ? "" : f.value(i));
            fileUploadRequest.put(f.name(i), requestBody);
        }
        Observable<DocumentInfo> observable = RetrofitHelper.tokenCreateUpload(DocumentsService.class).checkFile(fileUploadRequest);
        new HttpHelper().observable(observable).subscriber(new ProgressSubscriber<DocumentInfo>() {
            @Override
            protected void onSucceed(DocumentInfo data) {
                callback.success(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.error(e);
            }
        });

    }

    /**
     * The name differs from getFileMD5(File) only in letter case. Null or empty input, a missing
     * file, a directory and any exception all give null.
     */
    public static String getFileMd5(String url) {

        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            File file = null;
            if (url.startsWith("content://")) {
                Uri contentUri = Uri.parse(url);
                // A content URI is hashed straight from the resolver stream, which needs no
                // filesystem path. try-with-resources closes the stream, and a failure while
                // opening or reading falls through to the MediaStore path below.
                try (InputStream inputStream = MainApplication.getContext().getContentResolver().openInputStream(contentUri)) {
                    if (inputStream != null) {
                        return getStreamMD5(inputStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // fall back to the file path behind the content uri
                String path = getPath(contentUri);
                if (path != null) {
                    file = new File(path);
                }
            } else {
                Uri fileUri = Uri.parse(url);
                file = new File(fileUri.getPath());
            }
            if (file == null || !file.exists() || file.isDirectory()) {
                return null;
            }
            return getFileMD5(file);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and does not close the stream; the caller owns
     * it.
     */
    private static String getStreamMD5(InputStream inputStream) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[1024];
        int length;

        while ((length = inputStream.read(buffer)) != -1) {
            md5.update(buffer, 0, length);
        }
        byte[] raw = md5.digest();
        return bytesToHexString(raw);
    }

    /**
     * Any exception, including a file that cannot be opened, yields null.
     */
    public static String getFileMD5(File file) {
        byte[] buffer = new byte[1024];
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] raw = digest.digest();
        return bytesToHexString(raw);
    }

    /**
     * Each byte is masked with 0xFF so negative bytes map to 0–255, and one-digit values get a
     * leading 0. For example 0x0A gives "0a" and -1 gives "ff", so a 16-byte MD5 becomes 32 hex
     * characters. A null or empty array returns null.
     */
    public static String bytesToHexString(byte[] b) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Passes the file, so upload takes the multipart branch that sends the bytes. The constructor
     * receives fileMd5 before md5; uploadFile passes the same hash for both, so their order has no
     * effect there.
     */
    public void uploadFileFragment(String md5, String fileMd5, DocumentInfo documentInfo, String name, int size, int total, int i, File file, Callback.UploadFileCallback callback) {
        upload(new DocumentUploadInfo(fileMd5, md5, "upload", documentInfo.uuid, name, size, total, i, documentInfo.date), file, new Callback.UploadFileCallback() {
            @Override
            public void success(DocumentInfo info) {
                callback.success(info);
            }

            @Override
            public void error(Throwable throwable) {
                callback.error(throwable);
            }
        });
    }

    /**
     * Passes no file, so upload sends only the text fields to the checkFileFragment endpoint.
     */
    public void checkFileFragment(String md5, String fileMd5, DocumentInfo documentInfo, String name, int size, int total, int i, Callback.UploadFileCallback callback) {
        upload(new DocumentUploadInfo(fileMd5, md5, "check", documentInfo.uuid, name, size, total, i, documentInfo.date), null, new Callback.UploadFileCallback() {
            @Override
            public void success(DocumentInfo info) {
                callback.success(info);
            }

            @Override
            public void error(Throwable throwable) {
                callback.error(throwable);
            }
        });
    }

    /**
     * Whether file is null picks the endpoint. With a file, the text fields go to uploadFile
     * together with the file part; without one, they go to checkFileFragment. All nine fields are
     * sent as text parts in either case.
     */
    private void upload(DocumentUploadInfo uploadBody, File file, Callback.UploadFileCallback callback) {
        FormBody f = new FormBody.Builder()
                .add("md5", uploadBody.md5)
                .add("fileMD5", uploadBody.fileMD5)
                .add("action", uploadBody.action)
                .add("uuid", uploadBody.uuid)
                .add("name", uploadBody.name)
                .add("size", String.valueOf(uploadBody.size))
                .add("total", String.valueOf(uploadBody.total))
                .add("index", String.valueOf(uploadBody.index))
                .add("date", uploadBody.date)
                .build();

        if (file != null) {
            Map<String, RequestBody> fileUploadRequest = new HashMap<>();
            for (int i = 0; i < f.size(); i++) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f.value(i) == null ? "" : f.value(i));
                fileUploadRequest.put(f.name(i), requestBody);
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The whole file goes in one part under the form name "data", with the file's own name
            // as the filename.
            MultipartBody.Part part = MultipartBody.Part.createFormData("data", file.getName(), requestBody);
            Observable<DocumentInfo> observable = RetrofitHelper.tokenCreateUpload(DocumentsService.class).uploadFile(fileUploadRequest, part);
            new HttpHelper().observable(observable).subscriber(new ProgressSubscriber<DocumentInfo>() {
                @Override
                protected void onSucceed(DocumentInfo data) {
                    callback.success(data);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callback.error(e);
                }
            });
        } else {
            Map<String, RequestBody> fileUploadRequest = new HashMap<>();
            for (int i = 0; i < f.size(); i++) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f.value(i) == null ? "" : f.value(i));
                fileUploadRequest.put(f.name(i), requestBody);
            }
            Observable<DocumentInfo> observable = RetrofitHelper.tokenCreateUpload(DocumentsService.class).checkFileFragment(fileUploadRequest);
            new HttpHelper().observable(observable).subscriber(new ProgressSubscriber<DocumentInfo>() {
                @Override
                protected void onSucceed(DocumentInfo data) {
                    callback.success(data);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callback.error(e);
                }
            });
        }
    }
}
