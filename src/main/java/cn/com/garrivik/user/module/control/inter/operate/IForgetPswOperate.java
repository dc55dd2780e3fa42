/*
 * Declares what a password-recovery screen needs: checking that the account is registered,
 * requesting and checking an authorisation code, and opening country, area and language pages.
 * Asynchronous steps report a string through IRequestCallBack.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.ForgetPswActivity;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

public interface IForgetPswOperate {
    void getAuthCode(Activity activity, String account, String area, int type, IRequestCallBack<String> callBack);

    void checkAuthCode(Activity activity, String tempToken, String authCode, IRequestCallBack<String> callBack);

    /**
     * Takes the concrete ForgetPswActivity rather than Activity.
     */
    void checkPhoneHasRegister(ForgetPswActivity forgetPswActivity, String account, IRequestCallBack<String> callBack);

    void openSelectCountryPage(Activity activity, String area, String where);

    String getPlatform();

    void goSwitchArea(Activity activity);

    void goSwitchLanguage(Activity activity);

    String getAreaStr();
}
