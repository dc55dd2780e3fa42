/*
 * Declares the password-change operations: submitting the old, new and repeated passwords,
 * fetching the password rules, turning a PasswordRulesModel into display text through a callback,
 * reading the stored password, and exiting.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.model.PasswordRulesModel;

public interface IModifyPswOperate {
    void modifyPsw(Activity activity, String oldPsw, String newPsw, String rePsw, IRequestCallBack<Void> callBack);

    void getPasswordRules(Activity activity, IRequestCallBack<String> callBack);

    void getPswRuleString(PasswordRulesModel passwordRulesModel, IRequestCallBack<String> callBack);

    String getUserPsw();

    void appExit();
}
