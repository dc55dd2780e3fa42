/*
 * Pairs the password-change screen's callbacks (strength meter, message hint, success) with a
 * presenter that takes the old, new and confirmation passwords plus an auth token.
 */
package cn.com.garrivik.user.module.control;

import cn.yw.library.base.view.IBaseView;

public interface ModifyPswContract {

    interface View extends IBaseView {

        /**
         * 修改密码成功
         */
        void modifyPswSuccess();

        /**
         * 消息提示
         */
        void showMsgHint(boolean isSuccess, String msg);

        /**
         * 密码强度提示
         */
        void pswLow();

        /**
         * 密码强度提示
         */
        void pswMiddle();

        /**
         * 密码强度提示
         */
        void pswHigh();

    }


    interface Presenter {

        /**
         * 修改密码
         */
        void modifyPsw(String oldPsw, String psw, String pswConfirm, String authToken);
    }

}
