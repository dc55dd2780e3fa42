/*
 * Runs the account login flow and what follows it. A login request (password, static code,
 * multi-factor or token exchange) stores the returned token, user id and last organization through
 * UserDataManager, may check the device against the user's MFA settings, then enters an
 * organization and reports through OnInitUserLoginListener. Control passes from callback to
 * callback: loginSuccessNext picks an organization for loginSuccessLoginOrg, whose success saves
 * the user record and runs initSDK and loginSdk, while an API failure falls back to loadOrgList.
 * CommonHeaderInterceptor.needOrgHeader is cleared before account requests and set again once an
 * organization request or user-info call runs. Helpers also build password-rule messages, open the
 * reset screen and search authorization lists.
 */
package cn.com.garrivik.app.module.main.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.com.garrivik.app.common.http.interceptor.CommonHeaderInterceptor;
import cn.com.garrivik.app.helper.ThirdAccountHelper;
import cn.com.garrivik.app.model.api.bean.org.LoginOrgOutput;
import cn.com.garrivik.app.model.api.bean.org.OrgAuthOutput;
import cn.com.garrivik.app.model.api.bean.user.DeviceTokenVerifyOutput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginMFAInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.ModifyEmailInput;
import cn.com.garrivik.app.model.api.bean.user.ModifyPhoneInput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.service.OrgService;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbUserInfoHelper;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.com.garrivik.user.module.control.ModifyPswActivity;
import cn.com.garrivik.user.module.control.model.PasswordRulesModel;
import cn.com.garrivik.user.module.control.register.RoleSelectDialog;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.NetUtil;
import cn.yw.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UserHelper {
    public static final String TAG = "UserHelper";

    /**
     * These codes are passed as errorCode to onLoginSuccessNeedOrg to say why no organization was
     * entered: none is available, one must be chosen, or the last role fails
     * RoleSelectDialog.RoleType.roleIsValid.
     */
    public static final int RET_CODE_NO_ORG = -1000;        //登录成功，没有组织
    public static final int RET_CODE_SELECT_ORG = -2000;    //登录成功，有组织但需要选择组织
    public static final int RET_CODE_ROLE_NOT_SUPPORT = -3000; //该版本不支持该角色

    /**
     * Shared by all login paths. onLoginSuccess may get a null LoginOutput (after a token
     * exchange), or an output still needing MFA (from userStaticCodeLogin). onLoginSuccessNeedOrg
     * gets one of the RET_CODE values. onLoginFailed gets a server ret_code, an HTTP status, -1 or
     * a VerifyDeviceError code, with a message.
     */
    public static interface OnInitUserLoginListener {
        void onLoginSuccess(LoginOutput loginOutput);

        void onLoginSuccessNeedOrg(int errorCode, LoginOutput loginOutput);

        void onLoginFailed(int errorCode, String message);
    }

    /**
     * Used by updatePhone and updateEmail; onFailed receives the retCode that ProgressSubscriber
     * reports, not its errorCode.
     */
    public static interface UpdateUserInfoListener {
        void onSuccess();

        void onFailed(int errCode, String message);
    }

    /**
     * Read by isSkipDeviceCheck only when ThirdAccountHelper.isOnline() is true; being private and
     * not assigned in this class, it keeps its default of false, so online accounts go through
     * device verification.
     */
    private static boolean onlineSkipDeviceCheck;
    /**
     * When true, initSDK reports success at once, skipping loginSdk, so the IM credentials are not
     * saved and the organization cache is not cleared.
     */
    public static boolean skipSdkLogin;

    /**
     * 是否跳过设备验证
     */
    public static boolean isSkipDeviceCheck() {
        // Order of precedence: the isDidiPlatform capability flag wins, then the online flag, and
        // only otherwise the stored preference.
        if (AppDataManager.isDidiPlatform()) {
            CapabilityConfig captyConfig = CapabilityConfig.sharedInstance();
            // A two_factor_capacity of 0 means skip; any other value means the device must be
            // verified.
            return captyConfig.two_factor_capacity == 0;
        }
        if (ThirdAccountHelper.isOnline()) {
            return onlineSkipDeviceCheck;
        }
        // With no saved value the default is true, so device checks are skipped until
        // setDeviceCheck(false) is stored.
        return SPHelper.getBooleanData("skip_device_check_key", true);
    }

    /**
     * 设置是否跳过设备验证
     */
    public static void setDeviceCheck(boolean skipDeviceCheck) {
        // The stored value is consulted only when neither the isDidiPlatform branch nor the online
        // branch of isSkipDeviceCheck applies.
        SPHelper.saveBooleanData("skip_device_check_key", skipDeviceCheck);
    }

    /**
     * 设备认证错误码
     */
    public class VerifyDeviceError {
        /**
         * Error codes delivered to VerifyDeviceListener.onFailed. DEVICE_TOKEN_ERROR is sent when
         * the server refuses the device or when mfa_method is 2 and no recheck is pending.
         */
        public static final int DEVICE_TOKEN_EMPTY = 1; //device_token为空
        public static final int DEVICE_TOKEN_ERROR = 2; //device_token 验证失败
    }

    /**
     * 验证用户的手机号和邮箱是否配置
     */
    public class VerifyUserPhoneAndEmailError {
        /**
         * verifyUserPhoneAndEmail reports every missing-contact case with
         * EMAIL_AND_PHONT_NOT_EXIST, whichever channel is actually missing.
         */
        public static final int PHONE_NOT_EXIST = 2000001;//手机号未配置
        public static final int EMAIL_NOT_EXIST = 2000002;//邮箱未配置
        public static final int EMAIL_AND_PHONT_NOT_EXIST = 2000003;//手机号和邮箱都未配置
    }

    /**
     * Receives the full user record on success, so verifyDeviceToken can read mfa_method without a
     * second request.
     */
    public interface VerifyUserPhoneAndEmailListener {
        void onSuccess(UserInfoOutput.UserOutput user);

        void onFailed(int errCode, String message);
    }

    /**
     * Result of verifyDeviceToken. A server or network failure arrives here with the retCode that
     * ProgressSubscriber gives.
     */
    public interface VerifyDeviceListener {
        void onSuccess();

        void onFailed(int errCode, String message);
    }

    /**
     * 换取token后进入上次登录的组织，失败时改用账号密码登录
     */
    public static void exchangeToken(Activity activity, boolean coverSwitchOrg, String orgId, LoginInput loginInput, OnInitUserLoginListener onInitUserLoginListener) {
        // The exchange request goes out without the organization header. The flag becomes true
        // again only when verifyUserPhoneAndEmail or loginSuccessLoginOrg runs.
        CommonHeaderInterceptor.needOrgHeader = false;
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        // Only a BaseActivity exposes lifecycleSubject. Binding to DESTROY ends the subscription
        // with the screen; a null or plain Activity leaves the request unbound.
        if (activity != null && activity instanceof BaseActivity) {
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        // The raw Response<String> is kept because the new token arrives in the X-Auth-Token
        // header, not in the body.
        Observable<Response<String>> response = RetrofitHelper.tokenCreate(UserService.class).exchangeToken();
        HttpHelper httpHelper = new HttpHelper().observable(response);
        if (lifecycleSubject != null) {
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<Response<String>>() {
            @Override
            public void onSucceed(Response<String> output) {
                if (output.isSuccessful()) {
                    String token = output.headers().get("X-Auth-Token");
                    UserDataManager.saveCurrentToken(token);
                    // loginInput must have its password identity filled in, or these reads throw a
                    // NullPointerException. The values are only carried into the fallback and
                    // organization steps.
                    final String account = loginInput.auth.identity.password.user.name;
                    final String psw = loginInput.auth.identity.password.user.password;
                    if (UserHelper.isSkipDeviceCheck()) {
                        //跳过设备验证，直接进入组织
                        String lastLoginOrgId = UserDataManager.getLoginOrgId();
                        if (TextUtils.isEmpty(lastLoginOrgId)) {
                            onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_NO_ORG, null);
                        } else {
                            exchangeTokenLoadOrgAuth(lastLoginOrgId, coverSwitchOrg, account, psw, onInitUserLoginListener, activity);
                        }
                    } else {
                        // The user id comes from storage, because the exchange response body is
                        // never parsed for one.
                        UserHelper.verifyDeviceToken(UserDataManager.getCurrentUserId(), account, token, new VerifyDeviceListener() {
                            @Override
                            public void onSuccess() {
                                String lastLoginOrgId = UserDataManager.getLoginOrgId();
                                if (TextUtils.isEmpty(lastLoginOrgId)) {
                                    onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_NO_ORG, null);
                                } else {
                                    exchangeTokenLoadOrgAuth(lastLoginOrgId, coverSwitchOrg, account, psw, onInitUserLoginListener, activity);
                                }
                            }

                            @Override
                            public void onFailed(int errCode, String message) {
                                onInitUserLoginListener.onLoginFailed(errCode, message);
                            }
                        });
                    }
                } else {
                    // A non-2xx exchange falls back to a full password login, with orgId null and
                    // coverSwitchOrg false. The caller's values are not carried over, so
                    // loginSuccessNext picks the organization from the login response.
                    UserHelper.userLoginWithOrg(activity, false, null, loginInput, onInitUserLoginListener);
                }
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                // A transport or API failure takes the same fallback, after ProgressSubscriber's
                // own failure handling has run.
                UserHelper.userLoginWithOrg(activity, false, null, loginInput, onInitUserLoginListener);
            }
        });
    }

    /**
     * The body is passed as null. loginSuccessLoginOrg then skips saving the user record and login
     * time, and initSDK reads the IM credentials from storage instead of a response.
     */
    private static void exchangeTokenLoadOrgAuth(String orgId, boolean coverSwitchOrg, String account, String psw, OnInitUserLoginListener onInitUserLoginListener, Activity activity) {
        loginSuccessLoginOrg(activity, coverSwitchOrg, orgId, account, psw, null, onInitUserLoginListener);
    }

    /**
     * 验证用户邮箱和手机号
     */
    private static void verifyUserPhoneAndEmail(VerifyUserPhoneAndEmailListener listener) {
        // getUserInfo runs with the organization header on, and the flag stays true afterwards for
        // later requests.
        CommonHeaderInterceptor.needOrgHeader = true;
        Observable<UserInfoOutput> response = RetrofitHelper.tokenCreate(UserService.class).getUserInfo();
        new HttpHelper().observable(response).subscriber(new ProgressSubscriber<UserInfoOutput>() {
            @Override
            protected void onSucceed(UserInfoOutput output) {
                // For mfa_method 2, having at least one of email or phone is enough. Only both
                // being empty fails.
                if (output.user.mfa_method == 2) {
                    if (StringUtils.isEmpty(output.user.email) && StringUtils.isEmpty(output.user.phone)) {
                        listener.onFailed(VerifyUserPhoneAndEmailError.EMAIL_AND_PHONT_NOT_EXIST, MainApplication.getContext().getString(R.string.account_phone_and_email_not_set));
                        return;
                    }
                }
                // For mfa_method 1, each enabled channel needs its contact. Example: phone set,
                // email empty, mfa_email_enable 1, mfa_sms_enable 0. isEmailMfaSet and
                // isPhoneMfaSet are false and isNoMfaEnabled is false, so this fails. With both
                // enable flags other than 1 it succeeds, because isNoMfaEnabled is true.
                if (output.user.mfa_method == 1) {
                    boolean isEmailMfaNotSet = output.user.mfa_email_enable == 1 && StringUtils.isEmpty(output.user.email);
                    boolean isPhoneMfaNotSet = output.user.mfa_sms_enable == 1 && StringUtils.isEmpty(output.user.phone);
                    // If neither contact is set, mfa_method 1 fails even when no channel is
                    // enabled.
                    if (!StringUtils.isEmpty(output.user.phone) || !StringUtils.isEmpty(output.user.email)) {
                        boolean isEmailMfaSet = output.user.mfa_email_enable == 1 && !isEmailMfaNotSet;
                        boolean isPhoneMfaSet = output.user.mfa_sms_enable == 1 && !isPhoneMfaNotSet;
                        boolean isNoMfaEnabled = output.user.mfa_email_enable != 1 && output.user.mfa_sms_enable != 1;
                        if (isEmailMfaSet || isPhoneMfaSet || isNoMfaEnabled) {
                            listener.onSuccess(output.user);
                            return;
                        } else {
                            listener.onFailed(VerifyUserPhoneAndEmailError.EMAIL_AND_PHONT_NOT_EXIST, MainApplication.getContext().getString(R.string.account_phone_and_email_not_set));
                            return;
                        }
                    } else {
                        listener.onFailed(VerifyUserPhoneAndEmailError.EMAIL_AND_PHONT_NOT_EXIST, MainApplication.getContext().getString(R.string.account_phone_and_email_not_set));
                        return;
                    }
                }
                // Reached for any other mfa_method, such as 0, and for mfa_method 2 when a contact
                // exists; no contact check is applied.
                listener.onSuccess(output.user);
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                // retCode, not errorCode, is forwarded. The log line joins retCode and message
                // with no separator.
                listener.onFailed(retCode, message);
                Log.e("UserInfo", retCode + "" + message);
            }
        });
    }

    /**
     * 验证设备DeviceToken
     */
    public static void verifyDeviceToken(final String userId, final String userName, final String authToken, final VerifyDeviceListener verifyDeviceListener) {
        // The contact check runs first, so a user lacking a required email or phone fails before
        // any device request is made.
        verifyUserPhoneAndEmail(new VerifyUserPhoneAndEmailListener() {
            @Override
            public void onSuccess(UserInfoOutput.UserOutput user) {
                // With no recheck pending, mfa_method 0 passes without a request, 2 fails with
                // DEVICE_TOKEN_ERROR, and any other value asks the server. A pending recheck
                // always asks the server, whatever the method.
                if (!UserDataManager.isRecheckDeviceToken()) {//是否需要重新验证设备
                    if (user.mfa_method == 0) {
                        verifyDeviceListener.onSuccess();
                        return;
                    } else if (user.mfa_method == 2) {
                        verifyDeviceListener.onFailed(VerifyDeviceError.DEVICE_TOKEN_ERROR, MainApplication.getContext().getString(R.string.account_device_auth_error));
                    } else {
                        doVerifyDeviceToken(userId, userName, authToken, verifyDeviceListener);
                    }
                } else {
                    doVerifyDeviceToken(userId, userName, authToken, verifyDeviceListener);
                }
            }

            @Override
            public void onFailed(int errCode, String message) {
                verifyDeviceListener.onFailed(errCode, message);
            }
        });
    }

    private static void doVerifyDeviceToken(String userId, String userName, String authToken, final VerifyDeviceListener verifyDeviceListener) {
        // The device token is looked up per user id. The value found is sent with the auth token,
        // unchanged.
        String deviceToken = UserDataManager.getDeviceTokenByUserId(userId);
        new HttpHelper().observable(genVerifyDeviceTokenObservable(authToken, deviceToken)).subscriber(new ProgressSubscriber<Response<DeviceTokenVerifyOutput>>() {
            @Override
            protected void onSucceed(Response<DeviceTokenVerifyOutput> response) {
                // On 2xx the body's authorize_enable decides, and a false value fails with
                // DEVICE_TOKEN_ERROR. A non-2xx status is reported as code -1, with a message
                // looked up from that status.
                if (response.isSuccessful()) {
                    if (response.body().authorize_enable) {
                        verifyDeviceListener.onSuccess();
                    } else {
                        verifyDeviceListener.onFailed(VerifyDeviceError.DEVICE_TOKEN_ERROR, MainApplication.getContext().getString(R.string.account_device_auth_error));
                    }
                } else {
                    String message = ApiException.getMsg(response.code());
                    verifyDeviceListener.onFailed(-1, message);
                }
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                verifyDeviceListener.onFailed(retCode, message);
            }
        });
    }

    public static void updatePhone(String phone, String userId, String checkcode, String country_code, final UpdateUserInfoListener listener) {
        // The current stored token is passed explicitly. On success the response text is ignored
        // and only onSuccess is called.
        new HttpHelper().observable(genModifiPhoneObservable(UserDataManager.getCurrentToken(), userId, checkcode, phone, country_code)).subscriber(new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String result) {
                listener.onSuccess();
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                listener.onFailed(retCode, message);
            }
        });
    }

    public static void updateEmail(String email, String userId, String checkcode, final UpdateUserInfoListener listener) {
        // Same pattern as updatePhone, but for email; there is no country code.
        new HttpHelper().observable(genModifiEmailObservable(UserDataManager.getCurrentToken(), userId, checkcode, email)).subscriber(new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String result) {
                listener.onSuccess();
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                listener.onFailed(retCode, message);
            }
        });
    }

    /**
     * 静态码登录
     */
    public static void userStaticCodeLogin(Activity activity, String account, String staticCode, OnInitUserLoginListener onUserStaticCodeLoginListener) {
        // Cleared so the static-code login goes out without the organization header; set again in
        // loginSuccessLoginOrg.
        CommonHeaderInterceptor.needOrgHeader = false;
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        if (activity != null && activity instanceof BaseActivity) {
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        Observable<Response<LoginOutput>> response = UserDataManager.userStaticCodeLogin(account, staticCode);
        HttpHelper httpHelper = new HttpHelper().observable(response);
        if (lifecycleSubject != null) {
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<Response<LoginOutput>>() {
            @Override
            protected void onSucceed(Response<LoginOutput> output) {
                if (output.isSuccessful()) {
                    String token = output.headers().get("X-Auth-Token");
                    // The declared type is LoginOutput, but the code also checks for a JSONObject
                    // body at runtime, where the server's error details and password rules arrive.
                    // A null body, or one of any other type, reaches no listener call.
                    Object loginOutput = output.body();
                    if (loginOutput != null && loginOutput instanceof LoginOutput) {
                        LoginOutput loginOutputT =(LoginOutput)loginOutput;
                        // Only mfa_method exactly 0 with a null mfa completes the login here.
                        // Token, user id and last organization are saved, then loginSuccessNext
                        // runs with coverSwitchOrg true. Any other output goes straight to
                        // onLoginSuccess with nothing saved.
                        if (loginOutputT.mfa_method != null && loginOutputT.mfa_method == 0 && loginOutputT.mfa == null) {
                            UserDataManager.saveCurrentToken(token);
                            UserDataManager.saveCurrentUserId(loginOutputT.admin.id);
                            UserDataManager.saveSwitchOrgId(loginOutputT.last_login_org);
                            UserDataManager.saveloginOrgId(loginOutputT.last_login_org);
                            // The static code stands in as the password. saveUserInfo later stores
                            // it in the psw field of the user record.
                            LoginInput loginInput = LoginInput.createLoginInput(account, staticCode);
                            loginSuccessNext(activity, null, true, output, loginInput, onUserStaticCodeLoginListener);
                        } else {
                            onUserStaticCodeLoginListener.onLoginSuccess((LoginOutput) loginOutput);
                        }
                    } else if (loginOutput != null && loginOutput instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) loginOutput;
                        try {
                            // ret_code stays -1 when the JSON lacks it, and
                            // ApiException.getMsg(-1) supplies the message.
                            int ret_code = -1;
                            if (jsonObject.has("ret_code")) {
                                ret_code = jsonObject.getInt("ret_code");
                            }
                            String message = ApiException.getMsg(ret_code);
                            // A missing length or strength inside data throws a JSONException,
                            // which the catch reports as code -1.
                            if (jsonObject.has("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                final int length = data.getInt("length");
                                final int strength = data.getInt("strength");
                                // Example: getMsg text plus passwordRegular(8, 2) gives the error
                                // text, then the minimum-length sentence formatted with 8, then
                                // the strength-2 sentence.
                                message += passwordRegular(length, strength);
                                final String finalMessage = message;
                                // activity must be non-null here. The dialog is shown and
                                // onLoginFailed is called at once, without waiting for a button.
                                // The reset button opens ModifyPswActivity with the token from
                                // this failed response.
                                new android.app.AlertDialog.Builder(activity).setMessage(message).setTitle(activity.getResources().getString(cn.com.garrivik.user.R.string.tips)).setPositiveButton(R.string.reset_password, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        gotoResetPassword(activity, length, strength, token);
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                                onUserStaticCodeLoginListener.onLoginFailed(ret_code, finalMessage);
                            } else {
                                onUserStaticCodeLoginListener.onLoginFailed(ret_code, message);
                            }
                        } catch (JSONException e) {
                            onUserStaticCodeLoginListener.onLoginFailed(-1, e.getLocalizedMessage());
                        }

                    }
                } else {
                    // For a non-2xx status, the HTTP code is used both as the reported code and as
                    // the key for the message.
                    String errorMessage = ApiException.getMsg(output.code());
                    onUserStaticCodeLoginListener.onLoginFailed(output.code(), errorMessage);
                }
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                onUserStaticCodeLoginListener.onLoginFailed(retCode, message);
            }
        });
    }

    /**
     * MFA(多因子)登录
     */
    public static void userMFACodeLogin(Activity activity, String account, String password, LoginMFAInput.AuthObj mfaAuth, LoginMFAInput.AuthObj mfaAuthExtra, OnInitUserLoginListener onUserStaticCodeLoginListener) {
        // Cleared so the MFA login goes out without the organization header, as in the other login
        // entry points.
        CommonHeaderInterceptor.needOrgHeader = false;
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        if (activity != null && activity instanceof BaseActivity) {
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        Observable<Response<LoginOutput>> response = UserDataManager.userMFALogin(account, password, mfaAuth, mfaAuthExtra);
        HttpHelper httpHelper = new HttpHelper().observable(response);
        if (lifecycleSubject != null) {
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<Response<LoginOutput>>() {
            @Override
            protected void onSucceed(final Response<LoginOutput> output) {
                if (output.isSuccessful()) {
                    // Declared final because the dialog's reset callback uses this header token.
                    final String token = output.headers().get("X-Auth-Token");
                    Object loginOutput = output.body();
                    // Unlike the static-code path, any LoginOutput body is accepted here. Token,
                    // user id and last organization are saved before organization selection,
                    // without checking mfa_method.
                    if (loginOutput != null && loginOutput instanceof LoginOutput) {
                        LoginOutput loginOutputT =(LoginOutput)loginOutput;
                        UserDataManager.saveCurrentToken(token);
                        UserDataManager.saveCurrentUserId(loginOutputT.admin.id);
                        UserDataManager.saveSwitchOrgId(loginOutputT.last_login_org);
                        UserDataManager.saveloginOrgId(loginOutputT.last_login_org);
                        // The password entered by the user is what saveUserInfo will store after
                        // the organization login succeeds.
                        LoginInput loginInput = LoginInput.createLoginInput(account, password);
                        loginSuccessNext(activity, null, true, output, loginInput, onUserStaticCodeLoginListener);

                    } else if (loginOutput != null && loginOutput instanceof JSONObject) {
                        // Same JSON error handling as the static-code path: ret_code defaults to
                        // -1, and a data object with rules triggers the reset dialog.
                        JSONObject jsonObject = (JSONObject) loginOutput;
                        try {
                            int ret_code = -1;
                            if (jsonObject.has("ret_code")) {
                                ret_code = jsonObject.getInt("ret_code");
                            }
                            String message = ApiException.getMsg(ret_code);
                            if (jsonObject.has("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                final int length = data.getInt("length");
                                final int strength = data.getInt("strength");
                                message += passwordRegular(length, strength);
                                final String finalMessage = message;
                                new android.app.AlertDialog.Builder(activity).setMessage(message).setTitle(activity.getResources().getString(cn.com.garrivik.user.R.string.tips)).setPositiveButton(R.string.reset_password, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        gotoResetPassword(activity, length, strength, token);
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                                onUserStaticCodeLoginListener.onLoginFailed(ret_code, finalMessage);
                            } else {
                                onUserStaticCodeLoginListener.onLoginFailed(ret_code, message);
                            }
                        } catch (JSONException e) {
                            onUserStaticCodeLoginListener.onLoginFailed(-1, e.getLocalizedMessage());
                        }

                    }
                } else {
                    // HTTP status used as both code and message key, as in the other login
                    // methods.
                    String errorMessage = ApiException.getMsg(output.code());
                    onUserStaticCodeLoginListener.onLoginFailed(output.code(), errorMessage);
                }
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                onUserStaticCodeLoginListener.onLoginFailed(retCode, message);
            }
        });
    }

    private static Observable<Response<GetTempTokenOutput>> genTeamTokenObservable() {
        // Builds a request with checkcode.method "text". It uses RetrofitHelper.create rather than
        // tokenCreate.
        GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
        getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
        getTempTokenInput.checkcode.method = "text";
        return RetrofitHelper.create(UserService.class).getTextCheckCode(getTempTokenInput);
    }

    /**
     * Fills a ModifyPhoneInput and passes the token as an explicit argument, so the request
     * carries whatever token the caller gives.
     */
    private static Observable<String> genModifiPhoneObservable(String token, String userId, String checkcode, String phone, String country_code) {
        ModifyPhoneInput modifyPhoneInput = new ModifyPhoneInput();
        modifyPhoneInput.checkcode = checkcode;
        modifyPhoneInput.phone = phone;
        modifyPhoneInput.country_code = country_code;
        return RetrofitHelper.create(UserService.class).modifyPhone(token, userId, modifyPhoneInput);

    }

    /**
     * Same as the phone builder, for email.
     */
    private static Observable<String> genModifiEmailObservable(String token, String userId, String checkcode, String email) {
        ModifyEmailInput modifyEmailInput = new ModifyEmailInput();
        modifyEmailInput.checkcode = checkcode;
        modifyEmailInput.email = email;
        return RetrofitHelper.create(UserService.class).modifyEmail(token, userId, modifyEmailInput);

    }

    /**
     * Both the auth token and the stored device token go to the verification call as given.
     */
    private static Observable<Response<DeviceTokenVerifyOutput>> genVerifyDeviceTokenObservable(String authToken, String deviceToken) {
        return RetrofitHelper.create(UserService.class).verifyDeviceToken(authToken, deviceToken);
    }

    private static void loginErrorHandle() {
    }

    /**
     * 账号登录后进入组织
     */
    public static void userLoginWithOrg(final Activity activity, final boolean coverSwitchOrg, final String orgId, final LoginInput loginInput, final OnInitUserLoginListener onInitUserLoginListener) {
        // Cleared before the password login; loginSuccessLoginOrg sets it again once the
        // organization step runs.
        CommonHeaderInterceptor.needOrgHeader = false;
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        if (activity != null && activity instanceof BaseActivity) {
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        // The LoginInput is sent unchanged; its nested password identity is read again later for
        // saving and device checks.
        Observable<Response<LoginOutput>> response = UserDataManager.loadUserLogin(loginInput);
        HttpHelper httpHelper = new HttpHelper().observable(response);
        if (lifecycleSubject != null) {
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<Response<LoginOutput>>() {
            @Override
            public void onSucceed(Response<LoginOutput> output) {
                if (output.isSuccessful()) {
                    Object loginOutputObject = output.body();
                    final String token = output.headers().get("X-Auth-Token");
                    if (loginOutputObject != null && loginOutputObject instanceof LoginOutput) {
                        LoginOutput loginOutputT =(LoginOutput)loginOutputObject;
                        // Token, user id and both organization ids are stored before device
                        // verification, so they remain stored even if verification then fails.
                        UserDataManager.saveCurrentToken(token);

                        UserDataManager.saveCurrentUserId(loginOutputT.admin.id);
                        UserDataManager.saveloginOrgId(loginOutputT.last_login_org);
                        UserDataManager.saveSwitchOrgId(loginOutputT.last_login_org);
                        // When device checks are skipped, the flow goes straight to organization
                        // selection with the caller's orgId and coverSwitchOrg.
                        if (UserHelper.isSkipDeviceCheck()) {
                            loginSuccessNext(activity, orgId, coverSwitchOrg, output, loginInput, onInitUserLoginListener);
                        } else {
                            // Verification uses the user id from this response, not the stored
                            // one. It reads the account name from loginInput.
                            verifyDeviceToken(loginOutputT.admin.id, loginInput.auth.identity.password.user.name, token, new VerifyDeviceListener() {
                                @Override
                                public void onSuccess() {
                                    loginSuccessNext(activity, orgId, coverSwitchOrg, output, loginInput, onInitUserLoginListener);
                                }

                                @Override
                                public void onFailed(int errCode, String message) {
                                    onInitUserLoginListener.onLoginFailed(errCode, message);
                                }
                            });

                        }
                    } else if (loginOutputObject != null && loginOutputObject instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) loginOutputObject;
                        try {
                            int ret_code = -1;
                            if (jsonObject.has("ret_code")) {
                                ret_code = jsonObject.getInt("ret_code");
                            }
                            String message = ApiException.getMsg(ret_code);
                            if (jsonObject.has("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                final int length = data.getInt("length");
                                final int strength = data.getInt("strength");
                                // For ret_code 110518 the rule sentence is left off the message,
                                // but the reset dialog is still shown.
                                if (ret_code != 110518) {
                                    message += passwordRegular(length, strength);
                                }
                                final String finalMessage = message;
                                // Requires a non-null activity. The failure is reported right
                                // after show(), whichever button is pressed later.
                                new android.app.AlertDialog.Builder(activity).setMessage(message).setTitle(activity.getResources().getString(cn.com.garrivik.user.R.string.tips)).setPositiveButton(R.string.reset_password, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        gotoResetPassword(activity, length, strength, token);
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                                onInitUserLoginListener.onLoginFailed(ret_code, finalMessage);
                            } else {
                                onInitUserLoginListener.onLoginFailed(ret_code, message);
                            }
                        } catch (JSONException e) {
                            onInitUserLoginListener.onLoginFailed(-1, e.getLocalizedMessage());
                        }

                    } else {
                        String message = ApiException.getMsg(output.code());
                        onInitUserLoginListener.onLoginFailed(output.code(), message);
                    }
                } else {
                    String message = ApiException.getMsg(output.code());
                    onInitUserLoginListener.onLoginFailed(output.code(), message);
                }
            }

            // Network or API errors surface through retCode, after ProgressSubscriber's own
            // handling.
            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                onInitUserLoginListener.onLoginFailed(retCode, message);
            }
        });
    }

    public static String passwordRegular(int length, int strength) {
        // The minimum-length sentence is formatted with length. At most one strength sentence is
        // appended for values 1 to 5; any other value, such as 0 or 7, adds nothing. The case
        // order does not matter, because each case breaks.
        String message = String.format(MainApplication.getContext().getResources().getString(R.string.password_regular_min_length), length);
        switch (strength) {
            case 1:
                message += MainApplication.getContext().getResources().getString(R.string.password_regular_error_1);
                break;
            case 2:
                message += MainApplication.getContext().getResources().getString(R.string.password_regular_error_2);
                break;
            case 5:
                message += MainApplication.getContext().getResources().getString(R.string.password_regular_error_5);
                break;
            case 4:
                message += MainApplication.getContext().getResources().getString(R.string.password_regular_error_4);
                break;
            case 3:
                message += MainApplication.getContext().getResources().getString(R.string.password_regular_error_3);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Starts with the minimum-length sentence, then appends a sentence for each positive count, in
     * the order upper, lower, digit, special. Example: min_upper 1, min_digit 2, others 0 gives
     * the length text, then the upper text with 1, then the digit text with 2.
     */
    public static String passwordRegular(PasswordRulesModel passwordRulesModel) {
        String message = String.format(MainApplication.getContext().getResources().getString(R.string.password_regular_min_length), passwordRulesModel.password_min_length);
        StringBuilder messageBuild = new StringBuilder();
        if (passwordRulesModel.password_min_upper > 0) {
            String finalMessageUpper = String.format(MainApplication.getContext().getResources().getString(R.string.password_regular_error_11), passwordRulesModel.password_min_upper);
            messageBuild.append(finalMessageUpper);
        }

        if (passwordRulesModel.password_min_lower > 0) {
            String finalMessageLower = String.format(MainApplication.getContext().getResources().getString(R.string.password_regular_error_22), passwordRulesModel.password_min_lower);
            messageBuild.append(finalMessageLower);
        }

        if (passwordRulesModel.password_min_digit > 0) {
            String finalMessageDigit = String.format(MainApplication.getContext().getResources().getString(R.string.password_regular_error_33), passwordRulesModel.password_min_digit);
            messageBuild.append(finalMessageDigit);
        }

        if (passwordRulesModel.password_min_special > 0) {
            String finalMessageDigit = String.format(MainApplication.getContext().getResources().getString(R.string.password_regular_error_44), passwordRulesModel.password_min_special);
            messageBuild.append(finalMessageDigit);
        }
        message += messageBuild.toString();
        return message;
    }

    private static void gotoResetPassword(Activity activity, int length, int strength, String token) {
        Bundle bundle = new Bundle();
        // A length of 0 is stored as 5 in the bundle, while the message below still formats the
        // raw 0.
        bundle.putInt("PASSWORD_REGULAR_LENGTH", length == 0 ? 5 : length);
        bundle.putInt("PASSWORD_REGULAR_STRENGTH", strength);
        // The title string is prefixed to the same rule text shown in the login error dialog.
        String message = activity.getResources().getString(R.string.password_regular_title) + passwordRegular(length, strength);
        bundle.putString("PASSWORD_REGULAR_MESSAGE", message);
        bundle.putString("PASSWORD_REGULAR_TITLE", activity.getResources().getString(R.string.reset_password));
        // The token is the one from the failed login's header, not the one stored in
        // UserDataManager.
        bundle.putString("PASSWORD_REGULAR_AUTH_TOKEN", token);
        Intent intent = new Intent(activity, ModifyPswActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * body.body() must be non-null. A non-empty orgId skips every check, including the role check,
     * and loads that organization directly. Otherwise the choice rests on last_login_org and
     * orgauths.
     */
    public static void loginSuccessNext(final Activity activity, String orgId, boolean coverSwitchOrg, Response<LoginOutput> body, LoginInput loginInput, OnInitUserLoginListener onInitUserLoginListener) {
        boolean goLoadOrg = true;
        String firstLoadOrgId = null;
        LoginOutput loginOutput = body.body();
        if (TextUtils.isEmpty(orgId)) {
            // A null last_login_org and the string "0" are treated the same: no previous
            // organization.
            if (loginOutput.last_login_org == null || StringUtils.equalsIgnoreCase(loginOutput.last_login_org, "0")) {
                if (ArrayUtils.isNotEmpty(loginOutput.orgauths)) {
                    // On the isDidiPlatform branch, the first orgauth with a non-null org and a
                    // non-empty id is chosen. Example: [null, {org.id "12"}] gives firstLoadOrgId
                    // "12". Other builds always ask the user to select.
                    if (AppDataManager.isDidiPlatform()) {
                        //滴滴版取第一组织的orgId
                        for (LoginOutput.OrgAuth orgAuth : loginOutput.orgauths) {
                            if (orgAuth != null && orgAuth.org != null && !StringUtils.isEmpty(orgAuth.org.id)) {
                                firstLoadOrgId = orgAuth.org.id;
                                break;
                            }
                        }
                        // If every entry lacks a usable id, fall back to asking the user to select
                        // an organization.
                        if (firstLoadOrgId == null) {
                            goLoadOrg = false;
                            onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_SELECT_ORG, loginOutput);
                        }
                    } else {
                        goLoadOrg = false;
                        onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_SELECT_ORG, loginOutput);
                    }
                } else {
                    goLoadOrg = false;
                    // No authorizations at all means RET_CODE_NO_ORG, and the LoginOutput is still
                    // passed for the caller.
                    onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_NO_ORG, loginOutput);
                }
            } else {
                if (AppDataManager.isDidiPlatform()) {
                    // With a previous organization, only the isDidiPlatform build checks
                    // last_login_role; an invalid role stops with RET_CODE_ROLE_NOT_SUPPORT.
                    if (!RoleSelectDialog.RoleType.roleIsValid(loginOutput.last_login_role)) {
                        goLoadOrg = false;
                        onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_ROLE_NOT_SUPPORT, loginOutput);
                    }
                }
            }
        }
        if (goLoadOrg) {
            String account = loginInput.auth.identity.password.user.name;
            String psw = loginInput.auth.identity.password.user.password;
            // Precedence: caller's orgId, then the first usable orgauth, then last_login_org.
            String flodOrgId = !TextUtils.isEmpty(orgId) ? orgId : firstLoadOrgId != null ? firstLoadOrgId : loginOutput.last_login_org;
            loadOrgAuth(flodOrgId, coverSwitchOrg, body, account, psw, onInitUserLoginListener, activity);
        }
    }

    private static void loginSuccessLoginOrg(Activity activity, final boolean coverSwitchOrg, final String orgId, final String account, final String psw, final Response<LoginOutput> body, final OnInitUserLoginListener onInitUserLoginListener) {
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        if (activity != null && activity instanceof BaseActivity) {
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        // Logs in to the chosen organization using the token already stored.
        Observable<LoginOrgOutput> loginOrgOutputObservable = RetrofitHelper.tokenCreate(OrgService.class).loginOrg(orgId);
        HttpHelper httpHelper = new HttpHelper().observable(loginOrgOutputObservable);
        if (lifecycleSubject != null) {
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<LoginOrgOutput>() {
            @Override
            protected void onSucceed(LoginOrgOutput output) {
                // The header flag is restored, the token-error flag cleared and the login state
                // set before any saving, for both fresh logins and token exchange.
                CommonHeaderInterceptor.needOrgHeader = true;
                UserDataManager.setAuthTokenError(false);
                UserDataManager.setIsLogin(true);
                // Only a fresh login has a body. Its headers supply the token and device token,
                // and its admin record supplies the id and name. After a token exchange (null
                // body) nothing is saved again.
                if (body != null) {
                    LoginOutput loginOutput = body.body();
                    String userId = loginOutput.admin.id;
                    String token = body.headers().get("X-Auth-Token");
                    String deviceToken = body.headers().get("X-Device-Token");

                    UserDataManager.saveCurrentUserId(userId);
                    UserDataManager.saveCurrentToken(token);
                    // Stores the organization actually entered; this may differ from the
                    // last_login_org saved during login.
                    UserDataManager.saveloginOrgId(orgId);

                    saveUserInfo(userId, account, psw, loginOutput.admin.name, deviceToken);
                    // The login time is recorded only when coverSwitchOrg is true. The static-code
                    // and MFA paths pass true, and the exchange fallback passes false.
                    if (coverSwitchOrg) {
                        UserDataManager.saveLoginTime(System.currentTimeMillis());
                    }
                }

                initSDK(body, onInitUserLoginListener);
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                // The header flag is restored even on failure, so later requests carry the
                // organization header.
                CommonHeaderInterceptor.needOrgHeader = true;
                // An ApiException with the network available means the server rejected the
                // organization. The user's organization list is then checked instead. Offline or
                // other errors go straight to onLoginFailed.
                if (NetUtil.checkNet(MainApplication.getContext()) && e instanceof ApiException) {
                    //无法获取登录组织拉取组织列表
                    loadOrgList(body != null ? (LoginOutput) body.body() : null, onInitUserLoginListener);
                } else {
                    onInitUserLoginListener.onLoginFailed(retCode, message);
                }
            }
        });
    }

    /**
     * 加载组织授权信息
     */
    private static void loadOrgAuth(final String orgId, final boolean coverSwitchOrg, final Response<LoginOutput> returnUser, final String account, final String psw, final OnInitUserLoginListener onInitUserLoginListener, Activity activity) {
        loginSuccessLoginOrg(activity, coverSwitchOrg, orgId, account, psw, returnUser, onInitUserLoginListener);
    }

    /**
     * 拉取用户的组织列表，判断是否有可选组织
     */
    private static void loadOrgList(final LoginOutput loginOutput, final OnInitUserLoginListener onInitUserLoginListener) {
        // getUserInfo runs with the organization header on, since the login failure branch set it
        // just before.
        Observable<UserInfoOutput> userInfoObservable = RetrofitHelper.tokenCreate(UserService.class).getUserInfo();
        new HttpHelper().observable(userInfoObservable).subscriber(new ProgressSubscriber<UserInfoOutput>() {
            @Override
            protected void onSucceed(final UserInfoOutput output) {
                // The belonging organization id is stored, or an empty string when any part of the
                // path is missing, so a stale value is not kept.
                if (output.user != null && output.user.belong_org != null && output.user.belong_org.id != null) {
                    UserDataManager.setBelongOrgId(output.user.belong_org.id);
                } else
                    UserDataManager.setBelongOrgId("");
                final List<UserInfoOutput.UserOutput.OrgOutput> orgOutputList = output != null && output.user != null && output.user.org != null
                        ? output.user.org : new ArrayList<UserInfoOutput.UserOutput.OrgOutput>();
                // The first organization with expire_enable 0 and status "normal" is enough for
                // RET_CODE_SELECT_ORG. Example: [{expire_enable 1}, {expire_enable 0, "normal"}]
                // matches the second. No match, or an empty list, gives RET_CODE_NO_ORG.
                for (UserInfoOutput.UserOutput.OrgOutput orgOutput : orgOutputList) {
                    if (orgOutput.expire_enable == 0 && "normal".equals(orgOutput.status)) {
                        onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_SELECT_ORG, loginOutput);
                        return;
                    }
                }
                onInitUserLoginListener.onLoginSuccessNeedOrg(RET_CODE_NO_ORG, loginOutput);
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
                // The null check lets this callback run without a listener; the failure is then
                // only handled by ProgressSubscriber.
                if (onInitUserLoginListener != null)
                    onInitUserLoginListener.onLoginFailed(retCode, message);
            }
        });
    }

    private static void initSDK(Response<LoginOutput> body, OnInitUserLoginListener onInitUserLoginListener) {

        // The early return reports success without saving IM credentials or clearing the
        // organization cache, both of which loginSdk would do.
        if (skipSdkLogin || AppDataManager.isDidiPlatform()) {
            if (onInitUserLoginListener != null)
                onInitUserLoginListener.onLoginSuccess(body != null ? body.body() : null);
            return;
        }

        String im_account = null;
        String im_psw = null;
        LoginOutput loginOutput = null;
        // A fresh login takes the IM credentials from im_userinfo, which stay null if it is
        // missing. After a token exchange the stored values are read, and loginOutput stays null.
        if (body != null) {
            loginOutput = body.body();
            if (loginOutput != null && loginOutput.im_userinfo != null) {
                im_account = loginOutput.im_userinfo.userid;
                im_psw = loginOutput.im_userinfo.password;
            }
        } else {
            //从本地取出IM账号信息
            im_account = UserDataManager.getCurrentIMAccount();
            im_psw = UserDataManager.getCurrentIMPsw();
        }
        loginSdk(im_account, im_psw, loginOutput, onInitUserLoginListener);
    }

    private static void loginSdk(String im_account, String im_psw, final LoginOutput loginOutput, final OnInitUserLoginListener onInitUserLoginListener) {
        // Null values do not overwrite previously stored IM credentials.
        if (im_account != null) {
            UserDataManager.saveCurrentIMAccount(im_account);
        }
        if (im_psw != null) {
            UserDataManager.saveCurrentIMPwd(im_psw);
        }
        // The cache-clear request is only started here. Success is reported at once, without
        // waiting for it.
        startClearOrgCache();
        if (onInitUserLoginListener != null) {
            onInitUserLoginListener.onLoginSuccess(loginOutput);
        }
    }

    /**
     * 查看登录的组织是否在组织列表中
     */
    public static boolean existInAuthList(String orgId, List<OrgAuthOutput> orgAuthOutputList) {
        // A null or empty list gives false, as does a null orgId, because equals(null) is false.
        if (ArrayUtils.isEmpty(orgAuthOutputList)) return false;

        for (OrgAuthOutput orgAuthOutput : orgAuthOutputList) {
            if (ArrayUtils.isNotEmpty(orgAuthOutput.authorizations)) {
                for (OrgAuthOutput.AuthOutput authOutput : orgAuthOutput.authorizations) {
                    // org_id is compared by its string form, so a numeric org_id 15 matches orgId
                    // "15".
                    if (String.valueOf(authOutput.org_id).equals(orgId)) return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取第一个非空的授权
     */
    public static OrgAuthOutput.AuthOutput getTopAuth(List<OrgAuthOutput> orgAuthOutputList) {
        // Entries with empty authorization lists, and null authorizations, are skipped; null is
        // returned only when none remain.
        if (ArrayUtils.isEmpty(orgAuthOutputList)) return null;

        for (OrgAuthOutput orgAuthOutput : orgAuthOutputList) {
            if (ArrayUtils.isNotEmpty(orgAuthOutput.authorizations)) {
                for (OrgAuthOutput.AuthOutput authOutput : orgAuthOutput.authorizations) {
                    if (authOutput != null) return authOutput;
                }
            }
        }
        return null;
    }

    /**
     * 清除组织相关的缓存
     */
    private static void startClearOrgCache() {
        // The result is ignored; a failure only triggers ProgressSubscriber's default handling.
        Observable<String> observable = RetrofitHelper.tokenCreate(OrgService.class).clearOrgCache();
        new HttpHelper().observable(observable).subscriber(new ProgressSubscriber<String>() {
            @Override
            public void onSucceed(String result) {
            }

            @Override
            protected void onFailed(int errorCode, int retCode, String message, Throwable e) {
                super.onFailed(errorCode, retCode, message, e);
            }
        });
    }

    private static void saveUserInfo(String userId, String account, String psw, String name, String deviceToken) {
        // An existing record for this user id is updated in place, or a new one created. Every
        // listed field is overwritten, including account and psw.
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);
        if (userInfoEntity == null) {
            userInfoEntity = new UserInfoEntity();
        }
        userInfoEntity.userId = userId;
        userInfoEntity.account = account;
        userInfoEntity.psw = psw;
        userInfoEntity.fullName = name;
        userInfoEntity.deviceToken = deviceToken;
        // The login time is stored as a millisecond string, unlike saveLoginTime, which takes the
        // long value.
        userInfoEntity.lastLoginTime = String.valueOf(System.currentTimeMillis());
        UserDataManager.loginSuccessSave(userInfoEntity);
    }

    public static boolean hasSaveAccountAndPsw() {
        UserInfoEntity userInfoEntity = UserDataManager.getCurrentUserInfo();
        // True only when a current user record exists with both account and psw non-empty;
        // saveUserInfo is what fills them after an organization login.
        if (userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.account) || TextUtils.isEmpty(userInfoEntity.psw)) {
            return false;
        }
        return true;
    }
}
