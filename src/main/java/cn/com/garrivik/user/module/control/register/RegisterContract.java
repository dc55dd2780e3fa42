/*
 * Defines the two sides of the register screen: RegisterActivity implements View and receives the
 * presenter's results, and Presenter receives the activity's send-code, verify and countdown
 * calls.
 */
package cn.com.garrivik.user.module.control.register;

import cn.yw.library.base.view.IBaseView;

public interface RegisterContract {
    interface View  extends IBaseView {
        void setAuthCodeBtnEnable(boolean enable);
        void setAuthCodeBtnText(String text);
        /**
         * The activity passes the first argument through as the success flag of its hint.
         */
        void showMsgHint(boolean isNormal, String msg);
        //发送成功显示键盘
        void sendCodeSuccessShowKeyBoard();
        /**
         * Tokens may be null or have fewer than two elements; the activity reads index 0 and 1
         * only when they exist.
         */
        void goNextPage(String[] tokens);
    }

    interface Presenter {
        void  checkPhoneHasRegister(String account, String countryCode , int type);
        //倒计时是否运行
        boolean timerIsRunning();

        //获取验证码
        void  reqPhoneAuthCode(String account, String countryCode , int type);
        void checkAuthCode(String phoneNumber, String authCode, String countryCode);
        //检查页面中倒计时
        void checkCountDown();
        //页面销毁调用
        void onDestroy();
        void stopTime();
    }
}
