/*
 * Declares the operations behind a device-token verification screen. They request and check an
 * authorisation code, load a country list, and obtain a device token from the account, password,
 * area code and code. They also fetch the user's profile and log in. Asynchronous results arrive
 * through IRequestCallBack, and getUserInfo delivers the nested UserInfo holder.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.bean.CountryListOutput;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

import java.util.ArrayList;

public interface IDeviceTokenVerifyOperate {

    void getAuthCode(Activity activity, String account, String areaCode, int type, IRequestCallBack<String> callBack);

    void checkAuthCode(Activity activity, String account, String authCode, IRequestCallBack<String> callBack);

    void getCountrys(IRequestCallBack<ArrayList<CountryListOutput>> callBack);

    void getDeviceToken(String account,String password,String areaCode,String authCode,IRequestCallBack<String> callBack);

    void getUserInfo(IRequestCallBack<UserInfo> callBack);

    void login(String account,String password,Activity activity,IRequestCallBack<String> callBack);

    /**
     * Plain public-field holder handed to getUserInfo's onSuccess; the mfa fields are ints, not
     * booleans.
     */
    class UserInfo {
        public String countryCode;
        public String email;
        public int mfa_method;
        public int mfa_sms_enable;
        public int mfa_email_enable;
        public String phone;
    }

    String getPlatform();

    void restartApp();

    void goSwitchArea(Activity activity);

    void goSwitchLanguage(Activity activity);

    String getAreaStr();
}
