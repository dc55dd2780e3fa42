/*
 * Runs the device-verification side of the user module against UserService: it fetches a text
 * challenge, requests a phone or mail check code, verifies that code for a temp or device token,
 * logs in, loads user info and the country list, and resolves the current area name. Steps are
 * chained through callbacks. For registerType 0 or 1, getAuthCode first calls getTextCheckCode,
 * whose temp token and challenge sign the sendCheckCode request, and each later response passes a
 * fresh X-Temp-Token header back to the caller. Activity-bound requests go through
 * BaseActivity.sendHttpRequestAutoCancel, the rest through HttpHelper. Shared state sits in
 * UserDataManager: the recheck-device-token flag, the belonging org id and the stored user entity.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.api.bean.user.CheckSmsInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.user.control.AreaSwitchActivity;
import cn.com.garrivik.app.module.user.control.LanguageActivity;
import cn.com.garrivik.app.module.user.control.OrgJoinedActivity;
import cn.com.garrivik.app.module.user.control.SelectOrgActivity;
import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.user.config.UserEventCode;
import cn.com.garrivik.user.module.bean.CountryListOutput;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IDeviceTokenVerifyOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.EncryptUtils;
import cn.yw.library.utils.StringUtils;

import java.util.ArrayList;

import retrofit2.Response;

import rx.Observable;

/**
 * Holds no fields of its own. All persistent state is read from or written to UserDataManager and
 * AppDataManager, so each call builds its request from its arguments alone.
 */
public class DeviceAuthVerifyOperaImpl implements IDeviceTokenVerifyOperate {

    /**
     * Requests a text challenge (method "text", length 6, type 3) and hands the X-Temp-Token
     * header and body checkcode to the callback. When the activity is null or not a BaseActivity,
     * nothing is sent and neither callback method runs.
     */
    private void getTextCheckCode(final Activity activity, final ForgetPswOperateImpl.TextCheckCodeCallBack iGetAuthCodeCallBack){
        if(activity != null&&activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            GetTempTokenInput verifyInput = new GetTempTokenInput();
            verifyInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            verifyInput.checkcode.method = "text";
            verifyInput.checkcode.text = new GetTempTokenInput.CheckcodeInput.TextInput();
            verifyInput.checkcode.text.length = 6;
            verifyInput.checkcode.text.type = 3;
            baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).getTextCheckCode(verifyInput), new ProgressSubscriber<Response<GetTempTokenOutput>>(){
                @Override
                protected void onSucceed(Response<GetTempTokenOutput> response) {
                    if (iGetAuthCodeCallBack != null) {
                        // A non-successful HTTP response still arrives in onSucceed, so its status
                        // code is turned into a message by ApiException.getMsg and the body, which
                        // Retrofit leaves null in that case, is never read.
                        if (!response.isSuccessful()) {
                            iGetAuthCodeCallBack.onError(ApiException.getMsg(response.code()));
                            return;
                        }
                        // The temp token travels in the response header, not the body; both the
                        // token and the challenge are needed later to build the signature in
                        // sendCheckCode.
                        String tempToken = response.headers().get("X-Temp-Token");
                        String checkcode = response.body().checkcode;
                        iGetAuthCodeCallBack.onSuccess(tempToken, checkcode);
                    }
                }

                @Override
                protected void onFailed(int code,int errCode, String message, Throwable e) {
                    // Calling super first keeps ProgressSubscriber's own failure handling before
                    // the message is forwarded to the callback.
                    super.onFailed(code,errCode, message, e);
                    if (iGetAuthCodeCallBack != null) {
                        iGetAuthCodeCallBack.onError(message);
                    }
                }
            });
        }
    }

    @Override
    public void getAuthCode(final Activity activity, final String phone, final String countryCode, final int registerType, final IRequestCallBack<String> iGetAuthCodeCallBack) {
        // A null activity or one that is not a BaseActivity ends the call without sending anything
        // or calling the callback.
        if(activity != null &&activity instanceof BaseActivity){
            final BaseActivity baseActivity = (BaseActivity) activity;

            // Any registerType other than 0 or 1 skips the challenge and sends with a null token
            // and challenge, so no signature is built; sendCheckCode then takes its mail branch,
            // since only 0 selects phone (for example, type 2 sends the number as an email).
            if(registerType != 0 && registerType != 1){
                sendCheckCode(baseActivity, phone, countryCode,registerType,null,null, iGetAuthCodeCallBack);
                return;
            }

            // For types 0 and 1 the challenge must succeed first; if it fails, its message ends
            // the flow and no check code is requested.
            getTextCheckCode(activity,new ForgetPswOperateImpl.TextCheckCodeCallBack() {
                @Override
                public void onSuccess(final String tempToken, String checkcode) {
                    sendCheckCode(baseActivity, phone, countryCode,registerType,tempToken,checkcode, iGetAuthCodeCallBack);
                }

                @Override
                public void onError(String message) {
                    if (iGetAuthCodeCallBack != null) {
                        iGetAuthCodeCallBack.onError(message);
                    }

                }
            });



        }
    }

    /**
     * Builds a phone request (type 0) or mail request (anything else), both with length 6 and type
     * 1, and reuses number as the email address in the mail case.
     */
    private void sendCheckCode(BaseActivity activity,final String number, String country_code, final int registerType, String tempToken, String checkcode, final IRequestCallBack<String> iGetAuthCodeCallBack ){
        GetTempTokenInput verifyInput = new GetTempTokenInput();
        if (registerType == 0) {
            verifyInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            verifyInput.checkcode.method = "phone";
            verifyInput.checkcode.phone = new GetTempTokenInput.CheckcodeInput.PhoneInput();
            verifyInput.checkcode.phone.length = 6;
            verifyInput.checkcode.phone.type = 1;
            verifyInput.checkcode.phone.country_code = country_code;
            verifyInput.checkcode.phone.number = number;
        } else {
            verifyInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            verifyInput.checkcode.method = "mail";
            verifyInput.checkcode.mail = new GetTempTokenInput.CheckcodeInput.MailInput();
            verifyInput.checkcode.mail.email = number;
            verifyInput.checkcode.mail.type = 1;
            verifyInput.checkcode.mail.length = 6;
        }

        String signatrueStr = null;
        // The signature is sha1(number + sha1(tempToken + checkcode)); with token "T", challenge
        // "C" and number "N" it is sha1("N" + sha1("TC")). If either the token or the challenge is
        // null, signatrueStr stays null and is sent that way alongside them.
        if(tempToken != null && checkcode != null) {
            String sha1CheckCode = EncryptUtils.sha1Encrypt(tempToken + checkcode);
            signatrueStr = EncryptUtils.sha1Encrypt(number + sha1CheckCode);
        }
        activity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).getTempToken(tempToken, signatrueStr, checkcode, verifyInput), new ProgressSubscriber<Response<GetTempTokenOutput>>() {

            @Override
            protected void onSucceed(Response<GetTempTokenOutput> getTempTokenOutputResponse) {
                if(iGetAuthCodeCallBack != null){
                    // The token read from this response replaces the one from the challenge step,
                    // and it is what the caller receives; checkAuthCode and getDeviceToken each
                    // take a temp token as input.
                    String newTempToken = getTempTokenOutputResponse.headers().get("X-Temp-Token");
                    iGetAuthCodeCallBack.onSuccess(newTempToken);
                }
            }

            @Override
            protected void onFailed(int code,int errCode, String message, Throwable e) {
                // Keeps the base subscriber's failure handling, then forwards only the message
                // text to the caller.
                super.onFailed(code,errCode, message, e);
                if(iGetAuthCodeCallBack != null){
                    iGetAuthCodeCallBack.onError(message);
                }
            }
        });
    }

    /**
     * Sends the user's code with the temp token, an empty second argument and the device name and
     * OS, then reports the next X-Temp-Token header. It uses RetrofitHelper.create, whereas
     * getDeviceToken uses tokenCreate and reads X-Device-Token instead.
     */
    @Override
    public void checkAuthCode(final Activity activity, String tempToken, String code, final IRequestCallBack<String> iCheckAuthCode) {
        if(activity != null&&activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;

            CheckSmsInput checkSmsInput = new CheckSmsInput();
            checkSmsInput.checkcode = code;
            baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).verifyCheckCode(tempToken, "", DeviceUtil.getDeviceName(), DeviceUtil.getDeviceOs(), checkSmsInput), new ProgressSubscriber<Response<String>>() {

                @Override
                protected void onSucceed(Response<String> response) {
                    if (iCheckAuthCode != null) {
                        String newTempToken = response.headers().get("X-Temp-Token");
                        iCheckAuthCode.onSuccess(newTempToken);
                    }
                }

                @Override
                protected void onFailed(int code,int errCode, String message, Throwable e) {
                    super.onFailed(code,errCode, message, e);
                    if (iCheckAuthCode != null) {
                        iCheckAuthCode.onError(message);
                    }
                }
            });
        }
    }
    /**
     * Only opens the area switch screen; this and goSwitchLanguage return no result and wait for
     * nothing.
     */
    @Override
    public void goSwitchArea(Activity activity) {
        Intent intent = new Intent(activity, AreaSwitchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void goSwitchLanguage(Activity activity) {
        Intent intent = new Intent(activity, LanguageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Restarting is left entirely to MainApplication.
     */
    @Override
    public void restartApp() {
        MainApplication.restartApplication();
    }

    @Override
    public void login(String phone, String psw, final Activity activity, final IRequestCallBack<String> iGetAuthCodeCallBack) {
        // The recheck flag is true only while userLoginWithOrg is running; each of the three
        // listener outcomes below clears it, so any new outcome must clear it too.
        UserDataManager.setIsRecheckDeviceToken(true);
        //请求中
        UserHelper.userLoginWithOrg(activity, true, null, LoginInput.createLoginInput(phone, psw), new UserHelper.OnInitUserLoginListener() {
            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                UserDataManager.setIsRecheckDeviceToken(false);
                // The finish event is posted before the callback and before navigation; the main
                // screen then receives last_login_role as the LAST_LOGIN_ROLE_ID extra, and the
                // current activity is finished so back does not return to it.
                EventUtil.post(UserEventCode.LOGIN_ACTIVITY_FINISH, null);
                //登录成功
                if (iGetAuthCodeCallBack != null) {
                    iGetAuthCodeCallBack.onSuccess("");
                }
                //登录后操作
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoadingDialog();
                }
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("LAST_LOGIN_ROLE_ID", loginOutput.last_login_role);
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onLoginSuccessNeedOrg(int code, LoginOutput loginOutput) {
                // Cleared before branching, so the flag is reset even for codes that open no
                // screen.
                UserDataManager.setIsRecheckDeviceToken(false);
                //操作后前往配置组织页面
                if (code == -1000) {
                    //1.需要加入组织
                    Bundle bd = new Bundle();
                    // The org-selection screen receives the account and password entered here
                    // under the keys account and psw.
                    bd.putString("account", phone);
                    bd.putString("psw", psw);

                    Intent intent = new Intent(activity, SelectOrgActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (code == -2000) {
                    //2.正在等待加入组织
                    Bundle bd = new Bundle();
                    bd.putString("account", phone);
                    bd.putString("psw", psw);
                    // The waiting-for-org case passes the same credentials plus the loginOutput
                    // parcelable to OrgJoinedActivity.
                    bd.putParcelable("loginOutput", loginOutput);

                    Intent intent = new Intent(activity, OrgJoinedActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                    activity.finish();
                }
                // Every need-org outcome reports an error to the caller. Code -3000 gives the
                // role-not-supported text, while -1000, -2000 and any other code give an empty
                // message. For codes other than -1000 and -2000, no screen opens and the activity
                // stays open.
                if (iGetAuthCodeCallBack != null) {
                    iGetAuthCodeCallBack.onError((code == -3000) ? activity.getString(R.string.user_role_not_support) : "");
                }
            }

            @Override
            public void onLoginFailed(int code, String errMsg) {
                //登录失败
                UserDataManager.setIsRecheckDeviceToken(false);
                // The failure message from UserHelper is passed through unchanged; the code
                // argument is not forwarded.
                if (iGetAuthCodeCallBack != null) {
                    iGetAuthCodeCallBack.onError(errMsg);
                }
            }
        });
    }

    /**
     * Uses tokenCreate for the user-info request. Unlike the activity-bound methods, both callback
     * paths call the callback without a null check, so callers must supply one.
     */
    @Override
    public void getUserInfo(final IRequestCallBack<UserInfo> iGetAuthCodeCallBack){
        Observable<UserInfoOutput> userInfoOutputObservable = RetrofitHelper.tokenCreate(UserService.class).getUserInfo();
        new HttpHelper().observable(userInfoOutputObservable)
                .subscriber(new ProgressSubscriber<UserInfoOutput>() {
                    @Override
                    protected void onSucceed(UserInfoOutput userInfoOutput) {
                        // The org id is reset to "" whenever user, belong_org or its id is
                        // missing, so an id from a previous account does not survive a fresh
                        // lookup.
                        if(userInfoOutput.user!= null && userInfoOutput.user.belong_org != null && userInfoOutput.user.belong_org.id != null) {
                            UserDataManager.setBelongOrgId(userInfoOutput.user.belong_org.id);
                        }else {
                            UserDataManager.setBelongOrgId("");
                        }
                        // Copies only contact and MFA fields into UserInfo; the rest of the output
                        // is not passed on.
                        UserInfo userInfo = new UserInfo();
                        userInfo.phone = userInfoOutput.user.phone;
                        userInfo.email = userInfoOutput.user.email;
                        userInfo.countryCode = userInfoOutput.user.country_code;
                        userInfo.mfa_method = userInfoOutput.user.mfa_method;
                        userInfo.mfa_email_enable = userInfoOutput.user.mfa_email_enable;
                        userInfo.mfa_sms_enable = userInfoOutput.user.mfa_sms_enable;
                        iGetAuthCodeCallBack.onSuccess(userInfo);
                    }

                    @Override
                    protected void onFailed(int code,int errCode, String message, Throwable e) {
                        super.onFailed(code,errCode, message, e);
                        iGetAuthCodeCallBack.onError(message);
                    }
                });
    }

    /**
     * Verifies the code like checkAuthCode but on the tokenCreate client, and keeps the
     * X-Device-Token header rather than a temp token.
     */
    @Override
    public void getDeviceToken(final String userName, final String psw, final String tempToken, final String code,  final IRequestCallBack<String> callBack) {
        CheckSmsInput smsInput = new CheckSmsInput();
        smsInput.checkcode = code;
        Observable<Response<String>> stringObservable = RetrofitHelper.tokenCreate(UserService.class).verifyCheckCode(tempToken, "", DeviceUtil.getDeviceName(), DeviceUtil.getDeviceOs(), smsInput);
        new HttpHelper().observable(stringObservable)
                .subscriber(new ProgressSubscriber<Response<String>>() {
                    @Override
                    protected void onFailed(int code,int errCode, String message, Throwable e) {
                        // No null check here either; callBack must be non-null.
                        super.onFailed(code,errCode, message, e);
                        callBack.onError(message);
                    }

                    @Override
                    protected void onSucceed(Response<String> stringResponse) {
                        String deviceToken = stringResponse.headers().get("X-Device-Token");
                        // Looks up the stored entity for the current user id. When there is none,
                        // a new entity is built from the given account, password, base URL and
                        // user id.
                        UserInfoEntity userInfoEntity = UserDataManager.getUserInfo(UserDataManager.getCurrentUserId());
                        if(userInfoEntity == null){
                            UserInfoEntity entity = new UserInfoEntity();
                            entity.account = userName;
                            entity.psw = psw;
                            entity.cloudDomain = UrlUtil.getBaseUrl();
                            entity.setUserId(UserDataManager.getCurrentUserId());

                            // A missing or empty device token saves nothing and reports "Update
                            // device token error"; otherwise the entity is written through
                            // updateOrInsertUserInfo before success is reported.
                            if(!StringUtils.isEmpty(deviceToken)){
                                entity.deviceToken = deviceToken;
                                UserDataManager.updateOrInsertUserInfo(entity);
                                callBack.onSuccess(deviceToken);
                            }else {
                                callBack.onError("Update device token error");
                            }
                        }else {
                            //如果有的情况下
                            if(!StringUtils.isEmpty(deviceToken)){
                                // An existing entity keeps all its other fields; only deviceToken
                                // is replaced before the write.
                                userInfoEntity.deviceToken = deviceToken;
                                //更新下
                                UserDataManager.updateOrInsertUserInfo(userInfoEntity);
                                callBack.onSuccess(deviceToken);
                            }else {
                                callBack.onError("Update device token error");
                            }
                        }

                    }
                });

    }

    /**
     * A two-outcome callback that carries a temp token plus a challenge on success, or a message
     * on error.
     */
    protected interface TextCheckCodeCallBack {
        void onSuccess(String tempToken, String code);

        void onError(String errorMessage);
    }

    @Override
    public void getCountrys(final IRequestCallBack<ArrayList<CountryListOutput>> callBack) {
        //请求国家列表
        Observable< ArrayList<CountryListOutput>> countryListOutputs = RetrofitHelper.create(UserService.class).getCountryList();
        // The country list is requested without the token client and passed to the callback as
        // received; callBack must be non-null.
        new HttpHelper().observable(countryListOutputs).subscriber(new ProgressSubscriber<ArrayList<CountryListOutput>>() {

                    @Override
                    protected void onSucceed(ArrayList<CountryListOutput> countryListOutputs) {
                        callBack.onSuccess(countryListOutputs);
                    }

                    @Override
                    protected void onFailed(int code, int errCode, String message, Throwable e) {
                        super.onFailed(code, errCode, message, e);
                        callBack.onError(message);
                    }
                });
    }

    @Override
    public String getPlatform() {
        // The value returned here is what getAreaStr matches against the url of each cached
        // platform.
        return LanguageConfig.getPlatform();
    }

    //当前平台对应的地区名称
    @Override
    public  String getAreaStr(){
        // Returns the Chinese name (name.zh) of the first cached platform whose url equals the
        // current platform, ignoring case; for example, platform "X" matches url "x". It returns
        // "" when there is no cache, no platform list, no current platform or no match, and it
        // skips entries whose name is null.
        String platForm = getPlatform();
        ItPlatformOutput.ItPlatformData platformOutput =  AppDataManager.getCachedPlatformService();
        if(platformOutput != null&&platformOutput.platforms != null&&platForm != null){
            for (ItPlatformOutput.ItPlatform platform  : platformOutput.platforms){
                if(platform.url.equalsIgnoreCase(platForm)&& platform.name!= null){
                    return platform.name.zh;
                }
            }
            return "";
        }else {
            return "";
        }
    }
}
