/*
 * Declares Retrofit endpoints for organization membership: logging into an organization, joining
 * by invite code, creating an organization, rejecting a join request, reading an organization's
 * authorization list and clearing the permission cache. Path arguments fill the {org_id} segments
 * and bodies are serialized from the input objects. Each method returns an Observable that sends
 * its request on subscription. createOrgInit posts to the same path as createOrg but adds a fixed
 * X-Login-Org-ID header with the value 0.
 */
package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.org.CreateOrgInput;
import cn.com.garrivik.app.model.api.bean.org.CreateOrgOutput;
import cn.com.garrivik.app.model.api.bean.org.JoinOrgInput;
import cn.com.garrivik.app.model.api.bean.org.JoinOrgOutput;
import cn.com.garrivik.app.model.api.bean.org.LoginOrgOutput;
import cn.com.garrivik.app.model.api.bean.org.OrgAuthOutput;
import cn.com.garrivik.app.model.api.bean.org.OrgRejectInput;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface OrgService {
    /**
     * 用户登录组织
     *
     * @param orgId 组织id
     * @return
     */
    @POST("/identity/v2/organization/{org_id}/login")
    Observable<LoginOrgOutput> loginOrg(@Path("org_id") String orgId);

    /**
     * 通过邀请码申请加入组织
     *
     * @param input
     * @return
     */
    @POST("/cloud/v1/user/orgauth")
    Observable<JoinOrgOutput> joinOrgByCode(@Body JoinOrgInput input);

    /**
     * 清除组织权限缓存
     *
     * @return
     */
    @HTTP(method = "DELETE", path = "/iteam/v2/user/authCache", hasBody = false)
    Observable<String> clearOrgCache();

    @HTTP(method = "DELETE", path = "/cloud/v1/user/orgauth/{org_id}", hasBody = true)
    Observable<String> rejectJoinOrg(@Path("org_id") String orgId, @Body OrgRejectInput rejectInput);

    /**
     * 创建组织
     *
     * @param createOrgInput
     * @return
     */
    @POST("/cloud/v1/org")
    Observable<CreateOrgOutput> createOrg(@Body CreateOrgInput createOrgInput);

    /**
     * 创建初始化组织
     *
     * @param createOrgInput
     * @return
     */
    @Headers("X-Login-Org-ID:0")
    @POST("/cloud/v1/org")
    Observable<CreateOrgOutput> createOrgInit(@Body CreateOrgInput createOrgInput);

    /**
     * The organization id is given twice, once for the {org_id} path segment and once for the
     * X-Switch-Org-ID header. The two values are independent, and a null header argument makes
     * Retrofit omit that header, while a null path value is rejected.
     */
    @GET("/identity/v2/admin/orgauth/{org_id}")
    Observable<List<OrgAuthOutput>> getOrgAuth(@Path("org_id") String orgId, @Header("X-Switch-Org-ID") String orgId2);
}
