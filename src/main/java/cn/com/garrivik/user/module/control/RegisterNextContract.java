/*
 * Contract between the password-setting screen and its presenter. The view exposes hints, button
 * state and a three-level strength display. The presenter covers reset, three kinds of
 * registration, and per-keystroke handling of both password fields, given the optional rules
 * model.
 */
package cn.com.garrivik.user.module.control;

import cn.com.garrivik.user.module.control.model.PasswordRulesModel;
import cn.yw.library.base.view.IBaseView;

public interface RegisterNextContract {

    /**
     * 第二步注册界面：设置密码
     */
    interface View extends IBaseView {
        //显示错误信息
        void showMsgHint(boolean isSuccess, String msg);
        //密码强度通知
        void pswLow();

        /**
         * Hides the whole hint container, not just its text.
         */
        void hideMsgHint();

        /**
         * Lets the presenter gate the complete button based on the current input.
         */
        void setButtonEnable(boolean enable);
        //更改密码强度显示布局是否隐藏
        void setPswHintViewVisible(boolean isVisible);
        //重设密码请求成功
        void updatePswSuccess();
        /**
         * With pswLow, these form the three strength levels; each call replaces the previous
         * level's colors.
         */
        void pswMiddle();
        void pswHigh();

    }

    /*
     * 注册和重置密码
     * */
    interface Presenter {
        /*执行重设密码*/
        void updatePsw(String phone, String psw1, String psw2, String tempToken, String code, int registerType);
        /*执行用户账户注册*/
        void userRegister(String phone, String psw1, String psw2, String tempToken, String code, int registerType, String deviceToken);
        /*执行工程师注册*/
        void engineerRegister(String name,String phone, String psw1, String countryCode,String storeName,String psw2, String tempToken, String code, int registerType, String deviceToken);
        /*客户用户注册，非工程师*/
        void customRegister(String name, String phone, String psw1, String code, String store_name, String psw2,String tempToken, String auth_code, int registerType, String deviceToken);
        /*新密码输入的事件处理*/
        void handlePsw(String psw,PasswordRulesModel rulesModel);
        /*第二次输入密码的事件处理*/
        void handleConfirmPsw(String psw1, String psw2,PasswordRulesModel rulesModel);
    }

}
