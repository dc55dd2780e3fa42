/*
 * Runs a forgot-password screen where the user picks phone or email as the account type, requests
 * a verification code, then submits it to move on to RegisterNextActivity. Network work goes
 * through a statically injected IForgetPswOperate, which initOperate must set before the screen is
 * used; the request methods return silently when it is null, while init and onResume call it
 * unguarded. Sending a code runs checkPhoneHasRegister, then reqPhoneAuthCode, which stores a
 * temporary token in shared preferences. checkAuthCode reads that token back and, on success,
 * goNextPage forwards the account, the code and the token returned by verification.
 */
package cn.com.garrivik.user.module.control;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.com.garrivik.user.config.UserEventCode;
import cn.com.garrivik.user.helper.CheckHelper;
import cn.com.garrivik.user.helper.CountDownHelper;
import cn.com.garrivik.user.helper.EditTextButtonEnableHelper;
import cn.com.garrivik.user.helper.MsgHintHelper;
import cn.com.garrivik.user.module.bean.CountrySelectBean;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IForgetPswOperate;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.NetUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 忘记密码：手机号或邮箱重置
 */

public class ForgetPswActivity extends BaseUserActivity implements View.OnClickListener {
    /**
     * Static, so one operate instance is shared by every instance of this activity and stays set
     * after the screen finishes; assigned only through initOperate.
     */
    private static IForgetPswOperate iForgetPswOperate;

    RelativeLayout llMsgHint;
    private RelativeLayout activityMain;
    private LinearLayout llTop;
    private TextView tvCountryCode;
    private CountDownHelper countDownHelper;
    private EditText etPhone;
    private EditText etAuthCode;
    private Button btSendCode;
    private Button btNextStep;
    /**
     * 0 means phone and 1 means email, as documented on setRegisterWay; first read from the launch
     * bundle, then changed through the spinner.
     */
    private int registerType;
    /**
     * Account passed in by the caller; when non-empty, initShowView prefills the account field
     * with it.
     */
    private String phone;
    private MsgHintHelper msgHintHelper;
    private View ll_country_code;
    private View rl_register_way;
    private NiceSpinner spinner_register_way;
    private View view_top_divider;

    private TextView tv_switch_area;

    @Override
    public void loadNetData() {

    }

    @Override
    public void onFreshView() {
        // Reloads the title and the hint and button texts from string resources.
        ToolBarUtil.setToolBarTitle(toolbar, getString(R.string.forget_psw_title));
        initTextView();
    }

    public static void initOperate(IForgetPswOperate psWOperate) {
        iForgetPswOperate = psWOperate;
    }

    /**
     * Source of the dial code used by every account check and by getAuthCode; init always assigns
     * a default before any of those can run.
     */
    private CountrySelectBean selectBean;

    @Override
    protected void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        // Only SELECT_COUNTRY events whose payload is a CountrySelectBean are handled here; other
        // events go only to the base class.
        if (bean.eventCode == UserEventCode.SELECT_COUNTRY && bean.obj != null && (bean.obj instanceof CountrySelectBean)) {
            selectCountry((CountrySelectBean) bean.obj);
        }
    }

    private void selectCountry(CountrySelectBean countryBean) {
        selectBean = countryBean;
        if (null != countryBean) {
            // For a bean with name "X" and code "+1" the label reads "X(+1)"; a null bean still
            // replaces selectBean but leaves the label unchanged.
            tvCountryCode.setText(countryBean.name + "(" + countryBean.code + ")");
        }
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 for a missing key, so phone mode is the default; getString
        // returns null when no account was passed.
        registerType = extras.getInt("register_type");
        phone = extras.getString("user_account");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_forget_psw;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        llMsgHint = view.findViewById(R.id.ll_msg_hint);
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etAuthCode = (ClearEditText) findViewById(R.id.et_authCode);
        btSendCode = (Button) findViewById(R.id.bt_sendCode);
        btSendCode.setOnClickListener(this);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        btNextStep = (Button) findViewById(R.id.bt_nextStep);
        btNextStep.setOnClickListener(this);

        ll_country_code = findViewById(R.id.ll_country_code);
        ll_country_code.setOnClickListener(this);
        rl_register_way = findViewById(R.id.rl_register_way);
        spinner_register_way = findViewById(R.id.spinner_register_way);
        view_top_divider = findViewById(R.id.view_top_divider);

        tv_switch_area = findViewById(R.id.tv_switch_area);

        findViewById(R.id.tv_switch_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The language switch is delegated to the injected operate, with this activity as
                // the context.
                iForgetPswOperate.goSwitchLanguage(ForgetPswActivity.this);
            }
        });
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.forget_psw_title), 1);
        initTextView();
        initShowView();
        msgHintHelper = new MsgHintHelper(llMsgHint);
        // The countdown is keyed by this class's simple name with a length of 120. While it ticks,
        // the send button stays disabled and shows the remaining step before the resend text, for
        // example "57" followed by that text. At finish the button is enabled again and shows the
        // send text.
        countDownHelper = new CountDownHelper(getClass().getSimpleName(), 120);
        countDownHelper.setICountDownHelper(new CountDownHelper.ICountDownHelper() {
            @Override
            public void onCountDown(int step) {
                setAuthCodeBtnEnable(false);
                setAuthCodeBtnText(step + getString(R.string.send_again));
            }

            @Override
            public void onCountDownFinish() {
                setAuthCodeBtnEnable(true);
                setAuthCodeBtnText(getStrings(R.string.send_smscode));
            }
        });
        countDownHelper.checkCountDown(120);
        // The default country is +86 on CN-like platforms and +1 otherwise, so selectBean is
        // non-null before any check reads selectBean.code.
        if (StringUtils.isCNLikePlatform(iForgetPswOperate.getPlatform())) {
            CountrySelectBean countrySelectBean = new CountrySelectBean();
            countrySelectBean.code = "+86";
            countrySelectBean.name = getString(R.string.china);
            selectCountry(countrySelectBean);
        } else {
            CountrySelectBean countrySelectBean = new CountrySelectBean();
            countrySelectBean.code = "+1";
            countrySelectBean.name = getString(R.string.MEIGUO);
            selectCountry(countrySelectBean);
        }

        // These three views are always shown here; setRegisterWay later hides the country row in
        // email mode.
        rl_register_way.setVisibility(View.VISIBLE);
        ll_country_code.setVisibility(View.VISIBLE);
        view_top_divider.setVisibility(View.VISIBLE);

        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.phone_register));
        data.add(getString(R.string.mail_box_register));

        // The popup is 140dp wide and is offset by the screen width minus that width, which places
        // it flush with the right edge. For example, on a 1080px screen at density 3 the width is
        // 420px and the offset is 660px.
        int popWidth = DensityUtils.dp2px(getAppContext(), 140);

        spinner_register_way.setPopXOffset(AppUtils.getScreenWidth(getAppContext()) - popWidth);
        spinner_register_way.attachDataSource(data, popWidth);
        // When both email and SMS are available, the spinner stays switchable. In that case it
        // defaults to email on non-CN platforms and to phone on CN ones. Otherwise it is locked:
        // phone if SMS is available, email in every other case.
        if (CapabilityConfig.sharedInstance().email_capacity == 1 && CapabilityConfig.sharedInstance().sms_capacity == 1) {//都能注册，可切换
            if (!StringUtils.isCNLikePlatform(iForgetPswOperate.getPlatform())) {//非国内平台默认邮箱注册
                spinner_register_way.setSelectedIndex(1);
                setRegisterWay(1);
            } else {//默认手机注册
                spinner_register_way.setSelectedIndex(0);
                setRegisterWay(0);
            }
            spinner_register_way.setEnabled(true);
        } else {  //只能邮箱注册或者手机注册
            spinner_register_way.setEnabled(false);
            if (CapabilityConfig.sharedInstance().sms_capacity == 1) {
                spinner_register_way.setSelectedIndex(0);
                setRegisterWay(0);
            } else {
                spinner_register_way.setSelectedIndex(1);
                setRegisterWay(1);
            }
        }

        spinner_register_way.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to phone; any other position maps to email.
                if (position == 0) {
                    setRegisterWay(0);
                } else {
                    setRegisterWay(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        tv_switch_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iForgetPswOperate.goSwitchArea(ForgetPswActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in init, so returning from another screen shows
        // the current area text, for example "(EU)" after the switch label.
        String areaStr = iForgetPswOperate.getAreaStr();
        tv_switch_area.setText(getString(R.string.switch_area_str)+"("+areaStr+")");
        if(CapabilityConfig.sharedInstance().lang_select_capacity == 1){
            findViewById(R.id.tv_switch_language).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.tv_switch_language).setVisibility(View.GONE);
        }
    }

    /**
     * registerType 0：手机号注册  1：邮箱注册
     */
    private void setRegisterWay(int type) {

        // When the requested type equals the current one, the method returns without touching the
        // views. The fields, padding and country row are then left exactly as they are.
        if (registerType == type) {
            return;
        }
        this.registerType = type;
        int padding = DensityUtils.dp2px(getAppContext(), 16);

        // Phone mode shows the country row and keeps only the right padding; email mode hides the
        // row and pads 16dp on both sides.
        if (registerType == 0) {
            ll_country_code.setVisibility(View.VISIBLE);
            etPhone.setPadding(0, 0, padding, 0);
        } else {
            ll_country_code.setVisibility(View.GONE);
            etPhone.setPadding(padding, 0, padding, 0);
        }
        msgHintHelper.hideMsgHint();
        // Clearing the account field also runs the watcher from setListener, if it is attached
        // yet, and that watcher disables the send button for empty text.
        etPhone.setText("");
        etAuthCode.setText("");
        initTextView();
    }

    private void initTextView() {
        if (registerType == 0) {
            etPhone.setHint(getStrings(R.string.input_phonenum));
            etAuthCode.setHint(getStrings(R.string.input_smscode));
        } else {
            etPhone.setHint(getString(R.string.enter_email_hint));
            etAuthCode.setHint(getString(R.string.enter_email_code_hint));
        }
        // The send button text is reset here whatever the countdown state is.
        btSendCode.setText(getStrings(R.string.send_smscode));
        btNextStep.setText(getStrings(R.string.next_step));
    }

    private void initShowView() {
        // A prefilled account enables sending at once and focuses the code field. The keyboard
        // call is posted so it runs after the current UI pass.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            etAuthCode.post(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtil.showKeyBoard(etAuthCode);
                }
            });
            btSendCode.setEnabled(true);
        } else {
            btSendCode.setEnabled(false);
        }
    }

    @Override
    protected void setListener() {
        EditTextButtonEnableHelper.handlerButtonEnable(Arrays.asList(etPhone, etAuthCode), btNextStep);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty edit stops a running countdown and re-enables sending, so a
                // changed account can request a code at once. An empty field disables the send
                // button.
                if (s.length() > 0) {
                    if (countDownHelper.timerIsRunning()) {
                        countDownHelper.onDestroy();
                    }

                    btSendCode.setText(getStrings(R.string.send_smscode));
                    btSendCode.setEnabled(true);
                } else {
                    btSendCode.setEnabled(false);
                }
                if (msgHintHelper != null) {
                    msgHintHelper.hideMsgHint();
                }
            }
        });
        // These replace the click listeners set in findView; both routes call the same btSendCode
        // and btNextStep methods.
        btSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btSendCode();
            }
        });
        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btNextStep();
            }
        });
    }

    void btSendCode() {
        if (msgHintHelper != null) {
            msgHintHelper.hideMsgHint();
        }
        checkPhoneHasRegister(etPhone.getText().toString().trim());
    }

    void btNextStep() {
        if (msgHintHelper != null) {
            msgHintHelper.hideMsgHint();
        }
        checkAuthCode(etPhone.getText().toString().trim(), etAuthCode.getText().toString().trim());
    }

    /**
     * 账号是否注册
     */
    public void checkPhoneHasRegister(final String phone) {
        // The method first validates the input: CheckHelper returns a non-empty message when the
        // account is invalid for the current mode and dial code. It then checks the network and
        // asks the operate whether the account exists. The loading dialog stays open when the flow
        // continues into reqPhoneAuthCode, which shows its own dialog and hides it when finished.
        if (iForgetPswOperate == null) {
            return;
        }
        String msg = CheckHelper.checkAccount(getAppContext(), phone, registerType, selectBean.code);
        if (!TextUtils.isEmpty(msg)) {
            showMsgHint(false, msg);
            return;
        }
        if (!NetUtil.checkNet(getApplicationContext())) {
            showMsg(getString(R.string.module_user_net_error), false);
            return;
        }
        showLoadingDialog(getStrings(R.string.check_phone));
        iForgetPswOperate.checkPhoneHasRegister(this, phone, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                // A result of "0" means the account is not registered, so no code can be sent. Any
                // other value continues the flow.
                if ("0".equals(o)) {
                    showMsgHint(false, getString(R.string.user_no_register));
                    hideLoadingDialog();
                } else {
                    reqPhoneAuthCode(phone);
                }
            }

            @Override
            public void onError(String message) {
                // An error whose text equals the localized "already registered" string counts as
                // success here, because resetting a password needs an existing account.
                if (getString(R.string.user_has_register).equals(message)) {
                    reqPhoneAuthCode(phone);
                } else {
                    hideLoadingDialog();
                    showMsgHint(false, message);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void reqPhoneAuthCode(String phone) {
        if (iForgetPswOperate == null) {
            return;
        }
        // The same validation is repeated because this public method can also be called on its
        // own.
        String msg = CheckHelper.checkAccount(getAppContext(), phone, registerType, selectBean.code);
        if (!TextUtils.isEmpty(msg)) {
            showMsgHint(false, msg);
            return;
        }
        if (!NetUtil.checkNet(getAppContext())) {
            showMsg(getStrings(R.string.check_networkerror), false);
            return;
        }
        showLoadingDialog(getStrings(R.string.check_sending));
        iForgetPswOperate.getAuthCode(this, phone, selectBean.code, registerType, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                // The success payload is stored as x_temp_token; checkAuthCode reads it back later
                // and sends it together with the entered code.
                SPHelper.saveStringData("x_temp_token", o);
                showMsgHint(true, getStrings(R.string.check_sendok));
                setAuthCodeBtnEnable(false);
                sendCodeShowKeyBoard();
                // Starts the countdown whose callbacks keep the send button disabled until it
                // finishes.
                countDownHelper.startTimer(true);
                hideLoadingDialog();
            }

            @Override
            public void onError(String message) {
                showMsgHint(false, message);
                hideLoadingDialog();
            }
        });
    }

    /**
     * 校验验证码
     */
    public void checkAuthCode(final String phone, String authCode) {
        if (iForgetPswOperate == null) {
            return;
        }
        String msg = CheckHelper.checkAccount(getAppContext(), phone, registerType, selectBean.code);
        if (!TextUtils.isEmpty(msg)) {
            showMsgHint(false, msg);
            return;
        }
        // An empty code is rejected locally, without any network call.
        if (TextUtils.isEmpty(authCode)) {
            showMsgHint(false, getStrings(R.string.check_codeerror));
            return;
        }
        if (!NetUtil.checkNet(getApplicationContext())) {
            showMsg(getStrings(R.string.check_networkerror), false);
            return;
        }
        showLoadingDialog(getStrings(R.string.checking_code));
        // Null when no code has been requested since the key was last written.
        String tempToken = SPHelper.getStringData("x_temp_token", null);
        iForgetPswOperate.checkAuthCode(this, tempToken, authCode, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                showMsgHint(true, getStrings(R.string.check_codeok));
                // On success the next page opens before the loading dialog is hidden.
                goNextPage(o);
                hideLoadingDialog();
            }

            @Override
            public void onError(String error) {
                showMsgHint(false, error);
                hideLoadingDialog();
            }
        });
    }

    //跳转下一页面，修改密码
    private void goNextPage(String tempToken) {
        // The account and code are read again from the fields. The token passed in is the one
        // returned by verification, not the stored x_temp_token. The value 1 is always sent as
        // auth_code_type.
        String account = etPhone.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("user_account", account);
        bundle.putString("auth_code", authCode);
        bundle.putString("temp_token", tempToken);
        bundle.putInt("auth_code_type", 1);
        bundle.putInt("register_type", registerType);
        readyGoThenFinish(RegisterNextActivity.class, bundle);
    }

    private void setAuthCodeBtnEnable(boolean enable) {
        btSendCode.setEnabled(enable);
    }

    private void setAuthCodeBtnText(String text) {
        btSendCode.setText(text);
    }

    private void showMsgHint(boolean right, String msgError) {
        msgHintHelper.showMsgHint(right, msgError);
    }

    private void sendCodeShowKeyBoard() {
        // The keyboard is opened after a 200 ms delay on the code field.
        etAuthCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.showKeyBoard(etAuthCode);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the countdown helper when the screen is destroyed, the same call used when the
        // account text changes.
        countDownHelper.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_sendCode) {
            btSendCode();
        } else if (id == R.id.bt_nextStep) {
            btNextStep();
        } else if (id == R.id.ll_country_code) {
            onSelectCountryCode();
        }
    }

    private void onSelectCountryCode() {
        if (iForgetPswOperate != null) {
            // The current code and name are passed to the picker. A choice is applied only when a
            // SELECT_COUNTRY event reaches onEventMainThread.
            iForgetPswOperate.openSelectCountryPage(this, selectBean.code, selectBean.name);
        }
    }
}
