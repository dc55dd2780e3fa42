/*
 * Retrofit interface that fetches version info as RxJava Observables; the @Url overload uses an
 * address the caller passes in place of the fixed relative path.
 */
package cn.com.garrivik.update.net;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface AppUpdateService {
    /**
     * 获取版本信息
     */
    @GET("/open/v1/app/version")
    Observable<AppUpdateOutput> appUpdate();

    /**
     * 获取版本信息(可用于不同地址更新版本信息)
     * @param url 版本信息地址
     */
    @GET
    Observable<AppUpdateOutput> appUpdate(@Url String url);
}
