/*
 * Sends verification codes for the device-token screen and runs the 120-second resend countdown
 * shown on its send button. reqPhoneAuthCode validates the account, checks the network, then asks
 * the operate object for a code. On success it saves the returned temporary token under the
 * preference key the activity reads at its next step, and it restarts the countdown. The countdown
 * callbacks write the remaining count into the view's button and re-enable it at the end.
 */
package cn.com.garrivik.user.module.control.DeviceToken;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.helper.CheckHelper;
import cn.com.garrivik.user.helper.CountDownHelper;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IDeviceTokenVerifyOperate;
import cn.com.garrivik.user.module.control.register.RegisterContract;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.NetUtil;

public class DeviceTokenVerifyPresenter implements RegisterContract.Presenter {

    private final RegisterContract.View view;
    private final String className;
    private final Context context;
    private final Activity activity;
    private final CountDownHelper countDownHelper;//倒计时Helper
    private IDeviceTokenVerifyOperate iDeviceTokenVerifyOperate;
    private int registerType;//注册类型

    public DeviceTokenVerifyPresenter(Activity activity, RegisterContract.View view,
                                      IDeviceTokenVerifyOperate iDeviceTokenVerifyOperate) {
        this.context = activity.getApplicationContext();
        this.className = getClass().getSimpleName();
        this.activity = activity;
        this.iDeviceTokenVerifyOperate = iDeviceTokenVerifyOperate;
        this.view = view;
        // The helper is keyed by this class's simple name and given a 120 maximum.
        countDownHelper = new CountDownHelper(getClass().getSimpleName(), 120);

        countDownHelper.setICountDownHelper(new CountDownHelper.ICountDownHelper() {
            @Override
            public void onCountDown(int count) {
                // A count of 37 shows as "37" followed by the send_again string.
                view.setAuthCodeBtnText(count + activity.getResources().getString(R.string.send_again));
            }

            @Override
            public void onCountDownFinish() {
                view.setAuthCodeBtnEnable(true);
                view.setAuthCodeBtnText(activity.getResources().getString(R.string.send_smscode));
            }
        });
    }

    @Override
    public boolean timerIsRunning() {
        return countDownHelper.timerIsRunning();
    }

    @Override
    public void reqPhoneAuthCode(String phoneNum, String countryCode, int registerType) {
        // Each early return below hides the dialog shown here, so it never stays open.
        view.showLoadingDialog(activity.getResources().getString(R.string.check_sending));
        //判断操作接口是否为空
        if (iDeviceTokenVerifyOperate == null) {
            view.hideLoadingDialog();
            return;
        }

        // A non-empty result from CheckHelper is shown as the hint, and no request is made.
        String errorMsg = CheckHelper.checkAccount(context, phoneNum, registerType, countryCode);
        if (!TextUtils.isEmpty(errorMsg)) {
            view.showMsgHint(false, errorMsg);
            view.hideLoadingDialog();
            return;
        }

        if (!NetUtil.checkNet(context)) {
            view.showMsgHint(false, activity.getResources().getString(R.string.check_networkerror));
            view.hideLoadingDialog();
            return;
        }

        // Stored only after validation and the network check pass.
        this.registerType = registerType;//设置注册类型
        iDeviceTokenVerifyOperate.getAuthCode(activity, phoneNum, countryCode, registerType, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String dst) {
                //请求验证码成功，存储临时 token
                SPHelper.saveStringData("x_temp_token_device_token_verify", dst);

                view.showMsgHint(true, activity.getResources().getString(R.string.check_sendok));
                view.setAuthCodeBtnEnable(false);
                view.sendCodeSuccessShowKeyBoard();
                // Stopping, resetting the maximum and starting again gives every successful send a
                // full 120-count countdown, even if one was already running.
                countDownHelper.stopTimer(false);
                countDownHelper.setCountMax(120);
                countDownHelper.startTimer(true);
                view.hideLoadingDialog();
            }

            @Override
            public void onError(String error) {
                view.showMsgHint(false, error);
                view.hideLoadingDialog();
            }
        });
    }

    @Override
    public void checkAuthCode(String phoneNumber, String tempToken, String authCode) {
    }


    @Override
    public void checkPhoneHasRegister(String phoneNum, String countryCode, int registerType) {
    }

    @Override
    public void checkCountDown() {
        // Uses the same 120 maximum as the sends.
        countDownHelper.checkCountDown(120);
    }

    @Override
    public void onDestroy() {
        this.countDownHelper.onDestroy();
    }

    @Override
    public void stopTime() {
        // Null-guarded teardown of the helper; the activity calls it when the contact field is
        // edited during a countdown.
        if (this.countDownHelper != null) {
            this.countDownHelper.onDestroy();
        }
    }
}
