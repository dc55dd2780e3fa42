/*
 * Declares a Retrofit GET that reports an active connection, sending the given uuid as a query
 * parameter; a null uuid leaves the parameter out.
 */
package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.activeconnect.ActiveConnectOutput;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ActiveConnectService {

    /**
     * 上报活跃连接
     * @param uuid
     * @return
     */
    @GET("/iteam/v2/activeconnection")
    Observable<ActiveConnectOutput> activeConnect(@Query("uuid") String uuid);

}
