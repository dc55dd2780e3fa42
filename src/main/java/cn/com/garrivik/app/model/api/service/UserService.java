/*
 * Declares the Retrofit endpoints for accounts and identity: login by password, static code and
 * MFA, logout, three registration calls, verification code generation and checking, and device
 * token binding and verification. It also covers profile, phone, email and password changes,
 * contacts, password rules, country codes and token exchange. Most methods return a cold
 * Observable that sends its request when subscribed. refreshTokenGetTempToken and
 * refreshTokenLogin return a Call instead, which sends nothing until execute() or enqueue() is
 * invoked. Tokens and device details travel in headers supplied as arguments (X-Temp-Token,
 * X-Auth-Token, X-Device-Token, X-Device-Hostname, X-Device-Os, X-Signature, X-Checkcode), while
 * request data goes in the serialized body.
 */
package cn.com.garrivik.app.model.api.service;

import cn.com.garrivik.app.model.api.bean.user.AdminInfoOutput;
import cn.com.garrivik.app.model.api.bean.user.AuthWebSocketInput;
import cn.com.garrivik.app.model.api.bean.user.CheckSmsInput;
import cn.com.garrivik.app.model.api.bean.user.ContactOutput;
import cn.com.garrivik.app.model.api.bean.user.DeviceTokenVerifyOutput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginMFAInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginStaticCodeInput;
import cn.com.garrivik.app.model.api.bean.user.ModifyEmailInput;
import cn.com.garrivik.app.model.api.bean.user.ModifyPhoneInput;
import cn.com.garrivik.app.model.api.bean.user.ModifyPswInput;
import cn.com.garrivik.app.model.api.bean.user.PasswordRulesOutput;
import cn.com.garrivik.app.model.api.bean.user.RefreshTokenLoginOutput;
import cn.com.garrivik.app.model.api.bean.user.RegisterInput;
import cn.com.garrivik.app.model.api.bean.user.UploadDeviceTokenInput;
import cn.com.garrivik.app.model.api.bean.user.UserHasRegisterOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoUpdateInput;
import cn.com.garrivik.app.model.api.bean.user.UserNameOutput;
import cn.com.garrivik.app.model.api.bean.user.UserRegisterOutput;
import cn.com.garrivik.app.model.api.bean.user.UserResetPswInput;
import cn.com.garrivik.user.module.bean.CountryListOutput;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface UserService {
    /**
     * 用户登录
     */
    @POST("/identity/v2/admin/login")
    Observable<Response<LoginOutput>> userLogin(@Header("X-Temp-Token") String tempToken,
                                                @Body LoginInput loginInput);

    /**
     * v3用户登录
     */
    @POST("/identity/v3/admin/login")
    Observable<Response<LoginOutput>> userStaticCodeLogin(@Header("X-Temp-Token") String tempToken,
                                                          @Header("X-Device-Hostname") String hostname,
                                                          @Header("X-Device-Os") String osParams,
                                                          @Header("X-Device-Token") String deviceToken,
                                                          @Body LoginStaticCodeInput input);

    /**
     * This and the v3 method below send the same two headers to paths that differ only in the
     * version segment. Both return Response, so a rejected device token shows up as a status code
     * rather than as an error. userLogin and refreshTokenLogin both POST a temp token header and a
     * LoginInput to /identity/v2/admin/login, differing only in the Observable or Call return and
     * the output type. A change to that login body affects both.
     */
    @GET("/identity/v2/device_token/verify")
    Observable<Response<DeviceTokenVerifyOutput>> verifyDeviceToken(@Header("X-Auth-Token") String authToken,
                                                                    @Header("X-Device-Token") String deviceToken);

    @GET("/identity/v3/device_token/verify")
    Observable<Response<DeviceTokenVerifyOutput>> verifyDeviceTokenV3(@Header("X-Auth-Token") String authToken,
                                                                      @Header("X-Device-Token") String deviceToken);


    /**
     * 用户mfa登录
     */
    @POST("/identity/v3/admin/mfalogin")
    Observable<Response<LoginOutput>> userMfaLogin(@Header("X-Device-Hostname") String hostname,
                                                   @Header("X-Device-Os") String osParams,
                                                   @Header("X-Device-Token") String deviceToken,
                                                   @Body LoginMFAInput mfaInput);

    /**
     * 用户注销登录
     *
     * @return
     */
    @POST("/identity/v2/admin/logout")
    Observable<String> userLogOut(@Header("X-Auth-Token") String token);

    /**
     * 用户注册
     *
     * @param tempTokenWithNumber
     * @param registerInput
     * @return
     */
    @POST("/identity/v2/admin/register")
    Observable<UserRegisterOutput> register(@Header("X-Temp-Token") String tempTokenWithNumber, @Body RegisterInput registerInput);

    /**
     * 上传设备token
     *
     * @param deviceTokenInput
     * @return
     */
    @POST("/identity/v2/openim/bind")
    Observable<String> uploadDeviceToken(@Body UploadDeviceTokenInput deviceTokenInput);

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("/identity/v2/admin/info")
    Observable<UserInfoOutput> getUserInfo();

    /**
     * This overload reaches the same GET as the no-argument getUserInfo above but sets
     * X-Auth-Token from its argument; the other declares no header. Other groups share one path as
     * well. getTempToken, getTextCheckCode and refreshTokenGetTempToken all POST a
     * GetTempTokenInput to checkcode/generate with different headers. checkSmsCode and
     * verifyCheckCode both post a CheckSmsInput to checkcode/verify, and modifyPsw and
     * modifyPswWithToken share admin/password. uploadDeviceToken and authWebSocket share
     * openim/bind with different body types, and getContacts and loadContacts share contacts.
     */
    @GET("/identity/v2/admin/info")
    Observable<UserInfoOutput> getUserInfo(@Header("X-Auth-Token") String token);

    /**
     * 获取用户名字
     *
     * @return
     */
    @GET("/open/v1/user/{im_user_id}/name")
    Observable<UserNameOutput> getUserName(@Path("im_user_id") String imId);


    /**
     * 判断用户是否注册
     *
     * @return
     */
    @GET
    Observable<UserHasRegisterOutput> checkUserHadRegister(@Url String url);

    /**
     * 绑定websocket
     *
     * @return
     */
    @POST("/identity/v2/openim/bind")
    Observable<String> authWebSocket(@Body AuthWebSocketInput uuid);

    /**
     * 获取联系人列表
     *
     * @return
     */
    @GET("/iteam/v2/contacts")
    Observable<ContactOutput> getContacts();

    /**
     * 分页获取联系人
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("/iteam/v2/contacts")
    Observable<Response<String>> loadContacts(@Header("X-Page-Num") int pageNum,
                                              @Header("X-Page-Size") int pageSize);

    /**
     * 重置密码
     *
     * @param tempToken
     * @param resetPswInput
     * @return
     */
    @POST("/identity/v2/admin/reset")
    Observable<Response<String>> resetPsw(@Header("X-Temp-Token") String tempToken, @Body UserResetPswInput resetPswInput);

    /**
     * 检查短信验证码
     *
     * @param tempToken
     * @param checkCodeInput
     * @return
     */
    @POST("/identity/v2/checkcode/verify")
    Observable<Response<String>> checkSmsCode(@Header("X-Temp-Token") String tempToken, @Body CheckSmsInput checkCodeInput);

    /**
     * 校验验证码
     *
     * @param tempToken
     * @param checkCodeInput
     * @return
     */
    @POST("/identity/v2/checkcode/verify")
    Observable<Response<String>> verifyCheckCode(@Header("X-Temp-Token") String tempToken,
                                                 @Header("X-Device-Token") String deviceToken,
                                                 @Header("X-Device-Hostname") String hostname,
                                                 @Header("X-Device-Os") String osParams,
                                                 @Body CheckSmsInput checkCodeInput);

    /**
     * 获取临时token
     *
     * @param getTempTokenInput
     * @return
     */
    @POST("/identity/v2/checkcode/generate")
    Observable<Response<GetTempTokenOutput>> getTempToken(@Header("X-Temp-Token") String tempToken,
                                                          @Header("X-Signature") String signature,
                                                          @Header("X-Checkcode") String checkcode,
                                                          @Body GetTempTokenInput getTempTokenInput);

    /**
     * 文字验证码
     *
     * @return
     */
    @POST("/identity/v2/checkcode/generate")
    Observable<Response<GetTempTokenOutput>> getTextCheckCode(@Body GetTempTokenInput getTempTokenInput);


    /**
     * CI租户注册
     *
     * @param tempTokenWithNumber
     * @param registerInput
     * @return
     */
    @POST("/identity/v2/customer/register")
    Observable<Response<UserRegisterOutput>> customRegister(@Header("X-Temp-Token") String tempTokenWithNumber,
                                                            @Header("X-Device-Hostname") String hostname,
                                                            @Header("X-Device-Os") String osParams,
                                                            @Body RegisterInput registerInput);

    /**
     * 工程师注册
     *
     * @param tempTokenWithNumber
     * @param registerInput
     * @return
     */
    @POST("/identity/v2/engineer/register")
    Observable<Response<UserRegisterOutput>> engineerRegister(@Header("X-Temp-Token") String tempTokenWithNumber,
                                                              @Header("X-Device-Hostname") String hostname,
                                                              @Header("X-Device-Os") String osParams,
                                                              @Body RegisterInput registerInput);

    /**
     * 修改手机号
     *
     * @param authToken
     * @param tempToken
     * @param input
     * @return
     */
    @PUT("/identity/v2/admin/phone")
    Observable<String> modifyPhone(@Header("X-Auth-Token") String authToken,
                                   @Header("X-Temp-Token") String tempToken,
                                   @Body ModifyPhoneInput input);

    /**
     * 修改邮箱
     *
     * @param authToken
     * @param tempToken
     * @param input
     * @return
     */
    @PUT("/identity/v2/admin/email")
    Observable<String> modifyEmail(@Header("X-Auth-Token") String authToken,
                                   @Header("X-Temp-Token") String tempToken,
                                   @Body ModifyEmailInput input);

    /**
     * 获取用户密码规则
     *
     * @return
     */
    @GET("/open/v1/user/policy")
    Observable<Response<PasswordRulesOutput>> getPasswordRules();

    /**
     * 修改用户信息
     *
     * @param input
     * @return
     */
    @PATCH("/identity/v2/admin/profile")
    Observable<String> updateUserInfo(@Body UserInfoUpdateInput input);

    /**
     * 修改密码
     *
     * @param token
     * @param input
     * @return
     */
    @PATCH("/identity/v2/admin/password")
    Observable<Response<String>> modifyPswWithToken(@Header("X-Auth-Token") String token, @Body ModifyPswInput input);

    /**
     * 修改密码
     *
     * @param input
     * @return
     */
    @PATCH("/identity/v2/admin/password")
    Observable<Response<String>> modifyPsw(@Body ModifyPswInput input);

    /**
     * 获取管理员信息
     *
     * @return
     */
    @GET("/cloud/v1/admin")
    Observable<AdminInfoOutput> getAdminInfo(@Query("id") String id);

    /**
     * 获取临时token
     *
     * @return
     */
    @POST("/identity/v2/checkcode/generate")
    Call<GetTempTokenOutput> refreshTokenGetTempToken(@Body GetTempTokenInput getTempTokenInput);

    /**
     * 刷新token时登录
     *
     * @return
     */
    @POST("/identity/v2/admin/login")
    Call<RefreshTokenLoginOutput> refreshTokenLogin(@Header("X-Temp-Token") String tempToken, @Body LoginInput loginInput);

    /**
     * 置换token
     *
     * @return
     */
    @PATCH("/identity/v2/admin/token")
    Observable<Response<String>> exchangeToken();

    /**
     * 获取手机国家码
     *
     * @return
     */
    @GET("/open/v1/service/country")
    Observable<ArrayList<CountryListOutput>> getCountryList();

}
