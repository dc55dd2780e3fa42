/*
 * Implements the login screen's operations by handing work to app helpers. It reads and saves
 * server addresses, lists saved accounts, runs password, static-code and MFA logins through
 * UserHelper, requests verification codes and opens follow-up screens. Each login hands UserHelper
 * a listener with three outcomes: success, success that still needs an organization step, and
 * failure. Failures go to loginErrorHandle, which may open a device-verification or phone/email
 * setup screen before it reports. For types 0 and 1, a verification code takes two requests: first
 * a text check code, whose temp token and code then sign the send request.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.common.http.interceptor.CommonHeaderInterceptor;
import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.helper.ThirdAccountHelper;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginMFAInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.entity.VendorIntegrationEntity;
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
import cn.com.garrivik.language.manager.StringManager;
import cn.com.garrivik.user.module.control.DeviceToken.ConfigUserPhoneEmailActivity;
import cn.com.garrivik.user.module.control.DeviceToken.DeviceTokenVerifyActivity;
import cn.com.garrivik.user.module.control.ModifyPswActivity;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.ILoginOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RequestCallBack;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.EncryptUtils;
import cn.yw.library.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LoginOperateImpl implements ILoginOperate {
    @Override
    public boolean isOnline() {
        return ThirdAccountHelper.isOnline();
    }

    @Override
    public String getBaseIp1() {
        return UrlUtil.getIp1();
    }

    @Override
    public String getBaseIp2() {
        return UrlUtil.getIp2();
    }

    @Override
    public void saveBaseIp(String ip) {
        UrlUtil.saveIp1(ip);
    }

    @Override
    public void saveBaseIp2(String ip) {
        UrlUtil.saveIp2(ip);
    }

    @Override
    public String getUserAccount() {
        // Returns the account of the current user record, or null when there is no current user.
        UserInfoEntity userInfoEntity = UserDataManager.getCurrentUserInfo();
        if (userInfoEntity != null) {
            return userInfoEntity.account;
        }
        return null;
    }

    @Override
    public List<String> getUserAccountList() {
        // Collapses stored user records to distinct account strings in first-seen order; for
        // example, records with accounts a, b, a give [a, b]. Returns null, not an empty list,
        // when the store yields null.
        List<UserInfoEntity> list = UserDataManager.getUserListInfo();
        if (list != null) {
            List<String> accList = new ArrayList<>();
            for (UserInfoEntity entity : list) {
                if (!accList.contains(entity.getAccount())) {
                    accList.add(entity.getAccount());
                }
            }
            return accList;
        }
        return null;
    }

    @Override
    public Bitmap getUserDefaultHeaderBitmap() {
        // Decodes the launcher icon from app resources and crops it into a round bitmap with
        // BitmapUtil.
        return BitmapUtil.toRoundBitmap(BitmapFactory.decodeResource(MainApplication.getContext().getResources(), R.mipmap.ic_launcher));
    }

    @Override
    public Bitmap getUserHeaderBitmap() {
        return null;
    }

    @Override
    public void userStaticCodeLogin(final Activity activity, final String phone, final String psw, final IRequestCallBack<String> loginCallBack) {
        // Both success paths hand the caller the whole LoginOutput serialized as JSON. Failures go
        // through loginErrorHandle with the caller's callback, as in userLogin.
        UserHelper.userStaticCodeLogin(activity, phone, psw, new UserHelper.OnInitUserLoginListener() {
            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                String result = new Gson().toJson(loginOutput);
                loginCallBack.onSuccess(String.valueOf(result));
            }

            @Override
            public void onLoginSuccessNeedOrg(int errorCode, LoginOutput loginOutput) {
                if (loginCallBack != null) {
                    String result = new Gson().toJson(loginOutput);
                    loginCallBack.onSuccess(String.valueOf(result));
                }
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                loginErrorHandle(errorCode, errorMsg, activity, phone, psw, loginCallBack);
            }
        });
    }

    @Override
    public void userMFALogin(final Activity activity, final String phone, final String psw, String auth_code, String auth_tmp_token, String second_auth_code, String second_auth_tmp_token, final IRequestCallBack<Integer> loginCallBack) {
        // The first and second factor each become an AuthObj that pairs a code with the temp token
        // it was issued under, and UserHelper receives both.
        LoginMFAInput.AuthObj auth = new LoginMFAInput.AuthObj();
        auth.code = auth_code;
        auth.tmpToken = auth_tmp_token;

        LoginMFAInput.AuthObj second_auth = new LoginMFAInput.AuthObj();
        second_auth.code = second_auth_code;
        second_auth.tmpToken = second_auth_tmp_token;
        UserHelper.userMFACodeLogin(activity, phone, psw, auth, second_auth, new UserHelper.OnInitUserLoginListener() {
            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                // Only full success shows the toast and closes the calling activity; the need-org
                // branch below just reports the role and leaves the activity open.
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(loginOutput.last_login_role);
                }
                ToastUtil.showToast(activity.getApplicationContext(), activity.getResources().getString(cn.com.garrivik.user.R.string.login_success));
                activity.finish();
            }

            @Override
            public void onLoginSuccessNeedOrg(int errorCode, LoginOutput loginOutput) {
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(loginOutput.last_login_role);
                }
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                loginErrorHandle(errorCode, errorMsg, activity, phone, psw, loginCallBack);
            }
        });
    }

    /**
     * 获取验证码
     * @param activity
     * @param phone
     * @param country_code
     */
    @Override
    public void getAuthCode(final Activity activity, String phone, String country_code, int type, IRequestCallBack<String> iGetAuthCodeCallBack) {

        // Only a BaseActivity can send requests here; any other activity, or null, makes the call
        // return without invoking the callback.
        if (activity != null && activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            // Types 0 and 1 first fetch a text check code, whose temp token and code then sign the
            // send request. Any other type sends straight away with a null token and code, so no
            // signature is made.
            if(type==0 || type==1) {
                getTextCheckCode(activity, new ForgetPswOperateImpl.TextCheckCodeCallBack() {
                    @Override
                    public void onSuccess(String X_Temp_Token, String checkCode) {
                        sendCheckCode(baseActivity, phone, country_code, type, X_Temp_Token, checkCode, iGetAuthCodeCallBack);
                    }

                    @Override
                    public void onError(String errorStr) {
                        iGetAuthCodeCallBack.onError(errorStr);
                    }
                });
            }else {
                sendCheckCode(baseActivity, phone, country_code, type, null, null, iGetAuthCodeCallBack);
            }
        }
    }

    /**
     * 获取字符文本验证码
     */
    private void getTextCheckCode(final Activity activity, final ForgetPswOperateImpl.TextCheckCodeCallBack iGetAuthCodeCallBack) {
        // Returns silently, without calling the callback, when the activity cannot send requests.
        if(activity == null || !(activity instanceof BaseActivity)){
            return;
        }
        final BaseActivity baseActivity = (BaseActivity)activity;

        GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
        getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
        getTempTokenInput.checkcode.text = new GetTempTokenInput.CheckcodeInput.TextInput();
        // Asks for a text-method check code with length 6 and type 3.
        getTempTokenInput.checkcode.method = "text";
        getTempTokenInput.checkcode.text.length = 6;
        getTempTokenInput.checkcode.text.type = 3;

        baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).getTextCheckCode(getTempTokenInput), new ProgressSubscriber<Response<GetTempTokenOutput>>() {
            @Override
            protected void onSucceed(Response<GetTempTokenOutput> t) {
                if (iGetAuthCodeCallBack != null) {
                    if (t.isSuccessful() && t.body() != null) {
                        // The temp token comes back in the X-Temp-Token response header and the
                        // check code in the body, and the callback receives both together. An
                        // unsuccessful or bodiless response reports the message that ApiException
                        // maps from the HTTP status.
                        String X_Temp_Token = t.headers().get("X-Temp-Token");
                        String checkCode = t.body().checkcode;
                        iGetAuthCodeCallBack.onSuccess(X_Temp_Token, checkCode);
                    } else {
                        iGetAuthCodeCallBack.onError(ApiException.getMsg(t.code()));
                    }
                }
            }

            @Override
            protected void onFailed(int type, int errorCode, String errorMsg, Throwable throwable) {
                // super.onFailed runs the subscriber's default failure handling before the
                // callback receives the message.
                super.onFailed(type, errorCode, errorMsg, throwable);
                if(iGetAuthCodeCallBack != null){
                    iGetAuthCodeCallBack.onError(errorMsg);
                }

            }
        });
    }

    private void sendCheckCode(final BaseActivity baseActivity, String phone, String country_code, int type, String X_Temp_Token, String checkCode, final IRequestCallBack<String> iGetAuthCodeCallBack){
        GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
        // Type 0 builds a phone request with country code and number. Every other type builds a
        // mail request and uses the phone argument as the email address. Both ask for a code of
        // length 6.
        if(type == 0) {
            getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            getTempTokenInput.checkcode.method = "phone";

            getTempTokenInput.checkcode.phone = new GetTempTokenInput.CheckcodeInput.PhoneInput();
            getTempTokenInput.checkcode.phone.length = 6;
            getTempTokenInput.checkcode.phone.type = 1;
            getTempTokenInput.checkcode.phone.country_code = country_code;
            getTempTokenInput.checkcode.phone.number = phone;
        }else {
            getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            getTempTokenInput.checkcode.method = "mail";

            getTempTokenInput.checkcode.mail = new GetTempTokenInput.CheckcodeInput.MailInput();
            getTempTokenInput.checkcode.mail.email = phone;
            getTempTokenInput.checkcode.mail.type = 1;
            getTempTokenInput.checkcode.mail.length = 6;
        }

        String signature = null;
        // The signature is the SHA-1 of phone followed by the SHA-1 of token plus check code, so
        // it is built only when both values exist. If either is null, the signature stays null and
        // is sent as null.
        if(X_Temp_Token != null && checkCode != null){
            signature = EncryptUtils.sha1Encrypt(phone + EncryptUtils.sha1Encrypt(X_Temp_Token + checkCode));
        }
        baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).getTempToken(X_Temp_Token, signature, checkCode, getTempTokenInput), new ProgressSubscriber<Response<GetTempTokenOutput>>() {
            @Override
            protected void onSucceed(Response<GetTempTokenOutput> t) {
                if (iGetAuthCodeCallBack != null) {
                    String tempToken=null;
                    if(t.isSuccessful()){
                        // On success the caller receives the new temp token, read from the
                        // X-Temp-Token header rather than the body.
                        tempToken = t.headers().get("X-Temp-Token");
                        iGetAuthCodeCallBack.onSuccess(tempToken);
                    }else {
                        String errorMsg = ApiException.getMsg(t.code());
                        iGetAuthCodeCallBack.onError(errorMsg);
                    }
                }
            }

            @Override
            protected void onFailed(int type, int errorCode, String errorMsg, Throwable throwable) {
                super.onFailed(type, errorCode, errorMsg, throwable);
                if (iGetAuthCodeCallBack != null) {
                    // Error code 100002 has its message replaced by the send_sms_frequent string
                    // resource; other codes pass the server message through.
                    if (errorCode == 100002) {
                        errorMsg = baseActivity.getString(R.string.send_sms_frequent);
                    }
                    iGetAuthCodeCallBack.onError(errorMsg);
                }
            }
        });
    }

    /**
     * 用户登录
     */
    @Override
    public void userLogin(final Activity activity, final String userName, final String pwd, final IRequestCallBack<Integer> loginCallBack) {
        // Builds the login input from user name and password and passes true and null to
        // userLoginWithOrg.
        UserHelper.userLoginWithOrg(activity, true, null, LoginInput.createLoginInput(userName, pwd), new UserHelper.OnInitUserLoginListener() {

            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                //登录成功后操作
                CommonHeaderInterceptor.needOrgHeader=true;
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(loginOutput.last_login_role);
                }

                // After the role is reported, shows a success toast and finishes the login
                // activity.
                ToastUtil.showToast(activity.getApplicationContext(), activity.getResources().getString(cn.com.garrivik.user.R.string.login_success));
                activity.finish();
            }

            @Override
            public void onLoginSuccessNeedOrg(int errorCode, LoginOutput loginOutput) {
                if (errorCode == -1000) {//未选择组织
                    Bundle bundle = new Bundle();
                    // Account and password travel as the extras "account" and "psw", so the target
                    // screen must read these same keys.
                    bundle.putString("account", userName);
                    bundle.putString("psw", pwd);

                    Intent intent = new Intent(activity, SelectOrgActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                } else if (errorCode == -2000) {
                    Bundle bundle = new Bundle();
                    bundle.putString("account", userName);
                    bundle.putString("psw", pwd);
                    // For -2000 the LoginOutput also goes along as a Parcelable, so
                    // OrgJoinedActivity receives the login result.
                    bundle.putParcelable("loginOutput", loginOutput);

                    Intent intent = new Intent(activity, OrgJoinedActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                if (loginCallBack != null) {
                    // The callback always gets onError in this branch, even after a screen was
                    // started. Only -3000 carries a message (user_role_not_support); every other
                    // code gets an empty string.
                    loginCallBack.onError(errorCode == -3000 ? activity.getString(R.string.user_role_not_support) : "");
                }
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                loginErrorHandle(errorCode, errorMsg, activity, userName, pwd, loginCallBack);
            }
        });
    }

    /**
     * Chooses the failure handling by code. Codes 1 and 2 open device verification, and the three
     * missing-contact codes open phone/email setup; in these cases the callback gets an empty
     * message. Any other code passes errorMsg through.
     */
    private void loginErrorHandle(int errorCode, String errorMsg, Activity activity, String userName, String pwd, IRequestCallBack<?> loginCallBack) {
        if (errorCode == 1 || errorCode == 2) {//设备验证
            gotoDeviceTokenCheck(activity, userName, pwd);
            if (loginCallBack != null) {
                loginCallBack.onError("");
            }
            // Returning here skips the final errorMsg report, so the caller never sees the server
            // message for these codes.
            return;
        }else if (errorCode == UserHelper.VerifyUserPhoneAndEmailError.PHONE_NOT_EXIST) {

            // A missing phone sets only phoneOnly and a missing email sets only emailOnly; when
            // both are missing, both flags are false.
            gotoConfigPhoneAndEmail(activity, userName, pwd, true, false);
            if (loginCallBack != null) {
                loginCallBack.onError("");
            }
            return;

        } else if (errorCode == UserHelper.VerifyUserPhoneAndEmailError.EMAIL_NOT_EXIST) {

            gotoConfigPhoneAndEmail(activity, userName, pwd, false, true);
            if (loginCallBack != null) {
                loginCallBack.onError("");
            }
            return;

        } else if (errorCode == UserHelper.VerifyUserPhoneAndEmailError.EMAIL_AND_PHONT_NOT_EXIST) {

            gotoConfigPhoneAndEmail(activity, userName, pwd, false, false);
            if (loginCallBack != null) {
                loginCallBack.onError("");
            }
            return;

        }

        if (loginCallBack != null) {
            loginCallBack.onError(errorMsg);
        }
    }

    /**
     * 跳转手机邮箱设置界面
     * @param activity
     * @param userName
     * @param pwd
     * @param phoneOnly
     * @param emailOnly
     */
    private void gotoConfigPhoneAndEmail(Activity activity, String userName, String pwd, boolean phoneOnly, boolean emailOnly) {
        // Credentials go as "user_name" and "pwd", which differ from the "account" and "psw" keys
        // used for the organization screens.
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        bundle.putString("pwd", pwd);
        bundle.putBoolean("phoneOnly", phoneOnly);
        bundle.putBoolean("emailOnly", emailOnly);
        Intent intent = new Intent(activity, ConfigUserPhoneEmailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转验证设备界面
     * @param activity
     * @param userName
     * @param pwd
     */
    private void gotoDeviceTokenCheck(Activity activity, String userName, String pwd) {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        bundle.putString("pwd", pwd);

        Intent intent = new Intent(activity, DeviceTokenVerifyActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转强制修改密码界面
     * @param activity
     */
    private void gotoResetPassword(final Activity activity) {
        Bundle bundle = new Bundle();
        // The modify-password screen's title and message come from the reset_password and
        // password_expire resources.
        bundle.putString("PASSWORD_REGULAR_TITLE", activity.getResources().getString(R.string.reset_password));
        bundle.putString("PASSWORD_REGULAR_MESSAGE", activity.getResources().getString(R.string.password_expire));

        Intent intent = new Intent(activity, ModifyPswActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转主界面
     * @param activity
     * @param umMessage
     */
    @Override
    public void goMainActivity(Activity activity,String umMessage,int roleId) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The um_msg extra is added only for a non-empty message, while the role id is always
        // attached under LAST_LOGIN_ROLE_ID.
        if (!TextUtils.isEmpty(umMessage)) {
            intent.putExtra("um_msg", umMessage);
        }
        intent.putExtra("LAST_LOGIN_ROLE_ID",roleId);
        activity.startActivity(intent);
    }

    @Override
    public void goSwitchArea(Activity activity) {
        activity.startActivity(new Intent(activity, AreaSwitchActivity.class));
    }

    @Override
    public String getPlatform() {
        return LanguageConfig.getPlatform();
    }

    @Override
    public void retryGetSdk(final RequestCallBack<Object> requestCallBack) {
        // Restarts SDK initialization and forwards its success or failure unchanged to the given
        // callback, which may be null.
        SDKInitHelper.getInstance().startInit(new RequestCallBack<VendorIntegrationEntity>() {
            @Override
            public void onSucceed(VendorIntegrationEntity vendorIntegrationEntity) {
                if(requestCallBack!=null) {
                    requestCallBack.onSucceed(vendorIntegrationEntity);
                }
            }

            @Override
            public void onFailed(int type, int errCode, String errMsg, Throwable throwable) {
                if(requestCallBack!=null) {
                    requestCallBack.onFailed(type, errCode, errMsg, throwable);
                }
            }
        });
    }

    @Override
    public void restartApp() {
        MainApplication.restartApplication();
    }

    @Override
    public String getAreaStr() {
        // Finds the cached platform whose url equals the current platform, ignoring case. Returns
        // its English name when the current language is "en" and its Chinese name otherwise.
        // Returns an empty string when nothing is cached, the platform is null or no entry
        // matches; an entry with a null name is skipped.
        String platform = getPlatform();
        ItPlatformOutput.ItPlatformData itPlatformData = AppDataManager.getCachedPlatformService();
        if(itPlatformData!=null && itPlatformData.platforms!=null && platform!=null){
            for(ItPlatformOutput.ItPlatform item: itPlatformData.platforms){
                if(item.url.equalsIgnoreCase(platform) && item.name!=null){
                    if("en".equals(StringManager.getInstance().getCurrentLanguage())) {
                        return item.name.en;
                    }else {
                        return item.name.zh;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void goSwitchLanguage(Activity activity) {
        activity.startActivity(new Intent(activity, LanguageActivity.class));
    }

    @Override
    public boolean isDeviceCheck() {
        // Returns the value of UserHelper.isSkipDeviceCheck directly.
        return UserHelper.isSkipDeviceCheck();
    }

    @Override
    public void setDeviceCheck(boolean isDeviceCheck) {
        UserHelper.setDeviceCheck(isDeviceCheck);
    }

    @Override
    public void setNeedAddOrgHeader(boolean need) {
        // Writes the same static flag that a successful userLogin sets to true.
        CommonHeaderInterceptor.needOrgHeader=need;
    }

    @Override
    public void goDiagnosePage(Activity activity, String umMessage){
        // Starts MainActivity like goMainActivity, but without the LAST_LOGIN_ROLE_ID extra.
        Intent intent = new Intent(activity, MainActivity.class);
        if (!TextUtils.isEmpty(umMessage)) {
            intent.putExtra("um_msg", umMessage);
        }
        activity.startActivity(intent);
    }

    @Override
    public boolean isDidiPlatform() {
        return AppDataManager.isDidiPlatform();
    }
}
