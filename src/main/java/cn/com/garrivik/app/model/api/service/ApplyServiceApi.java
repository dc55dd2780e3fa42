/*
 * Declares Retrofit endpoints that record a service application and fetch service applications.
 * The first posts the input object as the serialized body and the second is a GET with no
 * parameters. Both return Observables that send their request only when subscribed.
 */
package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.applyservice.AddApplyServiceInput;
import cn.com.garrivik.app.model.api.bean.applyservice.AddApplyServiceOutput;
import cn.com.garrivik.app.model.api.bean.applyservice.ApplyServiceOutput;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface ApplyServiceApi {

    /**
     * 记录申请记录
     *
     * @return
     */
    @POST("/iteam/v2/ticket/applyservice")
    Observable<AddApplyServiceOutput> addApplyService(@Body AddApplyServiceInput input);

    @GET("/iteam/v2/audit/request/applyservice")
    Observable<ApplyServiceOutput> getApplyService();

}
