/*
 * Requests and checks one-time codes for the password-reset flow, and also handles country, area
 * and language navigation and the area label. For account types 0 and 1, getAuthCode first fetches
 * a text check code, then passes its temp token and code into sendCheckCode, which signs and sends
 * the phone or mail code request. Other types go straight to sendCheckCode unsigned. Network calls
 * run through the activity's sendHttpRequestAutoCancel. Both the code request and checkAuthCode
 * return the X-Temp-Token response header, and each step sends the token it got from the step
 * before.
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
import cn.com.garrivik.app.module.user.control.AreaSwitchActivity;
import cn.com.garrivik.app.module.user.control.LanguageActivity;
import cn.com.garrivik.app.module.user.control.SelectCountryActivity;
import cn.com.garrivik.language.manager.StringManager;
import cn.com.garrivik.user.R;
import cn.com.garrivik.user.module.control.ForgetPswActivity;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IForgetPswOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Response;

public class ForgetPswOperateImpl implements IForgetPswOperate {
    /**
     * A null or non-BaseActivity activity ends here without any callback, so the caller gets
     * neither success nor error. Types 0 and 1 need the text-code round trip first, and its token
     * and code become the useToken and sign of the later request.
     */
    @Override
    public void getAuthCode(final Activity activity, final String phone, final String countryCode, final int registerType, final IRequestCallBack<String> callBack) {
        if(activity == null || !(activity instanceof BaseActivity)) return;
        final BaseActivity baseActivity = (BaseActivity) activity;
        if(registerType == 0 || registerType == 1){
            getTextCheckCode(activity, new TextCheckCodeCallBack() {
                @Override
                public void onSuccess(String textCheckTempToken, String textCode) {
                    sendCheckCode(baseActivity, phone, countryCode, registerType, textCheckTempToken, textCode, callBack);
                }

                @Override
                public void onError(String err) {
                    if(callBack != null) {
                        callBack.onError(err);
                    }
                }
            });
            return;
        }
        // Any other registerType sends the request without a token or signature, so useSign stays
        // null. Because only type 0 selects phone, the request also goes out as mail.
        sendCheckCode(baseActivity, phone, countryCode, registerType, null, null, callBack);
    }

    /**
     * Builds the code request body, signs it when a text token and code are present, and reports
     * the new temp token from the response header.
     */
    private void sendCheckCode(BaseActivity baseActivity, final String accountName, final String countryCode, final int registerType, final String useToken, String sign, final IRequestCallBack<String> callBack){
        GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
        //获取注册手机接口参数
        if(registerType == 0){
            getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            getTempTokenInput.checkcode.method = "phone";
            getTempTokenInput.checkcode.phone = new GetTempTokenInput.CheckcodeInput.PhoneInput();
            getTempTokenInput.checkcode.phone.length = 6;
            getTempTokenInput.checkcode.phone.type = 1;
            getTempTokenInput.checkcode.phone.country_code = countryCode;
            getTempTokenInput.checkcode.phone.number = accountName;
        }else{
            //获取注册邮箱接口参数
            getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            getTempTokenInput.checkcode.method = "mail";
            getTempTokenInput.checkcode.mail = new GetTempTokenInput.CheckcodeInput.MailInput();
            getTempTokenInput.checkcode.mail.email = accountName;
            getTempTokenInput.checkcode.mail.type = 1;
            getTempTokenInput.checkcode.mail.length = 6;
        }
        String useSign = null;
        // The signature is sha1(account + sha1(token + sign)). For example, with token "T", sign
        // "S" and account "a@b", it hashes "TS" first, then hashes "a@b" followed by that hash. It
        // is skipped unless both token and sign are set.
        if(useToken != null && sign != null) {
            String tempAuthSign = useToken + sign;
            useSign = EncryptUtils.sha1Encrypt(accountName + EncryptUtils.sha1Encrypt(tempAuthSign));
        }
        baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).getTempToken(useToken, useSign, sign, getTempTokenInput), new ProgressSubscriber<Response<GetTempTokenOutput>>() {
            @Override
            protected void onSucceed(Response<GetTempTokenOutput> getTempTokenOutputResponse) {
                if(callBack != null) {
                    // The new temp token is read from the X-Temp-Token header, not the body.
                    String tempToken = getTempTokenOutputResponse.headers().get("X-Temp-Token");
                    callBack.onSuccess(tempToken);
                }
            }

            @Override
            protected void onFailed(int errorNo, int errorSubNo, String errorTag, Throwable e) {
                // super.onFailed runs the subscriber's base failure handling before the caller
                // receives errorTag.
                super.onFailed(errorNo, errorSubNo, errorTag, e);
                if(callBack != null) {
                    callBack.onError(errorTag);
                }
            }
        });
    }

    /**
     * Sends the entered code with the previous temp token, an empty second argument, and the
     * device name and OS. It then returns the temp token from the response header for the next
     * step.
     */
    @Override
    public void checkAuthCode(Activity activity, String errorCheckTempToken, String authCode, final IRequestCallBack<String> callBack) {
        if(activity == null || !(activity instanceof BaseActivity)) return;
        final BaseActivity baseActivity = (BaseActivity) activity;
        CheckSmsInput checkSmsInput = new CheckSmsInput();
        checkSmsInput.checkcode = authCode;
        baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).verifyCheckCode(errorCheckTempToken,
                "", DeviceUtil.getDeviceName(), DeviceUtil.getDeviceOs(), checkSmsInput), new ProgressSubscriber<Response<String>>() {
            @Override
            protected void onSucceed(Response<String> getTempTokenOutputResponse) {
                if(callBack != null) {
                    String tempToken = getTempTokenOutputResponse.headers().get("X-Temp-Token");
                    callBack.onSuccess(tempToken);
                }
            }

            @Override
            protected void onFailed(int errorNo, int errorSubNo, String errorTag, Throwable e) {
                super.onFailed(errorNo, errorSubNo, errorTag, e);
                if(callBack != null) {
                    callBack.onError(errorTag);
                }
            }
        });
    }

    /**
     * Requests a text check code of length 6 and type 3, then hands its temp token and code to the
     * two-argument callback.
     */
    private void getTextCheckCode(Activity activity, final TextCheckCodeCallBack callBack){
        if(activity == null || !(activity instanceof BaseActivity)) return;
        final BaseActivity baseActivity = (BaseActivity) activity;
        GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
        getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
        getTempTokenInput.checkcode.method = "text";
        getTempTokenInput.checkcode.text = new GetTempTokenInput.CheckcodeInput.TextInput();
        getTempTokenInput.checkcode.text.length = 6;
        getTempTokenInput.checkcode.text.type = 3;
        baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).getTextCheckCode(getTempTokenInput), new ProgressSubscriber<Response<GetTempTokenOutput>>() {
            @Override
            protected void onSucceed(Response<GetTempTokenOutput> getTempTokenOutputResponse) {
                if(callBack != null) {
                    // A non-2xx response still reaches onSucceed because the body type is wrapped
                    // in Response. The HTTP status is therefore turned into a message here with
                    // ApiException.getMsg.
                    if(!getTempTokenOutputResponse.isSuccessful()) {
                        callBack.onError(ApiException.getMsg(getTempTokenOutputResponse.code()));
                        return;
                    }
                    String textCheckTempToken = getTempTokenOutputResponse.headers().get("X-Temp-Token");
                    // The code itself is read from the body field checkcode, while the token comes
                    // from the header.
                    String textCode = getTempTokenOutputResponse.body().checkcode;
                    callBack.onSuccess(textCheckTempToken, textCode);
                }
            }

            @Override
            protected void onFailed(int errorNo, int errorSubNo, String errorTag, Throwable e) {
                super.onFailed(errorNo, errorSubNo, errorTag, e);
                if(callBack != null) {
                    callBack.onError(errorTag);
                }
            }
        });
    }

    /**
     * Opens country selection with the current code and name as the extras "countryCode" and
     * "countryName". It does nothing when the platform flag in AppDataManager is set.
     */
    @Override
    public void openSelectCountryPage(Activity activity, String countryCode, String countryName) {
        if(AppDataManager.isDidiPlatform()){
            return;
        }
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("countryName", countryName);
        activity.startActivity(intent);
    }

    @Override
    public void checkPhoneHasRegister(final ForgetPswActivity activity, String phone, final IRequestCallBack<String> callBack) {
        // The phone goes into the URL path, so it is URL-encoded first; for example, "+86 138"
        // becomes "%2B86+138". If the encoding is rejected, the raw value is used.
        try {
            phone = URLEncoder.encode(phone, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = UrlUtil.getBaseUrl() + "/identity/v2/admin/register/"+phone;
        activity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).checkUserHadRegister(url),
                new ProgressSubscriber<UserHasRegisterOutput>() {
            @Override
            protected void onSucceed(UserHasRegisterOutput userHasRegisterOutput) {
                if(callBack != null){
                    // The registration flag is passed on as text through string concatenation.
                    callBack.onSuccess(""+userHasRegisterOutput.isReg);
                }
            }

            @Override
            protected void onFailed(int errorNo, int errorSubNo, String error, Throwable e) {
                super.onFailed(errorNo, errorSubNo, error, e);
                if(callBack != null){
                    // Sub-error 100024 replaces the server text with the localized
                    // R.string.user_has_register message; all other errors pass through unchanged.
                    if(errorSubNo == 100024){
                        error = activity.getString(R.string.user_has_register);
                    }
                    callBack.onError(error);
                }
            }
        });
    }

    @Override
    public String getPlatform() {
        return LanguageConfig.getPlatform();
    }

    /**
     * Looks in the cached platform list for the entry whose url matches the current platform,
     * ignoring case. It returns that entry's en name when the current language is "en" and its zh
     * name otherwise. It returns "" when the cache, its list or the platform is null, or when
     * nothing matches.
     */
    @Override
    public String getAreaStr() {
        String platform = getPlatform();
        ItPlatformOutput.ItPlatformData itPlatformOutput = AppDataManager.getCachedPlatformService();
        if(itPlatformOutput != null && itPlatformOutput.platforms != null && platform != null){
            for(ItPlatformOutput.ItPlatform itPlatform: itPlatformOutput.platforms){
                if(itPlatform.url.equalsIgnoreCase(platform) && itPlatform.name != null){
                    String curLanguage = StringManager.getInstance().getCurrentLanguage();
                    if("en".equals(curLanguage)){
                        return itPlatform.name.en;
                    }else{
                        return itPlatform.name.zh;
                    }
                }
            }
        }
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

    /**
     * Internal result callback for the text-code step, carrying both the temp token and the code
     * so that getAuthCode can pass them into sendCheckCode.
     */
    protected interface TextCheckCodeCallBack{
        void onSuccess(String textCheckTempToken, String textCode);
        void onError(String err);
    }
}
