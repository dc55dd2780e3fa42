/*
 * Runs the registration, login and password-reset flows behind IRegisterNextOperate. Each network
 * method fills a request bean, builds a UserService call through RetrofitHelper and hands it to
 * the host BaseActivity's sendHttpRequestAutoCancel with a ProgressSubscriber whose
 * onSucceed/onFailed results go to an IRequestCallBack. Successful registrations that return a
 * user id are saved locally through UserDataManager.updateOrInsertUserInfo. Login goes to
 * UserHelper.userLoginWithOrg, and its result codes either open an organisation, device-token or
 * phone/email screen before reporting an error, or report success directly.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.PasswordRulesOutput;
import cn.com.garrivik.app.model.api.bean.user.RegisterInput;
import cn.com.garrivik.app.model.api.bean.user.UserRegisterOutput;
import cn.com.garrivik.app.model.api.bean.user.UserResetPswInput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.user.control.OrgJoinedActivity;
import cn.com.garrivik.app.module.user.control.SelectOrgActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.user.module.control.DeviceToken.ConfigUserPhoneEmailActivity;
import cn.com.garrivik.user.module.control.DeviceToken.DeviceTokenVerifyActivity;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterNextOperate;
import cn.com.garrivik.user.module.control.model.PasswordRulesModel;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;

/**
 * Declares no fields, so calls share no state here; what lasts between calls lives in
 * UserDataManager and in the extras handed to the screens this class starts.
 */
public class RegisterNextOperateImpl implements IRegisterNextOperate {

    /**
     * 注册
     */
    @Override
    public void userRegister(Activity activity, final String phone, final String password, String tempToken, final String checkcode, int method, final String deviceToken, final IRequestCallBack<Void> registerCallBack) {
        // A null activity or one that is not a BaseActivity makes the method return at once, with
        // no request sent and neither onSuccess nor onError called on registerCallBack.
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            final RegisterInput input = new RegisterInput();
            input.user = new RegisterInput.UserInput();
            // The caller's method code is shifted by one for the server, so 0 is sent as 1 and 1
            // as 2; any other value leaves input.user.method at whatever RegisterInput.UserInput
            // gives it.
            if (method == 0) {
                input.user.method = 1;
            } else if (method == 1) {
                input.user.method = 2;
            }
            // The phone argument is sent as the account name, and the same value is stored later
            // as the local account.
            input.user.name = phone;
            input.user.password = password;
            input.user.checkcode = checkcode;
            // tempToken travels as a separate argument to register, next to the body, not inside
            // the RegisterInput bean.
            Observable<UserRegisterOutput> request = RetrofitHelper.create(UserService.class).register(tempToken, input);
            baseActivity.sendHttpRequestAutoCancel(request, new ProgressSubscriber<UserRegisterOutput>() {
                @Override
                protected void onSucceed(UserRegisterOutput output) {
                    // The local save sits inside the callback null check, so with a null
                    // registerCallBack a successful registration is not written to UserDataManager
                    // either.
                    if (registerCallBack != null) {
                        // A user record is stored only when the reply carries a user with a
                        // non-empty id; nickName comes from the server's user.name, while
                        // deviceToken is the value the caller passed in, not one read from the
                        // reply.
                        if (output != null && output.user != null && !TextUtils.isEmpty(output.user.id)) {
                            UserInfoEntity userInfo = new UserInfoEntity();
                            userInfo.account = phone;
                            userInfo.nickName = output.user.name;
                            userInfo.deviceToken = deviceToken;
                            userInfo.userId = output.user.id;
                            UserDataManager.updateOrInsertUserInfo(userInfo);
                        }
                        // onSuccess is called whether or not the record was saved, so a reply
                        // without a user id still counts as success for the caller.
                        registerCallBack.onSuccess(null);
                    }
                }

                @Override
                protected void onFailed(int type, int errorCode, String errorMsg, Throwable throwable) {
                    // The base ProgressSubscriber failure handling runs first, then errorMsg as
                    // given is passed on unchanged.
                    super.onFailed(type, errorCode, errorMsg, throwable);
                    if (registerCallBack != null) {
                        registerCallBack.onError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 工程注册
     */
    @Override
    public void engineerRegister(final String targetUserName, Activity activity, final String name, final String password, final String country_code, String org_name, String tempToken, final String checkcode, int method, String countryCode, final IRequestCallBack<Void> registerCallBack) {
        // Same guard and method mapping as userRegister; targetUserName is sent as the full name
        // and country_code as the country code.
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            final RegisterInput input = new RegisterInput();
            input.user = new RegisterInput.UserInput();
            if (method == 0) {
                input.user.method = 1;
            } else if (method == 1) {
                input.user.method = 2;
            }
            input.user.name = name;
            input.user.password = password;
            input.user.checkcode = checkcode;
            input.user.fullname = targetUserName;
            input.user.country_code = country_code;
            // Unlike userRegister, the reply is wrapped in a Retrofit Response so its headers can
            // be read, and the device name and OS from DeviceUtil go with the request.
            Observable<Response<UserRegisterOutput>> request = RetrofitHelper.create(UserService.class)
                    .engineerRegister(tempToken, DeviceUtil.getDeviceName(), DeviceUtil.getDeviceOs(), input);
            baseActivity.sendHttpRequestAutoCancel(request, new ProgressSubscriber<Response<UserRegisterOutput>>() {
                @Override
                protected void onSucceed(Response<UserRegisterOutput> baseOutputAppResponse) {
                    if (registerCallBack != null) {
                        UserRegisterOutput output = baseOutputAppResponse.body();
                        // This endpoint's id sits at the top level of the body (output.id), not
                        // under output.user as in userRegister.
                        if (output != null && !TextUtils.isEmpty(output.id)) {
                            UserInfoEntity userInfo = new UserInfoEntity();
                            userInfo.account = name;
                            // Both account and nickName take the name typed at registration, since
                            // no server-side name is read here.
                            userInfo.nickName = name;
                            // The device token comes from the X-Device-Token response header; if
                            // the header is missing, the OkHttp Headers lookup yields null and
                            // null is stored.
                            userInfo.deviceToken = baseOutputAppResponse.headers().get("X-Device-Token");
                            userInfo.userId = output.id;
                            UserDataManager.updateOrInsertUserInfo(userInfo);
                        }
                        registerCallBack.onSuccess(null);
                    }
                }

                @Override
                protected void onFailed(int type, int errorCode, String errorMsg, Throwable throwable) {
                    super.onFailed(type, errorCode, errorMsg, throwable);
                    if (registerCallBack != null) {
                        registerCallBack.onError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 定制工程注册
     */
    @Override
    public void customRegister(String fullname, Activity activity, String name, String password, String country_code, String org_name,
                                                String tempToken, String checkcode, int method, String verification,IRequestCallBack<Void> registerCallBack) {
        // Follows engineerRegister step for step, except that it also sends org_name and calls the
        // customRegister endpoint.
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            final RegisterInput input = new RegisterInput();
            input.user = new RegisterInput.UserInput();
            if (method == 0) {
                input.user.method = 1;
            } else if (method == 1) {
                input.user.method = 2;
            }
            input.user.name = name;
            input.user.password = password;
            input.user.checkcode = checkcode;
            // org_name is set only on this path; the other registration methods leave it unset.
            input.user.org_name = org_name;
            input.user.country_code = country_code;
            input.user.fullname = fullname;
            Observable<Response<UserRegisterOutput>> request = RetrofitHelper.create(UserService.class)
                    .customRegister(tempToken, DeviceUtil.getDeviceName(), DeviceUtil.getDeviceOs(), input);
            baseActivity.sendHttpRequestAutoCancel(request, new ProgressSubscriber<Response<UserRegisterOutput>>() {
                @Override
                protected void onSucceed(Response<UserRegisterOutput> baseOutputAppResponse) {
                    if (registerCallBack != null) {
                        UserRegisterOutput output = baseOutputAppResponse.body();
                        if (output != null && !TextUtils.isEmpty(output.id)) {
                            UserInfoEntity userInfo = new UserInfoEntity();
                            userInfo.account = name;
                            userInfo.nickName = name;
                            // As in engineerRegister, the stored device token is the
                            // X-Device-Token header value, not a caller argument.
                            userInfo.deviceToken = baseOutputAppResponse.headers().get("X-Device-Token");
                            userInfo.userId = output.id;
                            UserDataManager.updateOrInsertUserInfo(userInfo);
                        }
                        registerCallBack.onSuccess(null);
                    }
                }

                @Override
                protected void onFailed(int type, int errorCode, String errorMsg, Throwable throwable) {
                    super.onFailed(type, errorCode, errorMsg, throwable);
                    if (registerCallBack != null) {
                        registerCallBack.onError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 用户登录
     */
    @Override
    public void userLogin(final Activity mContext, final String userName, final String pwd, final IRequestCallBack<Void> iLoginCallBack) {
        // The arguments true and null are passed to userLoginWithOrg as they stand; the listener
        // below turns each outcome into a callback and, for some codes, a new screen.
        UserHelper.userLoginWithOrg(mContext, true, null, LoginInput.createLoginInput(userName, pwd),
                new UserHelper.OnInitUserLoginListener() {

                    @Override
                    public void onLoginSuccess(LoginOutput loginOutput) {
                        if (null != iLoginCallBack) {

                            iLoginCallBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onLoginSuccessNeedOrg(int code, LoginOutput loginOutput) {
                        // -1000 opens SelectOrgActivity and -2000 opens OrgJoinedActivity; both
                        // get the account and password under "account" and "psw", and
                        // OrgJoinedActivity also gets the LoginOutput as a Parcelable.
                        if (code == -1000) { //需要选择机构

                            Bundle bundle = new Bundle();
                            bundle.putString("account", userName);
                            bundle.putString("psw", pwd);
                            Intent intent = new Intent(mContext, SelectOrgActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (code == -2000) {

                            Bundle bundle = new Bundle();
                            bundle.putString("account", userName);
                            bundle.putString("psw", pwd);
                            bundle.putParcelable("loginOutput", loginOutput);
                            Intent intent = new Intent(mContext, OrgJoinedActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                        // onError is called after any navigation above, with the code as text, so
                        // -1000 yields "-1000"; only -3000 is swapped for the
                        // user_role_not_support string.
                        if (null != iLoginCallBack) {

                            String errorMsg = code + "";
                            if (code == -3000) {
                                errorMsg = mContext.getString(R.string.user_role_not_support);
                            }
                            iLoginCallBack.onError(errorMsg);
                        }
                    }

                    @Override
                    public void onLoginFailed(int code, String errorMsg) {

                        // Codes 1 and 2 both open the device-token check, and the caller receives
                        // onError with an empty message, not errorMsg.
                        if (code == 1 || code == 2) {
                            gotoDeviceTokenCheck(mContext, userName, pwd);
                            if (iLoginCallBack != null) {
                                iLoginCallBack.onError("");
                            }
                        } else if (code == UserHelper.VerifyUserPhoneAndEmailError.PHONE_NOT_EXIST) { //仅配置手机号
                            gotoConfigPhoneAndEmail(mContext, userName, pwd, true, false);
                            if (iLoginCallBack != null) {
                                iLoginCallBack.onError("");
                            }
                        } else if (code == UserHelper.VerifyUserPhoneAndEmailError.EMAIL_NOT_EXIST) { //仅配置邮箱
                            gotoConfigPhoneAndEmail(mContext, userName, pwd, false, true);
                            if (iLoginCallBack != null) {
                                iLoginCallBack.onError("");
                            }
                        } else if (code == UserHelper.VerifyUserPhoneAndEmailError.EMAIL_AND_PHONT_NOT_EXIST) { //配置手机号和邮箱
                            gotoConfigPhoneAndEmail(mContext, userName, pwd, false, false);
                            if (iLoginCallBack != null) {
                                iLoginCallBack.onError("");
                            }
                        } else {
                            if (iLoginCallBack != null) {
                                iLoginCallBack.onError(errorMsg);
                            }
                        }
                    }

                });
    }

    /**
     * 更新手机号邮箱
     *
     * @param mContext
     * @param userName
     * @param pwd
     * @param phoneOnly 更新手机号
     * @param emailOnly 更新邮箱
     */
    private void gotoConfigPhoneAndEmail(Activity mContext, String userName, String pwd, boolean phoneOnly, boolean emailOnly) {
        // These extras use the keys "user_name" and "pwd", not the "account"/"psw" keys used for
        // the organisation screens, so each target screen must read its own set.
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        bundle.putString("pwd", pwd);
        // At most one flag is true for a given call: (true,false) for phone only, (false,true) for
        // email only, (false,false) for both.
        bundle.putBoolean("phoneOnly", phoneOnly);
        bundle.putBoolean("emailOnly", emailOnly);
        Intent intent = new Intent(mContext, ConfigUserPhoneEmailActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 设备信任
     */
    private void gotoDeviceTokenCheck(Activity mContext, String userName, String pwd) {
        // Uses the same "user_name"/"pwd" keys as gotoConfigPhoneAndEmail, with no extra flags.
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        bundle.putString("pwd", pwd);
        Intent intent = new Intent(mContext, DeviceTokenVerifyActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 修改密码
     *
     * @param name
     * @param password
     * @param tempToken
     * @param checkcode
     * @param updatePswCallBack
     */
    @Override
    public void updatePsw(final Activity activity, String name, String password, String tempToken, String checkcode, int method, final IRequestCallBack<Void> updatePswCallBack) {
        // Same BaseActivity guard and 0→1, 1→2 method mapping as the registration methods; the
        // name, new password and check code go into a UserResetPswInput.
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            UserResetPswInput input = new UserResetPswInput();
            input.user = new UserResetPswInput.UserInput();
            if (method == 0) {
                input.user.method = 1;
            } else if (method == 1) {
                input.user.method = 2;
            }
            input.user.name = name;
            input.user.password = password;
            input.user.checkcode = checkcode;
            // The body is declared as String, so the result checks below branch on the runtime
            // type of the body.
            Observable<Response<String>> request = RetrofitHelper.create(UserService.class).resetPsw(tempToken, input);
            baseActivity.sendHttpRequestAutoCancel(request, new ProgressSubscriber<Response<String>>() {
                @Override
                protected void onSucceed(Response<String> response) {
                    // A 2xx status alone is not enough: a String body means success, a JSONObject
                    // body carries a server error code, and a null body is reported from the HTTP
                    // status.
                    if (response.isSuccessful()) {
                        Object object = response.body();
                        if (null != object && object instanceof String) {
                            if (null != updatePswCallBack) {
                                updatePswCallBack.onSuccess(null);
                            }
                        } else if (null != object && object instanceof JSONObject) {
                            JSONObject data = (JSONObject) object;
                            try {
                                // ret_code defaults to -1 when the object lacks it, and
                                // ApiException.getMsg(-1) then supplies the message.
                                int retCode = -1;
                                if (data.has("ret_code"))
                                    retCode = data.getInt("ret_code");
                                String error = ApiException.getMsg(retCode);
                                // For 110516 and 110517 the password rule text built from
                                // data.length and data.strength is added after the base message;
                                // without a "data" object the base message is sent alone.
                                if (retCode == 110516 || retCode == 110517) {
                                    if (data.has("data")) {
                                        JSONObject dataObj1 = data.getJSONObject("data");
                                        error += UserHelper.passwordRegular(dataObj1.getInt("length"), dataObj1.getInt("strength"));
                                    }
                                } else if (retCode == 100207) {//旧密码错误
                                    error = activity.getString(cn.com.garrivik.user.R.string.error_input_old);
                                }
                                if (null != updatePswCallBack) {
                                    updatePswCallBack.onError(error);
                                }
                            } catch (JSONException e) {
                                // Any missing or mistyped JSON field ends here, and the
                                // exception's localized message becomes the error text.
                                if (null != updatePswCallBack) {
                                    updatePswCallBack.onError(e.getLocalizedMessage());
                                }
                            }
                        } else {
                            // Reached when a 2xx reply has a null body or a body of some other
                            // type; the message comes from the HTTP status code.
                            String error = ApiException.getMsg(response.code());
                            if (null != updatePswCallBack) {
                                updatePswCallBack.onError(error);
                            }
                        }
                    } else {
                        // Non-2xx replies that still reach onSucceed are mapped from their HTTP
                        // status code the same way.
                        String error = ApiException.getMsg(response.code());
                        if (null != updatePswCallBack) {
                            updatePswCallBack.onError(error);
                        }
                    }
                }

                @Override
                protected void onFailed(int type, int errorCode, String errorMsg, Throwable throwable) {
                    super.onFailed(type, errorCode, errorMsg, throwable);
                    if (null != updatePswCallBack) {
                        // The request-failure path applies the same old-password mapping for
                        // 100207 as the success path does.
                        if (errorCode == 100207) {//旧密码错误
                            errorMsg = activity.getString(cn.com.garrivik.user.R.string.error_input_old);
                        } else if (errorCode == 100210) {
                            // For 100210 the rule text is added only when the throwable is an
                            // ApiException whose data object is a JSONObject; otherwise errorMsg
                            // is sent unchanged.
                            if (throwable != null && throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                if (null != exception.getDataObj() && exception.getDataObj() instanceof JSONObject) {
                                    JSONObject data = (JSONObject) exception.getDataObj();
                                    try {
                                        errorMsg += UserHelper.passwordRegular(data.getInt("length"), data.getInt("strength"));
                                    } catch (JSONException e) {
                                        // A missing length or strength field only prints the stack
                                        // trace, and the base errorMsg is still sent below.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        updatePswCallBack.onError(errorMsg);
                    }
                }
            });
        }
    }


    /**
     * 获取密码规则
     */

    @Override
    public void getPasswordRules(Activity activity, final IRequestCallBack<String> iRequestCallBack) {
        // activity is cast to BaseActivity with no check, so callers must pass a BaseActivity or
        // the cast throws before any request is made.
        Observable<Response<PasswordRulesOutput>> request = RetrofitHelper.create(UserService.class).getPasswordRules();
        ((BaseActivity) activity).sendHttpRequestAutoCancel(request, new ProgressSubscriber<Response<PasswordRulesOutput>>() {

            @Override
            protected void onSucceed(Response<PasswordRulesOutput> passwordRulesOutputResponse) {
                Gson gson = new Gson();
                PasswordRulesOutput passwordRulesOutput = passwordRulesOutputResponse.body();
                // The parsed body is turned back into a JSON string with Gson, so the caller
                // receives text, not the bean; a null body becomes the string "null".
                String result = gson.toJson(passwordRulesOutput);
                iRequestCallBack.onSuccess(String.valueOf(result));
            }

            // On failure the error message is passed on to iRequestCallBack.
            @Override
            protected void onFailed(int type, int errorCode, String errorMsg, Throwable throwable) {
                super.onFailed(type, errorCode, errorMsg, throwable);
                if (iRequestCallBack != null) {
                    iRequestCallBack.onError(errorMsg);
                }
            }
        });
    }


    @Override
    public void getPswRuleString(PasswordRulesModel passwordRulesModel, IRequestCallBack<String> iRequestCallBack) {
        // Works locally and at once, without any request: the rule text is built from the given
        // model and returned through onSuccess, and it is dropped if the callback is null.
        String passwordRegular = UserHelper.passwordRegular(passwordRulesModel);
        if (iRequestCallBack != null)
            iRequestCallBack.onSuccess(passwordRegular);
    }

    @Override
    public boolean isDidiPlatform() {
        // Delegates straight to the AppDataManager method of the same name and keeps no value of
        // its own.
        return AppDataManager.isDidiPlatform();
    }
}
