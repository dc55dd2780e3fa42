/*
 * Declares Retrofit endpoints that read developer services, IT platform services and the
 * platform's supported features.
 */
package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.api.bean.platform.PlatformCapability;
import cn.com.garrivik.app.model.api.bean.user.AppServiceOutput;

import retrofit2.Call;
import retrofit2.http.GET;

import rx.Observable;

public interface AppService {
    @GET("/open/v1/developer/service")
    Observable<AppServiceOutput> appService();

    /**
     * Unlike the two Observable methods, this returns a Call, so nothing is sent until the caller
     * runs execute() on its own thread or enqueue() for an asynchronous reply.
     */
    @GET("/open/v1/platform/itservice")
    Call<ItPlatformOutput> platformService();

    /**
     * 判断平台功能
     * @return
     */
    @GET("/open/v1/platform/support")
    Observable<PlatformCapability> capability();
}
