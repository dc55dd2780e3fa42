package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.model.PasswordRulesModel;

public interface IRegisterNextOperate {
    void userRegister(Activity activity, String password, String rePsw, String email, String phone, int authType, String authCode, IRequestCallBack<Void> callBack);

    /**
     * Three password strings sit side by side in the order oldPassWord, password, newPassWord, so
     * swapped arguments still compile.
     */
    void updatePsw(Activity activity, String s,String oldPassWord, String password, String newPassWord, int authType, IRequestCallBack<Void> callback);

    void userLogin(Activity activity, String sendText, String sendText1, IRequestCallBack<Void> callBack);

    void getPasswordRules(Activity activity, IRequestCallBack<String> callBack);

    void getPswRuleString(PasswordRulesModel passwordRulesModel, IRequestCallBack<String> callBack);

    boolean isDidiPlatform();

    /**
     * token comes first and activity second here, unlike userRegister; customRegister shares this
     * exact signature.
     */
    void engineerRegister(String token,Activity activity,String password, String rePsw, String email, String phone,String key,String alg,int authType,String authCode,IRequestCallBack<Void> callBack);

    void customRegister(String token,Activity activity,String password, String rePsw, String email, String phone,String key,String alg,int authType,String authCode,IRequestCallBack<Void> callBack);
}
