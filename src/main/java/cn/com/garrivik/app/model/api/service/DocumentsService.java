/*
 * Declares Retrofit endpoints that upload files to the file resource service and ask what the
 * server already holds. uploadFile and both checkFileFragment overloads post to the same upload
 * path. They differ only in encoding: multipart with a parameter map plus a file part, multipart
 * with the map alone, or form-urlencoded fields. checkFile posts its multipart map to the separate
 * isupload path. Every method returns an Observable of DocumentInfo.
 */
package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.Documents.DocumentInfo;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * The form-urlencoded checkFileFragment sends each argument as a named field, writing the int
 * fields as decimal text; for example, index 3 of total 10 is sent as index=3&total=10. A null
 * String field is left out of the form. The multipart overload instead takes a map whose keys
 * become part names, so it reaches the same request only if the caller uses the same keys.
 */
public interface DocumentsService {

    /**
     * 上传文件
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("/iteam/v2/fileresource/upload")
    Observable<DocumentInfo> uploadFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * 检查文件是否上传
     *
     * @return
     */
    @Multipart
    @POST("/iteam/v2/fileresource/isupload")
    Observable<DocumentInfo> checkFile(@PartMap Map<String, RequestBody> params);


    /**
     * 检查文件分片是否上传
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/iteam/v2/fileresource/upload")
    Observable<DocumentInfo> checkFileFragment(@Field("md5") String md5,
                                               @Field("fileMD5") String fileMD5,
                                               @Field("action") String action,
                                               @Field("uuid") String uuid,
                                               @Field("name") String name,
                                               @Field("size") int size,
                                               @Field("total") int total,
                                               @Field("index") int index,
                                               @Field("date") String date,
                                               @Field("data") String data
    );

    /**
     * 检查文件分片是否上传
     *
     * @return
     */
    @Multipart
    @POST("/iteam/v2/fileresource/upload")
    Observable<DocumentInfo> checkFileFragment(@PartMap Map<String, RequestBody> params);
}
