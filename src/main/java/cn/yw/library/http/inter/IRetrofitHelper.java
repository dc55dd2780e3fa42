/*
 * Supplies a base URL, a Retrofit converter factory and three OkHttp clients: normal, token and
 * token upload.
 */
package cn.yw.library.http.inter;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public interface IRetrofitHelper {
    OkHttpClient getTokenClient();

    OkHttpClient getTokenClientUpload();

    OkHttpClient getNormalClient();

    String getBaseUrl();

    Converter.Factory getConverterFactory();
}
