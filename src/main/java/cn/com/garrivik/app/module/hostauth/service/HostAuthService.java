/*
 * Retrofit endpoint that sends a HostAuthInput as the body of a PUT to a password path keyed by
 * the order id, returning the reply as an RxJava string Observable.
 */
package cn.com.garrivik.app.module.hostauth.service;

import cn.com.garrivik.app.module.hostauth.model.HostAuthInput;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface HostAuthService {

    /**
     * 提交密码
     */
    @PUT("iteam/v2/support/{uuid}/password")
    Observable<String> submitPsw(@Path("uuid") String orderId, @Body HostAuthInput input);

}
