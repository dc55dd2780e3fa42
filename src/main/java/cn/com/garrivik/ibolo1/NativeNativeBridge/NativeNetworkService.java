/*
 * Retrofit declaration for raw HTTP calls. Each method takes its URL through @Url, resolved
 * against Retrofit's base URL, plus a header map and, except for GET, a string body. Each returns
 * an RxJava Observable of Response<String>, so callers see the status code and headers as well as
 * the body text.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import rx.Observable;

public interface NativeNetworkService {
    @GET
    Observable<Response<String>> geturi(@Url String uri, @HeaderMap Map<String,Object> header);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<Response<String>> deleteUri(@Url String uri, @HeaderMap Map<String,Object> header,@Body String body);

    @PATCH
    Observable<Response<String>> patchUri(@Url String uri, @HeaderMap Map<String,Object> header, @Body String body);

    @PUT
    Observable<Response<String>> puturi(@Url String uri, @HeaderMap Map<String,Object> header,@Body String body);

    @POST
    Observable<Response<String>> posturi(@Url String uri, @HeaderMap Map<String,Object> header,@Body String body);
}
