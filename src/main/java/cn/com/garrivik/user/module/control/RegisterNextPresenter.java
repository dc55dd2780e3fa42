/*
 * Validates passwords and drives user, engineer and custom registration and password update
 * through the injected operate object, reporting results to the view. Each submit method runs the
 * same checks in the same order: network, then whether both entries match, then the length range
 * from integer resources. Only after these checks pass does it show a loading dialog and hand over
 * a callback that hides the dialog on success and on error. handlePsw and handleConfirmPsw give
 * live feedback while typing. A PasswordRulesModel selects either PasswordValidator's
 * character-count rules or the plain length range, and checkPassword rates strength from 1 to 3.
 */
package cn.com.garrivik.user.module.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.config.UserEventCode;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterNextOperate;
import cn.com.garrivik.user.module.control.model.PasswordRulesModel;
import cn.com.garrivik.user.util.PasswordValidator;
import cn.yw.library.event.EventUtil;
import cn.yw.library.utils.NetUtil;
import cn.yw.library.utils.ToastUtil;

import java.util.List;

public class RegisterNextPresenter implements RegisterNextContract.Presenter {

    private final RegisterNextContract.View view;
    private Activity activity;
    private Context context;
    private IRegisterNextOperate registerNextOperate;

    public RegisterNextPresenter(Activity activity, RegisterNextContract.View view, IRegisterNextOperate registerNextOperate) {
        this.view = view;
        this.activity = activity;
        // The application context is used for resources and the network check, while the activity
        // is passed to the operate calls and used for strings.
        this.context = activity.getApplicationContext();
        this.registerNextOperate = registerNextOperate;
    }


    @Override
    public void userRegister(String phone, String psw1, String psw2, String tempToken, String code, int registerType, String deviceToken) {
        // The match check comes before the length check, so two different entries report a
        // mismatch even when both are too short.
        if (!NetUtil.checkNet(context)) {
            view.showMsg(activity.getResources().getString(R.string.check_networkerror), false);
            return;
        }

        //判断两次密码是否输入一致
        if (!psw1.equals(psw2)) {
            view.showMsgHint(false, activity.getResources().getString(R.string.diff_input_twice));
            return;
        }

        // The submit check always uses the resource length range, even when a rules model with
        // stricter rules was used while typing. With a minimum of 6 and a maximum of 20, "abc12"
        // (5 characters) is rejected here.
        int len = psw1.length();
        int max_len = context.getResources().getInteger(R.integer.user_psw_max_length);
        int min_len = context.getResources().getInteger(R.integer.user_psw_min_length);
        if (len < min_len || len > max_len) {
            // The length message is formatted with the minimum only; the maximum is not shown to
            // the user.
            view.showMsgHint(false, String.format(activity.getString(R.string.pw_lenghtlimit), min_len));
            return;
        }

        view.showLoadingDialog(activity.getResources().getString(R.string.registing));
        // The loading dialog opened above is hidden in both callbacks. On success, the entered
        // phone is posted under event code 1000003 before the view finishes.
        registerNextOperate.userRegister(activity, phone, psw1, tempToken, code, registerType, deviceToken, new IRequestCallBack<Void>() {
            @Override
            public void onSuccess(Void response) {
                ToastUtil.showToast(context.getApplicationContext(), activity.getResources().getString(R.string.regist_success));
                EventUtil.post(UserEventCode.REGISTER_SUCCESS, phone);
                view.finishView();
                view.hideLoadingDialog();
            }

            @Override
            public void onError(String message) {
                view.showMsgHint(false, message);
                view.hideLoadingDialog();
            }
        });
    }

    @Override
    public void engineerRegister(String name, String phone, String psw1, String countryCode, String storeName, String psw2, String tempToken, String code, int registerType, String deviceToken) {
        if (!NetUtil.checkNet(context)) {
            view.showMsg(activity.getResources().getString(R.string.check_networkerror), false);
            return;
        }

        //判断两次密码是否输入一致
        if (!psw1.equals(psw2)) {
            view.showMsgHint(false, activity.getResources().getString(R.string.diff_input_twice));
            return;
        }

        int len = psw1.length();
        int max_len = context.getResources().getInteger(R.integer.user_psw_max_length);
        int min_len = context.getResources().getInteger(R.integer.user_psw_min_length);
        if (len < min_len || len > max_len) {
            view.showMsgHint(false, String.format(activity.getString(R.string.pw_lenghtlimit), min_len));
            return;
        }

        view.showLoadingDialog(activity.getResources().getString(R.string.registing));
        // Same flow as userRegister: on success the phone, not the name, is posted under
        // 1000003.
        registerNextOperate.engineerRegister(name,activity, phone, psw1, countryCode, storeName, tempToken, code, registerType, deviceToken, new IRequestCallBack<Void>() {
            @Override
            public void onSuccess(Void response) {
                ToastUtil.showToast(context.getApplicationContext(), activity.getResources().getString(R.string.regist_success));
                EventUtil.post(UserEventCode.REGISTER_SUCCESS,phone);
                view.finishView();
                view.hideLoadingDialog();
            }

            @Override
            public void onError(String message) {
                view.showMsgHint(false, message);
                view.hideLoadingDialog();
            }
        });
    }

    @Override
    public void customRegister(String name, String phone, String psw1, String countryCode, String storeName, String psw2, String tempToken, String code, int registerType, String deviceToken) {
        if (!NetUtil.checkNet(context)) {
            view.showMsg(activity.getResources().getString(R.string.check_networkerror), false);
            return;
        }

        //判断两次密码是否输入一致
        if (!psw1.equals(psw2)) {
            view.showMsgHint(false, activity.getResources().getString(R.string.diff_input_twice));
            return;
        }

        int len = psw1.length();
        int max_len = context.getResources().getInteger(R.integer.user_psw_max_length);
        int min_len = context.getResources().getInteger(R.integer.user_psw_min_length);
        if (len < min_len || len > max_len) {
            view.showMsgHint(false, String.format(activity.getString(R.string.pw_lenghtlimit), min_len));
            return;
        }

        view.showLoadingDialog(activity.getResources().getString(R.string.registing));
        registerNextOperate.customRegister(name,activity, phone, psw1, countryCode, storeName, tempToken, code, registerType, deviceToken, new IRequestCallBack<Void>() {
            @Override
            public void onSuccess(Void response) {
                ToastUtil.showToast(context.getApplicationContext(), activity.getResources().getString(R.string.regist_success));
                EventUtil.post(UserEventCode.REGISTER_SUCCESS,phone);
                view.finishView();
                view.hideLoadingDialog();
            }

            @Override
            public void onError(String message) {
                view.showMsgHint(false, message);
                view.hideLoadingDialog();
            }
        });
    }

    @Override
    public void handlePsw(String text, PasswordRulesModel rulesModel) {
        //处理第一次密码
        if (TextUtils.isEmpty(text)) {
            view.hideMsgHint();
            view.setPswHintViewVisible(false);
            return;
        }
        //判断密码是否符合条件
        if (handPswHasRight(text,rulesModel)) {
            view.hideMsgHint();
            handPswStrength(text);
            view.setPswHintViewVisible(true);
        } else {
            view.setPswHintViewVisible(false);
        }
    }

    /**
     * 判断密码是否符合条件
     */
    private boolean handPswHasRight(String text,PasswordRulesModel rulesModel) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int len = text.length();
        int max_len = context.getResources().getInteger(R.integer.user_psw_max_length);

        // 判断密码是否开启复杂规则验证
        if (rulesModel.password_rules_active == 1) {

            List<String> errors = PasswordValidator.validatePassword(
                    text,
                    rulesModel.password_min_length,       // 最小长度
                    rulesModel.password_min_upper,        // 大写字母最少位数
                    rulesModel.password_min_lower,        // 小写字母最少位数
                    rulesModel.password_min_digit,        // 数字最少位数
                    rulesModel.password_min_special   // 特殊字符最少位数
            );

            if (!errors.isEmpty()) {
                view.showMsgHint(false, String.join(", ", errors));
                view.setButtonEnable(false);
                return false;
            }
        } else { // 不开启复杂规则验证
            int min_len = context.getResources().getInteger(R.integer.user_psw_min_length);
            if (len < min_len || len > max_len) {
                view.showMsgHint(false, String.format(activity.getResources().getString(R.string.pw_lenghtlimit), min_len));
                view.setButtonEnable(false);
                return false;
            }
        }
        // Enables the button on the first password alone; confirmation and matching are judged by
        // handleConfirmPsw and at submit.
        view.setButtonEnable(true);
        return true;
    }

    /**
     * 验证密码强度
     */
    private void handPswStrength(String text) {
        int level = checkPassword(text);
        // Level 2 gives middle and 3 gives high; 1 and 0 both give low.
        if (level == 2) {
            view.pswMiddle();
        } else if (level == 3) {
            view.pswHigh();
        } else {
            view.pswLow();
        }
    }




    @Override
    public void handleConfirmPsw(String pswConfirm,String psw,PasswordRulesModel rulesModel) {
        // With rules inactive, any non-empty confirmation clears the hint and enables the button;
        // its length is checked only at submit.
        if (TextUtils.isEmpty(pswConfirm)) {
            view.showMsgHint(false, activity.getResources().getString(R.string.empty_pw));
            view.setButtonEnable(false);
            return;
        }
        // 判断密码是否开启复杂规则验证
        if (rulesModel.password_rules_active == 1) {

            List<String> errors = PasswordValidator.validatePassword(
                    pswConfirm,
                    rulesModel.password_min_length,       // 最小长度
                    rulesModel.password_min_upper,        // 大写字母最少位数
                    rulesModel.password_min_lower,        // 小写字母最少位数
                    rulesModel.password_min_digit,        // 数字最少位数
                    rulesModel.password_min_special   // 特殊字符最少位数
            );

            if (!errors.isEmpty()) {
                view.showMsgHint(false, String.join(", ", errors));
                view.setButtonEnable(false);
                return;
            }
        }
        view.hideMsgHint();
        view.setButtonEnable(true);
    }

    /**
     * Same check chain as registration with a different dialog text; success calls
     * updatePswSuccess and posts no event.
     */
    @Override
    public void updatePsw(String phone, String psw1, String psw2, String tempToken, String code, int registerType) {
        if (!NetUtil.checkNet(context)) {
            view.showMsg(activity.getResources().getString(R.string.check_networkerror), false);
            return;
        }

        //判断两次密码是否输入一致
        if (!psw1.equals(psw2)) {
            view.showMsgHint(false, activity.getResources().getString(R.string.diff_input_twice));
            return;
        }

        int len = psw1.length();
        int max_len = context.getResources().getInteger(R.integer.user_psw_max_length);
        int min_len = context.getResources().getInteger(R.integer.user_psw_min_length);
        if (len < min_len || len > max_len) {
            view.showMsgHint(false, String.format(activity.getResources().getString(R.string.pw_lenghtlimit), min_len));
            return;
        }
        view.showLoadingDialog(activity.getResources().getString(R.string.modifing_pw));

        registerNextOperate.updatePsw(activity, phone, psw1, tempToken, code, registerType, new IRequestCallBack<Void>() {
            @Override
            public void onSuccess(Void response) {
                view.updatePswSuccess();
                view.hideLoadingDialog();
            }

            @Override
            public void onError(String message) {
                view.showMsgHint(false, message);
                view.hideLoadingDialog();
            }
        });
    }


    //判断密码强度
    /**
     * 返回 1：单一类型（全部为数字、全部为字母或全为特殊字符）
     * 返回 2：两种类型组合（字母+特殊字符、数字+特殊字符、数字+字母）
     * 返回 3：数字+字母+特殊字符
     */
    public int checkPassword(String passwordStr) {
        String regexZhengZe = "\\d*";
        String regexZm = "[a-zA-Z]+";
        String regexTs = "\\W+$";
        String regexZmTs = "\\D*";
        String regexSzTs = "[\\d\\W]*";
        String regexSzZm = "\\w*";
        String regexZmSzTs = "[\\w\\W]*";
        if (passwordStr.matches(regexZhengZe)) {//全部为数字
            return 1;
        }
        if (passwordStr.matches(regexZm)) {//全部为字母
            return 1;
        }
        if (passwordStr.matches(regexTs)) {//全部为特殊字符
            return 1;
        }
        if (passwordStr.matches(regexZmTs)) {//字母+特殊字符
            return 2;
        }
        if (passwordStr.matches(regexSzTs)) {//数字+特殊字符
            return 2;
        }
        if (passwordStr.matches(regexSzZm)) {//数字+字母
            return 2;
        }
        if (passwordStr.matches(regexZmSzTs)) {
            return 3;
        }
        return 0;
    }
}
