/*
 * Retrofit interface used by uploadHosts. It posts one multipart part to the import endpoint and
 * emits the response body as a string.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface FileManagerService {

    @Multipart
    @POST("/iteam/v2/ci/import")
    Observable<String> uploadFile(
            @Part MultipartBody.Part file);

}
