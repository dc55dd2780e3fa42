/*
 * Runs the registration checks behind RegisterContract.View: validate the account, ask whether it
 * is already registered, request a code, then verify it. Each network step shows a loading dialog,
 * and every success and error path of that step hides it. The temp token returned by the code
 * request is saved in SPHelper under "x_temp_token_register" and read back by checkAuthCode, so a
 * code must have been requested before verification can succeed. A 120-second CountDownHelper
 * shared by these steps drives the send button's text and enabled state.
 */
package cn.com.garrivik.user.module.control.register;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.helper.CheckHelper;
import cn.com.garrivik.user.helper.CountDownHelper;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterOperate;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.NetUtil;

public class RegisterPresenter implements RegisterContract.Presenter {
    //倒计时助手类
    private final CountDownHelper countDownHelper;
   private final RegisterContract.View view;
    private IRegisterOperate iRegisterOperate;
    private Context context;
    private String className;
    private Activity activity;

    /**
     * The application context is used for validation and network checks; the activity is used for
     * resources and operate calls.
     */
    public RegisterPresenter(Activity activity, final RegisterContract.View  view, IRegisterOperate iRegisterOperate){
        this.context = activity.getApplicationContext();
        this.className = getClass().getSimpleName();
        this.activity = activity;
        this.iRegisterOperate = iRegisterOperate;
        this.view = view;

        countDownHelper = new CountDownHelper(getClass().getSimpleName(), 120);
        countDownHelper.setICountDownHelper(new CountDownHelper.ICountDownHelper() {
            @Override
            public void onCountDown(int time) {
                // Each tick sets the button text to the remaining seconds followed by the
                // send_again string, for example "57" plus that text.
                view.setAuthCodeBtnText(time+ activity.getResources().getString(R.string.send_again));
            }

            @Override
            public void onCountDownFinish() {
                view.setAuthCodeBtnEnable(true);
                view.setAuthCodeBtnText(activity.getResources().getString(R.string.send_smscode));
            }
        });
    }


    /**
     * Returns silently when there is no operate. Data "1" means the account is already registered.
     * Any other data chains to reqPhoneAuthCode with the loading dialog still open, and
     * reqPhoneAuthCode hides it on every exit.
     */
    @Override
    public void checkPhoneHasRegister(final String account, final String countryCode, final int type) {
        if(iRegisterOperate == null)
        {
            return;
        }
        String checkError = CheckHelper.checkAccount(context,account, type,countryCode);
        if(!TextUtils.isEmpty(checkError)){
            view.showMsgHint(false, checkError);
            return;
        }
        if(!NetUtil.checkNet(context)){
            view.showMsgHint(false, activity.getResources().getString(R.string.check_networkerror));
            return;
        }
        view.showLoadingDialog(activity.getResources().getString(R.string.check_sending));
        iRegisterOperate.checkUserHasRegister(activity, account, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if("1".equals(data)){
                    view.showMsgHint(false, activity.getResources().getString(R.string.user_has_register));
                    view.hideLoadingDialog();
                }else{
                    reqPhoneAuthCode(account, countryCode, type);
                }
            }

            @Override
            public void onError(String msg) {
                view.showMsgHint(false, msg);
                view.hideLoadingDialog();
            }
        });
    }

    @Override
    public boolean timerIsRunning() {
        return countDownHelper.timerIsRunning();
    }

    @Override
    public void reqPhoneAuthCode(final String account, String countryCode, int type) {

        if(iRegisterOperate == null){
            view.hideLoadingDialog();
            return;
        }
        // Validation is repeated here because this method is also public on the contract and can
        // be called directly.
        String checkError = CheckHelper.checkAccount(context,account, type, countryCode);
        if(!TextUtils.isEmpty(checkError)){
            view.showMsgHint(false, checkError);
            view.hideLoadingDialog();
            return;
        }
        //检查网络
        if(!NetUtil.checkNet(context)){
            view.showMsgHint(false, activity.getResources().getString(R.string.check_networkerror));
            view.hideLoadingDialog();
            return;
        }

        iRegisterOperate.getAuthCode(activity,  account, countryCode, type, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String xTempToken) {

                // Overwrites any token from an earlier request, so only the most recent code can
                // be verified.
                SPHelper.saveStringData("x_temp_token_register", xTempToken);
                view.showMsgHint(true, activity.getResources().getString(R.string.check_sendok));
                view.setAuthCodeBtnEnable(false);
                view.sendCodeSuccessShowKeyBoard();
                //首先取消注册的定时器
                countDownHelper.stopTimer(false);
                countDownHelper.setCountMax(120);
                countDownHelper.startTimer(true);
                view.hideLoadingDialog();
            }

            @Override
            public void onError(String msg) {
                view.showMsgHint(false, msg);
                view.hideLoadingDialog();
            }
        });
    }

    /**
     * Only checks that the code is non-empty; phoneNumber and countryCode are not used. Without a
     * saved token the stored lookup returns null and that null is sent.
     */
    @Override
    public void checkAuthCode(String phoneNumber, String authCode, String countryCode) {


        if(iRegisterOperate == null)
        {
            return;
        }
        if(TextUtils.isEmpty(authCode)){
            view.showMsgHint(false,activity.getResources().getString(R.string.check_codeerror));
            return;
        }

        if(!NetUtil.checkNet(context)){
            view.showMsgHint(false,activity.getResources().getString(R.string.check_networkerror));
            return;
        }
        view.showLoadingDialog(activity.getResources().getString(R.string.checking_code));

        String xTempToken = SPHelper.getStringData("x_temp_token_register", null);
        iRegisterOperate.checkAuthCode(activity, xTempToken, authCode, new IRequestCallBack<String[]>() {

            @Override
            public void onSuccess(String[] tokens) {
                view.showMsgHint(true, activity.getResources().getString(R.string.check_codeok));
                // The next page is opened before the dialog is hidden, while this activity is
                // still finishing.
                view.goNextPage(tokens);
                view.hideLoadingDialog();
            }

            @Override
            public void onError(String msg) {
                view.showMsgHint(false, msg);
                view.hideLoadingDialog();
            }
        });
    }

    @Override
    public void checkCountDown() {
        countDownHelper.checkCountDown(120);
    }

    @Override
    public void onDestroy() {
        countDownHelper.onDestroy();
    }

    /**
     * Ends the countdown with the same helper call used on page destruction; the activity then
     * resets the button label and enables it itself.
     */
    @Override
    public void stopTime() {
        //首先取消注册的定时器
        if (countDownHelper != null) {
            countDownHelper.onDestroy();
        }

    }

}
