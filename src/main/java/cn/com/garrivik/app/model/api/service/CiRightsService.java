/*
 * Declares one Retrofit POST that refuses an invitation by filling both the ci_id and rights_id
 * path segments; Retrofit rejects a null value for either.
 */
package cn.com.garrivik.app.model.api.service;

import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface CiRightsService {

    /**
     * 拒绝入群
     *
     * @return
     */
    @POST("/iteam/v2/ci/{ci_id}/rights/{rights_id}/refuse")
    Observable<String> rejectInvite(@Path("ci_id") String ciId, @Path("rights_id") String rightsId);
}
