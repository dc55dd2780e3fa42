/*
 * Declares what a login screen asks of its host: plain, MFA and static-code login, authorisation
 * codes, platform and online checks, and stored base addresses. It also covers navigation to the
 * main, area, language and diagnose pages, and the saved accounts and header images. Login calls
 * report an Integer through IRequestCallBack, while retryGetSdk uses the library's
 * RequestCallBack<Object> instead.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.yw.library.http.RequestCallBack;

import java.util.List;

public interface ILoginOperate {
    void userLogin(Activity activity, String account, String password, IRequestCallBack<Integer> callBack);

    void getAuthCode(Activity activity, String account, String area, int type, IRequestCallBack<String> callBack);

    boolean isDeviceCheck();

    void setDeviceCheck(boolean deviceCheck);

    boolean isOnline();

    /**
     * Besides the user's input, code and area, this passes token, keyid and alg along, and the
     * result arrives in authCodeCallBack.
     */
    void userMFALogin(Activity activity, String userInput, String codeInput, String areaStr, String token, String keyid, String alg, IRequestCallBack<Integer> authCodeCallBack);

    boolean isDidiPlatform();

    String getPlatform();

    void retryGetSdk(RequestCallBack<Object> getSdkCallBack);

    void restartApp();

    void goMainActivity(Activity activity, String normaluser, int fromLoginActivity);

    void setNeedAddOrgHeader(boolean b);

    String getBaseIp1();

    String getBaseIp2();

    void saveBaseIp(String ip);

    void saveBaseIp2(String ip);

    void goSwitchArea(Activity activity);

    void goSwitchLanguage(Activity activity);

    String getAreaStr();

    void userStaticCodeLogin(Activity activity, String account, String password, IRequestCallBack<String> callBack);

    void goDiagnosePage(Activity activity, String from);

    Bitmap getUserDefaultHeaderBitmap();

    Bitmap getUserHeaderBitmap();

    List<String> getUserAccountList();

    String getUserAccount();
}
