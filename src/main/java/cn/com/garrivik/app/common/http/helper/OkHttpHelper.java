/*
 * Builds each client on its first request and returns the same instance after that, so every
 * caller shares one connection pool per client. Every client comes from builder(), and the two
 * token clients add their interceptor after the header one. Any thread may call the getters.
 */
package cn.com.garrivik.app.common.http.helper;

import cn.com.garrivik.app.common.http.interceptor.CommonHeaderInterceptor;
import cn.com.garrivik.app.common.http.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The three OkHttp clients Retrofit is built on, made once and shared. All send the common
 * headers; the token clients also carry the login token, and the upload one waits longer.
 */
public class OkHttpHelper {

    /**
     * Connect timeout for all three clients, including the upload one, which only lengthens read
     * and write.
     */
    private static final int TIMEOUT_SECONDS = 30;
    private static final int UPLOAD_TIMEOUT_SECONDS = 120;

    private static OkHttpClient normalClient;
    private static OkHttpClient tokenClient;
    private static OkHttpClient tokenUploadClient;

    private OkHttpHelper() {
    }

    /**
     * Synchronized on the class, so two threads asking at once cannot each build a client. The
     * three fields are only touched inside these methods.
     */
    public static synchronized OkHttpClient getNormalClient() {
        if (normalClient == null) {
            normalClient = builder(TIMEOUT_SECONDS).build();
        }
        return normalClient;
    }

    public static synchronized OkHttpClient getTokenClient() {
        if (tokenClient == null) {
            // Added after CommonHeaderInterceptor, so OkHttp runs it second on each request.
            tokenClient = builder(TIMEOUT_SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();
        }
        return tokenClient;
    }

    public static synchronized OkHttpClient getTokenUploadClient() {
        if (tokenUploadClient == null) {
            tokenUploadClient = builder(UPLOAD_TIMEOUT_SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();
        }
        return tokenUploadClient;
    }

    /**
     * The connect timeout stays at 30 s for every client. For example, the upload client gets
     * connect 30 s and read and write 120 s each.
     */
    private static OkHttpClient.Builder builder(int timeoutSeconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new CommonHeaderInterceptor());
    }
}
