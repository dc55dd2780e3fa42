/*
 * Contract that supplies two OkHttp clients: a normal one and a token one.
 */
package cn.yw.library.http.inter;

import okhttp3.OkHttpClient;

public interface IOkHttpClient {
    OkHttpClient getNormalClient();

    OkHttpClient getTokenClient();
}
