/*
 * Declares the first registration step: checking whether a phone is registered, requesting an
 * authorisation code, checking it, and opening country, area and language pages.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

public interface IRegisterOperate {
    void checkUserHasRegister(Activity activity, String phone, IRequestCallBack<String> callBack);

    void getAuthCode(Activity activity, String phone, String area, int type, IRequestCallBack<String> callBack);

    /**
     * Unlike the other steps, success delivers a String array instead of a single string.
     */
    void checkAuthCode(Activity activity, String phone, String authCode, IRequestCallBack<String[]> callBack);

    void openSelectCountryPage(Activity activity, String oldCountry, String selectType);

    boolean isDidiPlatform();

    String getPlatform();

    void goSwitchArea(Activity activity);

    void goSwitchLanguage(Activity activity);

    String getAreaStr();
}
