/*
 * Declares the operations that a screen for changing the account's email or phone number calls on
 * its host. Each network-style step takes an Activity and returns nothing. Its outcome goes to an
 * IRequestCallBack<String> as an error string or a success string. The remaining methods open
 * pages or return plain strings directly.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

/**
 * 功能描述：修改邮箱和手机号的处理器
 */
public interface ConfigUserPhoneEmailOperate {
    //检测账号是否已经注册
    void checkUserHasRegister(Activity activity, String account, IRequestCallBack<String> callBack);

    void getAuthCode(Activity activity, String account, String area, int type, IRequestCallBack<String> callBack);

    void updateEmail(Activity activity, String email, String password, String authCode, IRequestCallBack<String> callBack);

    /**
     * Unlike updateEmail, this also takes the area, which sits between password and authCode.
     */
    void updatePhone(Activity activity, String phone, String password, String area, String authCode, IRequestCallBack<String> callBack);

    void checkAuthCode(Activity activity, String tempToken, String authCode, IRequestCallBack<String> callBack);

    void openSelectCountryPage(Activity activity, String oldCountry, String area);


    String getPlatform();

    void goSwitchArea(Activity activity);

    void goSwitchLanguage(Activity activity);

    String getAreaStr();
}
