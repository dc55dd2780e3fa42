/*
 * Implements the registration steps of IRegisterOperate against UserService: requesting a
 * verification code, verifying it, and checking whether an account is already registered. It also
 * opens the country, area and language screens and reads the localized area name of the current
 * platform. Network methods run only when the given Activity is a BaseActivity, and they send
 * through sendHttpRequestAutoCancel. Results go back through the supplied callbacks, and each
 * callback may be null. getAuthCode hands back the X-Temp-Token header value, and checkAuthCode
 * takes a temp token and returns a new temp token together with a device token.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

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
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.manager.StringManager;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Response;

public class RegisterOperateImpl implements IRegisterOperate {

    /**
     * Requests a 6-character text check code (type 3) and reports the X-Temp-Token header and the
     * body's checkcode. If the activity is not a BaseActivity, nothing is sent and the callback is
     * never invoked.
     */
    private void getTextCheckCode(Activity activity, final ForgetPswOperateImpl.TextCheckCodeCallBack callback) {
        if (activity != null && activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
            getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            getTempTokenInput.checkcode.text = new GetTempTokenInput.CheckcodeInput.TextInput();
            getTempTokenInput.checkcode.method = "text";
            getTempTokenInput.checkcode.text.length = 6;
            getTempTokenInput.checkcode.text.type = 3;
            baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class)
                .getTextCheckCode(getTempTokenInput), new ProgressSubscriber<Response<GetTempTokenOutput>>() {
                @Override
                protected void onSucceed(Response<GetTempTokenOutput> getTempTokenOutputResponse) {
                    if (callback != null) {
                        // onSucceed receives the raw Retrofit Response, so non-2xx statuses also
                        // arrive here and are turned into a message from their HTTP code.
                        if (!getTempTokenOutputResponse.isSuccessful()) {
                            callback.onError(ApiException.getMsg(getTempTokenOutputResponse.code()));
                            return;
                        }
                        String tempToken = getTempTokenOutputResponse.headers().get("X-Temp-Token");
                        String text = getTempTokenOutputResponse.body().checkcode;
                        callback.onSuccess(tempToken, text);
                    }
                }

                @Override
                protected void onFailed(int status, int errorCode, String errorMsg, Throwable e) {
                    super.onFailed(status, errorCode, errorMsg, e);
                    if (callback != null) {
                        callback.onError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Chooses between a signed and an unsigned code request based on registerType. Nothing
     * happens, and no callback fires, unless the activity is a BaseActivity.
     */
    @Override
    public void getAuthCode(final Activity activity, final String phone, final String countryCode,
                            final int registerType, final IRequestCallBack<String> iGetAuthCodeCallBack) {
        if (activity != null && activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            // Types 0 and 1 first fetch a text check code so the request can be signed. Any other
            // type calls sendCheckCode directly with a null token and code, so no sign is sent. In
            // sendCheckCode only type 0 builds a phone request, so type 1 also asks for a mail
            // code.
            if (registerType != 0 && registerType != 1) {
                //邮箱注册
                sendCheckCode(baseActivity, phone, countryCode, registerType, null, null, iGetAuthCodeCallBack);
            } else {
                getTextCheckCode(activity, new ForgetPswOperateImpl.TextCheckCodeCallBack() {
                    @Override
                    public void onSuccess(String webTmpToken, String checkCode) {
                        sendCheckCode(baseActivity, phone, countryCode, registerType, webTmpToken, checkCode, iGetAuthCodeCallBack);
                    }

                    @Override
                    public void onError(String error) {
                        if (iGetAuthCodeCallBack != null) {
                            iGetAuthCodeCallBack.onError(error);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a 6-length, type 1 code request: a phone request with country code for type 0, and a
     * mail request using number as the address for any other type. It then sends the request with
     * the optional signature values.
     */
    private void sendCheckCode(final BaseActivity baseActivity, String number, String country_code, int registerType
            , String webTmpToken, String checkCode, final IRequestCallBack<String> iGetAuthCodeCallBack) {
        GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
        if (registerType == 0) {
            getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            getTempTokenInput.checkcode.method = "phone";
            getTempTokenInput.checkcode.phone = new GetTempTokenInput.CheckcodeInput.PhoneInput();
            getTempTokenInput.checkcode.phone.length = 6;
            getTempTokenInput.checkcode.phone.type = 1;
            getTempTokenInput.checkcode.phone.country_code = country_code;
            getTempTokenInput.checkcode.phone.number = number;
        } else {
            getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
            getTempTokenInput.checkcode.method = "mail";
            getTempTokenInput.checkcode.mail = new GetTempTokenInput.CheckcodeInput.MailInput();
            getTempTokenInput.checkcode.mail.email = number;
            getTempTokenInput.checkcode.mail.type = 1;
            getTempTokenInput.checkcode.mail.length = 6;
        }
        String sign = null;
        // The sign is computed only when both the token and the text code are present. On the
        // unsigned path, sign stays null alongside the null token and code.
        if (webTmpToken != null && checkCode != null) {
            // Nested SHA-1: the token and code are concatenated and hashed, then the account is
            // prefixed to that hash string and hashed again. For example, number "a", token "t"
            // and code "c" give sha1Encrypt("a" + sha1Encrypt("tc")).
            sign = EncryptUtils.sha1Encrypt(number + EncryptUtils.sha1Encrypt(webTmpToken + checkCode));
        }
        // The token, sign and check code go as separate arguments next to the JSON body.
        baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class)
                .getTempToken(webTmpToken, sign, checkCode, getTempTokenInput), new ProgressSubscriber<Response<GetTempTokenOutput>>() {
            @Override
            protected void onSucceed(Response<GetTempTokenOutput> getTempTokenInputResponse) {
                if (iGetAuthCodeCallBack != null) {
                    if (getTempTokenInputResponse.isSuccessful()) {
                        // Only the X-Temp-Token header is passed on to the caller; the body is not
                        // read.
                        String tempToken = getTempTokenInputResponse.headers().get("X-Temp-Token");
                        iGetAuthCodeCallBack.onSuccess(tempToken);
                    } else {
                        String msg = ApiException.getMsg(getTempTokenInputResponse.code());
                        iGetAuthCodeCallBack.onError(msg);
                    }
                }
            }

            @Override
            protected void onFailed(int status, int errorCode, String errorMsg, Throwable e) {
                super.onFailed(status, errorCode, errorMsg, e);
                if (iGetAuthCodeCallBack != null) {
                    if (errorCode == 100002) {
                        //100002=短信发送太频繁，本地多语言支持
                        errorMsg = baseActivity.getString(R.string.send_sms_frequent);
                    }
                    // errorMsg is the subscriber's message unless it was replaced above with the
                    // local string.
                    iGetAuthCodeCallBack.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Sends the entered code with the temp token and the device name and OS from DeviceUtil. On
     * success it returns a two-element array. If the activity is not a BaseActivity, the callback
     * never fires.
     */
    @Override
    public void checkAuthCode(Activity activity, String tempToken, String code
            , final IRequestCallBack<String[]> iCheckAuthCode) {
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            CheckSmsInput checkSmsInput = new CheckSmsInput();
            checkSmsInput.checkcode = code;
            // The second argument to verifyCheckCode is always an empty string here.
            baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class)
                    .verifyCheckCode(tempToken, "", DeviceUtil.getDeviceName(),
                            DeviceUtil.getDeviceOs(), checkSmsInput), new ProgressSubscriber<Response<String>>() {
                @Override
                protected void onSucceed(Response<String> stringResponse) {
                    if (iCheckAuthCode != null) {
                        if (stringResponse.isSuccessful()) {
                            //成功后返回新的tempToken以及devToken
                            String newTempToken = stringResponse.headers().get("X-Temp-Token");
                            // Missing or empty headers become "", so neither array element is ever
                            // null.
                            newTempToken = TextUtils.isEmpty(newTempToken) ? "" : newTempToken;
                            String devToken = stringResponse.headers().get("X-Device-Token");
                            devToken = TextUtils.isEmpty(devToken) ? "" : devToken;
                            // Index 0 holds the new temp token and index 1 the device token;
                            // callers depend on this order.
                            iCheckAuthCode.onSuccess(new String[]{newTempToken, devToken});
                        } else {
                            // A non-2xx response is mapped to a message from its HTTP status code.
                            String msg = ApiException.getMsg(stringResponse.code());

                            iCheckAuthCode.onError(msg);
                        }
                    }
                }

                @Override
                protected void onFailed(int status, int errorCode, String errorMsg, Throwable e) {
                    super.onFailed(status, errorCode, errorMsg, e);
                    if (iCheckAuthCode != null) {
                        iCheckAuthCode.onError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Passes the current country code and name to SelectCountryActivity as the extras
     * "countryCode" and "countryName".
     */
    @Override
    public void openSelectCountryPage(Activity activity, String curCountryCode, String curCountryName) {
        // When AppDataManager's platform check is true, the page is not opened at all.
        if (AppDataManager.isDidiPlatform()) {
            return;
        }
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        intent.putExtra("countryCode", curCountryCode);
        intent.putExtra("countryName", curCountryName);
        activity.startActivity(intent);
    }

    /**
     * Queries the registration status of an account by building an absolute URL that ends with the
     * encoded account. Success reports the status as a string. Error code 100024 is reported as
     * the localized "user has registered" message.
     */
    @Override
    public void checkUserHasRegister(Activity activity, String account, final IRequestCallBack<String> iRequestCallBack) {
        if (activity != null && activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            try {
                account = URLEncoder.encode(account, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The absolute URL is built from UrlUtil.getBaseUrl() and passed whole to
            // checkUserHadRegister.
            String url = UrlUtil.getBaseUrl() + "/identity/v2/admin/register/" + account;
            baseActivity.sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class)
                            .checkUserHadRegister(url)
                    , new ProgressSubscriber<UserHasRegisterOutput>() {
                        @Override
                        protected void onSucceed(UserHasRegisterOutput userHasRegisterOutput) {
                            if (iRequestCallBack != null) {
                                // isReg is turned into its string form by concatenating it with an
                                // empty string.
                                iRequestCallBack.onSuccess(userHasRegisterOutput.isReg + "");
                            }
                        }

                        @Override
                        protected void onFailed(int status, int errorCode, String errorMsg, Throwable e) {
                            super.onFailed(status, errorCode, errorMsg, e);
                            if (iRequestCallBack != null) {
                                if (errorCode == 100024) {
                                    // This uses the user module's R rather than the app's R for
                                    // the message.
                                    errorMsg = activity.getString(cn.com.garrivik.user.R.string.user_has_register);
                                }
                                iRequestCallBack.onError(errorMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public String getPlatform() {
        return LanguageConfig.getPlatform();
    }

    /**
     * Returns the display name of the cached platform entry whose url matches getPlatform().
     * Returns "" when the cache, its list or the platform is null, or when nothing matches.
     */
    @Override
    public String getAreaStr() {
        String areaStr = "";
        String platform = getPlatform();
        ItPlatformOutput.ItPlatformData data = AppDataManager.getCachedPlatformService();
        if (data != null && data.platforms != null && platform != null) {
            for (ItPlatformOutput.ItPlatform tmpPlatform : data.platforms) {
                // The url comparison ignores case, and the first matching entry with a non-null
                // name wins.
                if (tmpPlatform.url.equalsIgnoreCase(platform) && tmpPlatform.name != null) {
                    // Only a current language of exactly "en" selects the English name; every
                    // other language, including null, uses the zh name.
                    if ("en".equals(StringManager.getInstance().getCurrentLanguage())) {
                        areaStr = tmpPlatform.name.en;
                    } else {
                        areaStr = tmpPlatform.name.zh;
                    }
                    break;
                }
            }
        }
        return areaStr;
    }

    @Override
    public void goSwitchArea(Activity activity) {
        activity.startActivity(new Intent(activity, AreaSwitchActivity.class));
    }

    @Override
    public void goSwitchLanguage(Activity activity) {
        activity.startActivity(new Intent(activity, LanguageActivity.class));
    }

    @Override
    public boolean isDidiPlatform() {
        return AppDataManager.isDidiPlatform();
    }

    protected interface TextCheckCodeCallBack {
        void onSuccess(String webTmpToken, String checkCode);

        void onError(String error);
    }
}
