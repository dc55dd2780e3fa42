/*
 * Drives a screen that binds or changes the user's phone number or email with a one-time code.
 * checkPhoneHasRegister validates the account and network and asks the operate object whether the
 * account is taken. Only when the answer is not "1" does it go on to reqPhoneAuthCode. That method
 * saves the returned temporary token in shared preferences and starts a 120-second resend
 * countdown that drives the view's code button. checkAuthCode later reads that token back and, by
 * the registerType remembered from the last code request, submits either updatePhone or
 * updateEmail, so a code request must come first.
 */
package cn.com.garrivik.user.module.control.DeviceToken;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.helper.CheckHelper;
import cn.com.garrivik.user.helper.CountDownHelper;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.ConfigUserPhoneEmailOperate;
import cn.com.garrivik.user.module.control.register.RegisterContract;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.NetUtil;

public class ConfigUserPhoneEmailPresenter implements RegisterContract.Presenter {

    private Context context;
    private Activity activity;
    private ConfigUserPhoneEmailOperate iRegisterOperate;
    private final RegisterContract.View view;
    private final CountDownHelper countDownHelper;
    private String className;

    /**
     * Set only in reqPhoneAuthCode, after validation and the network check pass; 0 selects the
     * phone update and 1 the email update in checkAuthCode, and the default 0 applies if no
     * request got that far.
     */
    private int registerType;

    public ConfigUserPhoneEmailPresenter(Activity activity, RegisterContract.View view, ConfigUserPhoneEmailOperate iRegisterOperate) {
        this.context = activity.getApplicationContext();
        this.className = this.getClass().getSimpleName();
        this.activity = activity;
        this.iRegisterOperate = iRegisterOperate;
        this.view = view;
        // Built with a count of 120, the same value reused by setCountMax and checkCountDown
        // below.
        countDownHelper = new CountDownHelper(getClass().getSimpleName(), 120);
        countDownHelper.setICountDownHelper(new CountDownHelper.ICountDownHelper() {
            @Override
            public void onCountDown(int countDownTime) {
                // Label is the remaining count followed by the send-again text, e.g. 95 then that
                // string.
                view.setAuthCodeBtnText(countDownTime + activity.getResources().getString(R.string.send_again));
            }

            @Override
            public void onCountDownFinish() {
                // When the count ends the button is usable again and shows the send-code label.
                view.setAuthCodeBtnEnable(true);
                view.setAuthCodeBtnText(activity.getResources().getString(R.string.send_smscode));
            }
        });
    }


    @Override
    public void checkPhoneHasRegister(String account, final String countryCode, final int registerType) {
        // Without an operate object the call does nothing and shows no message.
        if (iRegisterOperate == null) return;
        //检查手机是否有效
        String errorMsg = CheckHelper.checkAccount(context, account, registerType, countryCode);
        // A non-empty result from CheckHelper is the reason the account is rejected; the method
        // returns before any loading dialog appears.
        if (!TextUtils.isEmpty(errorMsg)) {
            view.showMsgHint(false, errorMsg);
            return;
        }
        if (!NetUtil.checkNet(context)) {
            view.showMsgHint(false, activity.getResources().getString(R.string.check_networkerror));
            return;
        }

        // When the account is free this dialog stays up into reqPhoneAuthCode, whose callbacks
        // hide it.
        view.showLoadingDialog(activity.getResources().getString(R.string.check_sending));
        iRegisterOperate.checkUserHasRegister(activity, account, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Only "1" means already registered; any other reply, including null, goes on to
                // request a code.
                if ("1".equals(data)) {
                    view.showMsgHint(false, activity.getResources().getString(R.string.user_has_register));
                    view.hideLoadingDialog();
                } else {
                    // reqPhoneAuthCode repeats the account and network checks and shows the
                    // loading dialog again.
                    reqPhoneAuthCode(account, countryCode, registerType);
                }
            }

            @Override
            public void onError(String error) {
                view.showMsgHint(false, error);
                view.hideLoadingDialog();
            }
        });

    }

    @Override
    public boolean timerIsRunning() {
        return countDownHelper.timerIsRunning();
    }

    @Override
    public void reqPhoneAuthCode(final String account, final String countryCode, final int registerType) {
        // Shown before the checks, so every early return below must hide it.
        view.showLoadingDialog(activity.getResources().getString(R.string.check_sending));
        if (iRegisterOperate == null) {
            view.hideLoadingDialog();
            return;
        }
        //检查手机是否有效
        String errorMsg = CheckHelper.checkAccount(context, account, registerType, countryCode);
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
        // Stored only after the checks pass, so a rejected request keeps the previous type.
        this.registerType = registerType;
        iRegisterOperate.getAuthCode(activity, account, countryCode, registerType, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The reply is the temporary token that checkAuthCode later sends with the code.
                SPHelper.saveStringData("x_temp_token_config_use_phone_email", data);
                view.showMsgHint(true, activity.getResources().getString(R.string.check_sendok));
                view.setAuthCodeBtnEnable(false);
                view.sendCodeSuccessShowKeyBoard();
                // Stopping and resetting to 120 before starting makes a resend restart the full
                // countdown instead of continuing the old one.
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
    public void checkAuthCode(final String account, String authCode, String countDownTime) {
        if (iRegisterOperate == null) {
            return;
        }
        // Only emptiness is checked here; the server judges whether the code is right.
        if (TextUtils.isEmpty(authCode)) {
            view.showMsgHint(false, activity.getResources().getString(R.string.check_codeerror));
            return;
        }
        if (!NetUtil.checkNet(context)) {
            view.showMsgHint(false, activity.getResources().getString(R.string.check_networkerror));
            return;
        }
        view.showLoadingDialog(activity.getResources().getString(R.string.checking_code));
        // Read with a null default, so it is null if no code request has succeeded yet.
        String tempToken = SPHelper.getStringData("x_temp_token_config_use_phone_email", null);
        // countDownTime is passed on only for the phone update; the email update does not take it.
        if (registerType == 0) {
            iRegisterOperate.updatePhone(activity, account, tempToken, authCode, countDownTime, new IRequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    view.showMsgHint(true, activity.getResources().getString(R.string.check_codeok));
                    view.goNextPage(new String[]{data});
                    view.hideLoadingDialog();
                }

                @Override
                public void onError(String error) {
                    view.showMsgHint(false, error);
                    view.hideLoadingDialog();
                }
            });
        } else if (registerType == 1) {
            iRegisterOperate.updateEmail(activity, account, tempToken, authCode, new IRequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    view.showMsgHint(true, activity.getResources().getString(R.string.check_codeok));
                    view.goNextPage(new String[]{data});
                    view.hideLoadingDialog();
                }

                @Override
                public void onError(String error) {
                    view.showMsgHint(false, error);
                    view.hideLoadingDialog();
                }
            });
        }

    }

    @Override
    public void checkCountDown() {
        // Uses the same 120 limit as the timer set up in the constructor.
        countDownHelper.checkCountDown(120);
    }

    @Override
    public void onDestroy() {
        countDownHelper.onDestroy();
    }

    @Override
    public void stopTime() {
        // Releases the countdown the same way onDestroy does.
        if (countDownHelper != null) {
            countDownHelper.onDestroy();
        }
    }
}
