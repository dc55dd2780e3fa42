/*
 * Declares the second registration step: registering engineers or customers, updating a password,
 * logging in, and fetching the password rules as a string or from a PasswordRulesModel. Each
 * asynchronous call answers through IRequestCallBack, with Void for steps that only signal
 * success.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.model.PasswordRulesModel;

public interface IRegisterNextOperate {
    void userRegister(Activity activity, String password, String rePsw, String email, String phone, int authType, String authCode, IRequestCallBack<Void> callBack);

    /**
     * Four strings sit side by side in the order name, password, tempToken, checkcode, so swapped
     * arguments still compile.
     */
    void updatePsw(Activity activity, String name,String password, String tempToken, String checkcode, int authType, IRequestCallBack<Void> callback);

    void userLogin(Activity activity, String account, String password, IRequestCallBack<Void> callBack);

    void getPasswordRules(Activity activity, IRequestCallBack<String> callBack);

    void getPswRuleString(PasswordRulesModel passwordRulesModel, IRequestCallBack<String> callBack);

    boolean isDidiPlatform();

    /**
     * Has the same parameter list as customRegister, with token first and Activity second, so the
     * two differ only by name.
     */
    void engineerRegister(String token,Activity activity,String password, String rePsw, String email, String phone,String key,String alg,int authType,String authCode,IRequestCallBack<Void> callBack);

    void customRegister(String token,Activity activity,String password, String rePsw, String email, String phone,String key,String alg,int authType,String authCode,IRequestCallBack<Void> callBack);
}
