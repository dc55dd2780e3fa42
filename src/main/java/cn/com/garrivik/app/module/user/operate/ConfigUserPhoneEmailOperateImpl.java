/*
 * Carries out the phone and email verification steps for the user module, plus country, area and
 * language navigation. For registerType 0 (phone) and 1 (email), sending a code takes two
 * UserService requests: first a six-character text check code and its X-Temp-Token header are
 * fetched, and then they sign the request that sends the real code. The temp token from that
 * second response is later paired with the code the user typed in checkAuthCode, which returns a
 * device token. The network methods need a BaseActivity and return without a callback otherwise;
 * callers receive plain strings, with failed HTTP responses turned into messages by ApiException.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.api.bean.user.CheckSmsInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.UserHasRegisterOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.user.control.AreaSwitchActivity;
import cn.com.garrivik.app.module.user.control.LanguageActivity;
import cn.com.garrivik.app.module.user.control.SelectCountryActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.manager.StringManager;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.ConfigUserPhoneEmailOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Response;
import rx.Observable;

public class ConfigUserPhoneEmailOperateImpl implements ConfigUserPhoneEmailOperate {

    @Override
    public void getAuthCode(Activity activity, String phone, String countryCode, int registerType, IRequestCallBack<String> iGetAuthCodeCallBack) {
        // A plain Activity cannot send requests here, so the call ends silently and the callback
        // is never called.
        if (activity == null || !(activity instanceof BaseActivity)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        // 手机和邮箱类型需先获取文本校验码
        if (registerType == 0 || registerType == 1) {
            // For phone and email, the temp token and code from the text check step go straight
            // into sendCheckCode; if that first request fails, its message ends the flow.
            getTextCheckCode(activity, new ForgetPswOperateImpl.TextCheckCodeCallBack() {
                @Override
                public void onSuccess(String tempToken, String checkCode) {
                    sendCheckCode(baseActivity, phone, countryCode, registerType, tempToken, checkCode, iGetAuthCodeCallBack);
                }

                @Override
                public void onError(String message) {
                    if (iGetAuthCodeCallBack != null) {
                        iGetAuthCodeCallBack.onError(message);
                    }
                }
            });
            return;
        }
        // Any other registerType skips the text check step and sends with no temp token, code or
        // signature.
        sendCheckCode(baseActivity, phone, countryCode, registerType, null, null, iGetAuthCodeCallBack);
    }

    private void getTextCheckCode(Activity activity, ForgetPswOperateImpl.TextCheckCodeCallBack iGetAuthCodeCallBack) {
        if (activity == null || !(activity instanceof BaseActivity)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        // Requests a text check code with length 6 and type 3.
        GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
        getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
        getTempTokenInput.checkcode.method = "text";
        getTempTokenInput.checkcode.text = new GetTempTokenInput.CheckcodeInput.TextInput();
        getTempTokenInput.checkcode.text.length = 6;
        getTempTokenInput.checkcode.text.type = 3;

        Observable<Response<GetTempTokenOutput>> observable = RetrofitHelper.create(UserService.class).getTextCheckCode(getTempTokenInput);
        baseActivity.sendHttpRequestAutoCancel(observable, new ProgressSubscriber<Response<GetTempTokenOutput>>() {
            @Override
            protected void onSucceed(Response<GetTempTokenOutput> data) {
                if (iGetAuthCodeCallBack != null) {
                    // A non-2xx response is reported with the message ApiException maps from its
                    // HTTP status code.
                    if (!data.isSuccessful()) {
                        iGetAuthCodeCallBack.onError(ApiException.getMsg(data.code()));
                        return;
                    }
                    // The temp token comes back in a response header and the code in the body;
                    // both are needed to build the signature.
                    String tempToken = data.headers().get("X-Temp-Token");
                    String code = data.body().checkcode;
                    iGetAuthCodeCallBack.onSuccess(tempToken, code);
                }
            }

            @Override
            protected void onFailed(int errorType, int errorCode, String errorInfo, Throwable e) {
                super.onFailed(errorType, errorCode, errorInfo, e);
                if (iGetAuthCodeCallBack != null) {
                    iGetAuthCodeCallBack.onError(errorInfo);
                }
            }
        });
    }

    private void sendCheckCode(BaseActivity activity, String phone, String countryCode, int registerType, String temp_token, String code, IRequestCallBack<String> iGetAuthCodeCallBack) {
        GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
        // Type 0 asks for an SMS code to the number and country code; every other type, including
        // values other than 0 and 1, is treated as email, and the phone argument is used as the
        // address.
        if (registerType == 0) {
            getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            getTempTokenInput.checkcode.method = "phone";
            getTempTokenInput.checkcode.phone = new GetTempTokenInput.CheckcodeInput.PhoneInput();
            getTempTokenInput.checkcode.phone.length = 6;
            getTempTokenInput.checkcode.phone.type = 1;
            getTempTokenInput.checkcode.phone.country_code = countryCode;
            getTempTokenInput.checkcode.phone.number = phone;
        } else {
            getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            getTempTokenInput.checkcode.method = "mail";
            getTempTokenInput.checkcode.mail = new GetTempTokenInput.CheckcodeInput.MailInput();
            getTempTokenInput.checkcode.mail.email = phone;
            getTempTokenInput.checkcode.mail.type = 1;
            getTempTokenInput.checkcode.mail.length = 6;
        }
        String signature = null;
        // The signature is built only when both values are present, as sha1(phone +
        // sha1(temp_token + code)); for phone 5550100 that is sha1("5550100" + sha1(token +
        // code)).
        if (temp_token != null && code != null) {
            signature = phone + EncryptUtils.sha1Encrypt(temp_token + code);
            signature = EncryptUtils.sha1Encrypt(signature);
        }
        activity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).getTempToken(temp_token, signature, code, getTempTokenInput), new ProgressSubscriber<Response<GetTempTokenOutput>>() {
            @Override
            protected void onSucceed(Response<GetTempTokenOutput> data) {
                if (iGetAuthCodeCallBack != null) {
                    if (data.isSuccessful()) {
                        // The X-Temp-Token from this response is the one the caller later passes
                        // to checkAuthCode.
                        String tempToken = data.headers().get("X-Temp-Token");
                        iGetAuthCodeCallBack.onSuccess(tempToken);
                    } else {
                        String errorMsg = ApiException.getMsg(data.code());
                        iGetAuthCodeCallBack.onError(errorMsg);
                    }
                }
            }

            @Override
            protected void onFailed(int errorType, int errorCode, String errorInfo, Throwable e) {
                super.onFailed(errorType, errorCode, errorInfo, e);
                if (iGetAuthCodeCallBack != null) {
                    // Error code 100002 is shown as the localized send_sms_frequent string; all
                    // other errors keep the library's message.
                    if (errorCode == 100002) {
                        errorInfo = activity.getString(R.string.send_sms_frequent);
                    }
                    iGetAuthCodeCallBack.onError(errorInfo);
                }
            }
        });
    }

    @Override
    public void checkAuthCode(Activity activity, String temp_token, String auth_code, IRequestCallBack<String> iCheckAuthCode) {
        if (activity == null || !(activity instanceof BaseActivity)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        CheckSmsInput inputBean = new CheckSmsInput();
        inputBean.checkcode = auth_code;
        // Sends the typed code together with the temp token, an empty string for the second
        // argument, and the device name and OS.
        Observable<Response<String>> observable = RetrofitHelper.create(UserService.class).verifyCheckCode(temp_token, "", DeviceUtil.getDeviceName(), DeviceUtil.getDeviceOs(), inputBean);
        baseActivity.sendHttpRequestAutoCancel(observable, new ProgressSubscriber<Response<String>>() {
            @Override
            protected void onSucceed(Response<String> data) {
                if (iCheckAuthCode != null) {
                    if (data.isSuccessful()) {
                        // On success the caller receives the X-Device-Token header, which is null
                        // if the response has no such header.
                        String dToken = data.headers().get("X-Device-Token");
                        iCheckAuthCode.onSuccess(dToken);
                    } else {
                        String errorMsg = ApiException.getMsg(data.code());
                        iCheckAuthCode.onError(errorMsg);
                    }
                }
            }

            @Override
            protected void onFailed(int errorType, int errorCode, String errorInfo, Throwable e) {
                super.onFailed(errorType, errorCode, errorInfo, e);
                if (iCheckAuthCode != null) {
                    iCheckAuthCode.onError(errorInfo);
                }
            }
        });
    }

    @Override
    public void openSelectCountryPage(Activity activity, String choosedCountryCode, String addCountryCode) {
        // No page opens when the platform flag from AppDataManager is set.
        if (AppDataManager.isDidiPlatform()) {
            return;
        }
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        intent.putExtra("countryCode", choosedCountryCode);
        intent.putExtra("countryName", addCountryCode);
        activity.startActivity(intent);
    }

    @Override
    public void checkUserHasRegister(Activity activity, String userName, IRequestCallBack<String> iRequestCallBack) {
        if (activity == null || !(activity instanceof BaseActivity)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        try {
            userName = URLEncoder.encode(userName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = UrlUtil.getBaseUrl() + "/identity/v2/admin/register/" + userName;
        Observable<UserHasRegisterOutput> observable = RetrofitHelper.create(UserService.class).checkUserHadRegister(url);
        baseActivity.sendHttpRequestAutoCancel(observable, new ProgressSubscriber<UserHasRegisterOutput>() {
            @Override
            protected void onSucceed(UserHasRegisterOutput data) {

                if (iRequestCallBack != null) {
                    // isReg is passed on as its string form, for example "true".
                    iRequestCallBack.onSuccess("" + data.isReg);
                }
            }

            @Override
            protected void onFailed(int errorType, int errorCode, String errorInfo, Throwable e) {
                super.onFailed(errorType, errorCode, errorInfo, e);
                if (iRequestCallBack != null) {
                    // Error code 100024 is shown as the user_has_register string from the user
                    // module's resources.
                    if (errorCode == 100024) {
                        errorInfo = activity.getString(cn.com.garrivik.user.R.string.user_has_register);
                    }
                    iRequestCallBack.onError(errorInfo);
                }
            }
        });
    }

    @Override
    public String getPlatform() {
        return LanguageConfig.getPlatform();
    }

    @Override
    public String getAreaStr() {
        // The current platform host is compared, ignoring case, with each url in the cached
        // platform list.
        String host = getPlatform();
        ItPlatformOutput.ItPlatformData data = AppDataManager.getCachedPlatformService();
        if (data != null && data.platforms != null && host != null) {
            for (ItPlatformOutput.ItPlatform itPlatform : data.platforms) {
                // The first matching entry that has a name wins; a matching entry with a null name
                // is passed over and the search goes on.
                if (itPlatform.url.equalsIgnoreCase(host)) {
                    if (itPlatform.name != null) {
                        // The English name is returned only when the current language is exactly
                        // "en"; every other language gets the zh name.
                        if ("en".equals(StringManager.getInstance().getCurrentLanguage())) {
                            return itPlatform.name.en;
                        }
                        return itPlatform.name.zh;
                    }
                }
            }
        }
        // Missing cached data, a null host or no match all give an empty string.
        return "";
    }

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

    @Override
    public void updatePhone(Activity activity, String countryCode, String phone, String checkCode, String tempToken, final IRequestCallBack<String> iCheckAuthCode) {
        // The activity argument is not used; UserHelper sends the request, and success is reported
        // as an empty string. Unlike the request methods above, the callback is called without a
        // null check, so it must not be null.
        UserHelper.updatePhone(countryCode, phone, checkCode, tempToken, new UserHelper.UpdateUserInfoListener() {
            @Override
            public void onSuccess() {
                iCheckAuthCode.onSuccess("");
            }

            @Override
            public void onFailed(int errorType, String errorInfo) {
                iCheckAuthCode.onError(errorInfo);
            }
        });
    }

    @Override
    public void updateEmail(Activity activity, String email, String checkCode, String tempToken, final IRequestCallBack<String> iCheckAuthCode) {
        // Works like updatePhone: UserHelper does the work, success gives an empty string, and the
        // callback must not be null.
        UserHelper.updateEmail(email, checkCode, tempToken, new UserHelper.UpdateUserInfoListener() {
            @Override
            public void onSuccess() {
                iCheckAuthCode.onSuccess("");
            }

            @Override
            public void onFailed(int errorType, String errorInfo) {
                iCheckAuthCode.onError(errorInfo);
            }
        });
    }

    /**
     * Gives the result of the text check step: the temp token from the response header and the
     * code from the body, or an error message.
     */
    protected interface TextCheckCodeCallBack {
        void onError(String message);

        void onSuccess(String tempToken, String checkCode);
    }
}
