/*
 * Collects a phone number or email address and its verification code, then either returns
 * RESULT_OK to the caller or opens DeviceTokenVerifyActivity with the user name and password it
 * was given. The static operate object must be set through initOperate before the screen is built,
 * because findView and init read the platform from it. User actions go to a RegisterContract
 * presenter, which calls back through the view methods to update the send button, hints, keyboard
 * and navigation. registerType is the state that switches the layout, hints and request type
 * between phone (0) and email (1), and only setRegisterWay changes it.
 */
package cn.com.garrivik.user.module.control.DeviceToken;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.com.garrivik.user.config.UserEventCode;
import cn.com.garrivik.user.helper.EditTextButtonEnableHelper;
import cn.com.garrivik.user.helper.MsgHintHelper;
import cn.com.garrivik.user.helper.RegionHelper;
import cn.com.garrivik.user.module.bean.CountrySelectBean;
import cn.com.garrivik.user.module.control.inter.operate.ConfigUserPhoneEmailOperate;
import cn.com.garrivik.user.module.control.register.RegisterContract;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Arrays;

public class ConfigUserPhoneEmailActivity extends BaseUserActivity implements RegisterContract.View, View.OnClickListener {

    /**
     * Request code for starting this screen for a result; goNextPage answers with RESULT_OK when
     * isSetting is true.
     */
    public static int request_for_set_phone_and_email = 10001;
    RelativeLayout llMsgHint;
    private TextView tvCountry;
    EditText etPhone;
    EditText etAuthCode;

    TextView tv_law;
    Button btSendCode;
    Button btNextStep;
    private RegisterContract.Presenter presenter;
    /**
     * Static, so one operate object is shared by every instance of this screen and survives it;
     * initOperate replaces it for all of them.
     */
    private static ConfigUserPhoneEmailOperate iRegisterOperate;

    private MsgHintHelper msgHintHelper;
    private String userName, pwd;
    /**
     * Country whose code goes with every send and check request, including in email mode;
     * selectCountry updates it.
     */
    private CountrySelectBean selectBean;

    private int registerType;  //注册类型  0手机号注册   1邮箱注册
    private View ll_country_code;
    /**
     * setEmailOnly, setPhoneOnly and isSetting are read from the extras "emailOnly", "phoneOnly"
     * and "isSetting", and are false when the key is absent.
     */
    private boolean setEmailOnly;
    private boolean setPhoneOnly;
    private boolean isSetting;
    private NiceSpinner spinner_register_way;
    private View rl_register_way;
    private View view_top_divider;
    private TextView tv_switch_area;


    /**
     * Re-applies the toolbar title and the hints for the current registerType without touching the
     * inputs.
     */
    @Override
    public void onFreshView() {
        ToolBarUtil.setToolBarTitle(toolbar, getString(R.string.real_name_authentication));
        initTextView();
    }

    public static void initOperate(ConfigUserPhoneEmailOperate iRegisterOp) {
        iRegisterOperate = iRegisterOp;
    }

    /**
     * Handles the reply from the country picker opened by onSelectCountryCode; the instanceof test
     * also rules out a null object.
     */
    @Override
    protected void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean.eventCode == UserEventCode.SELECT_COUNTRY && eventBean.obj != null && eventBean.obj instanceof CountrySelectBean) {
            selectCountry((CountrySelectBean) eventBean.obj);
        }
    }

    /**
     * Stores the bean and shows it as name followed by the code in brackets, for example
     * "China(+86)"; a null bean is stored but leaves the label unchanged.
     */
    private void selectCountry(CountrySelectBean bean) {
        this.selectBean = bean;
        if (bean != null)
            tvCountry.setText(bean.name + "(" + bean.code + ")");
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Starts in phone mode, so a later setRegisterWay(0) returns at once and only switching to
        // email changes the layout.
        registerType = 0;
        userName = extras.getString("user_name");
        pwd = extras.getString("pwd");
        setEmailOnly = extras.getBoolean("emailOnly");
        setPhoneOnly = extras.getBoolean("phoneOnly");
        isSetting = extras.getBoolean("isSetting");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_config_userphone_email;
    }

    @Override
    protected void findView(View rootView) {

        llMsgHint = (RelativeLayout) rootView.findViewById(R.id.ll_msg_hint);
        tvCountry = (TextView) findViewById(R.id.tv_country_code);
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etAuthCode = (ClearEditText) findViewById(R.id.et_authCode);
        tv_law = (TextView) findViewById(R.id.tv_law);

        btSendCode = (Button) findViewById(R.id.bt_sendCode);
        btSendCode.setOnClickListener(this);
        btNextStep = (Button) findViewById(R.id.bt_nextStep);
        btNextStep.setOnClickListener(this);
        ll_country_code = findViewById(R.id.ll_country_code);
        ll_country_code.setOnClickListener(this);

        rl_register_way = findViewById(R.id.rl_register_way);
        spinner_register_way = (NiceSpinner) findViewById(R.id.spinner_register_way);
        view_top_divider = findViewById(R.id.view_top_divider);
        tv_switch_area = (TextView) findViewById(R.id.tv_switch_area);
        findViewById(R.id.tv_switch_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRegisterOperate.goSwitchLanguage(ConfigUserPhoneEmailActivity.this);
            }
        });

        // The terms text shows only on a CN-like platform whose language is not "en"; every other
        // platform and language hides it.
        if (!StringUtils.isCNLikePlatform(iRegisterOperate.getPlatform())) {
            tv_law.setVisibility(View.GONE);
        } else {
            if ("en".equals(RegionHelper.getLanguage()))
                tv_law.setVisibility(View.GONE);
            else
                tv_law.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void init() {

        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.real_name_authentication), 1);
        initTextView();
        btSendCode.setEnabled(false);
        msgHintHelper = new MsgHintHelper(llMsgHint);
        presenter = new ConfigUserPhoneEmailPresenter(this, this, iRegisterOperate);
        presenter.checkCountDown();
        // Picks the default country from the platform: +86 for CN-like platforms and +1 otherwise.
        // The user can change it through the country picker.
        if (StringUtils.isCNLikePlatform(iRegisterOperate.getPlatform())) {
            //中国国家号码
            CountrySelectBean china = new CountrySelectBean();
            china.code = "+86";
            china.name = getString(R.string.china);
            selectCountry(china);
        } else {
            //美国国家号码
            CountrySelectBean usa = new CountrySelectBean();
            usa.code = "+1";
            usa.name = getString(R.string.MEIGUO);
            selectCountry(usa);
        }


        // Set here because the later setRegisterWay(0) call returns early in phone mode and never
        // applies the phone layout itself.
        rl_register_way.setVisibility(View.VISIBLE);
        ll_country_code.setVisibility(View.VISIBLE);
        view_top_divider.setVisibility(View.VISIBLE);
        ArrayList<String> dataset = new ArrayList<>();
        dataset.add(getString(R.string.phone_register));
        dataset.add(getString(R.string.mail_box_register));

        // Puts the 140 dp popup against the right edge of the screen: if dp2px gives 420 px on a
        // 1080 px wide screen, the x offset is 660 px.
        int popWidth= DensityUtils.dp2px(getAppContext(),140);
        spinner_register_way.setPopXOffset(AppUtils.getScreenWidth(getAppContext()) - popWidth);
        spinner_register_way.attachDataSource(dataset, popWidth);
        spinner_register_way.setSelectedIndex(0);
        spinner_register_way.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Index 0 is the phone entry and any other index is email, matching the order in
                // which the dataset was filled.
                if (pos == 0) {
                    setRegisterWay(0);
                } else {
                    setRegisterWay(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tv_switch_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iRegisterOperate.goSwitchArea(ConfigUserPhoneEmailActivity.this);
            }
        });

        // emailOnly wins over phoneOnly: with emailOnly the picker is locked on email, with only
        // phoneOnly it is locked on phone, and otherwise it stays free with phone selected.
        if (setEmailOnly) {
            spinner_register_way.setSelectedIndex(1);
            spinner_register_way.setEnabled(false);
            setRegisterWay(1);
        } else {

            if (setPhoneOnly)
                spinner_register_way.setEnabled(false);
            else
                spinner_register_way.setEnabled(true);

            spinner_register_way.setSelectedIndex(0);
            setRegisterWay(0);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so an area or language change made on another screen shows when
        // the user comes back.
        String areaStr = iRegisterOperate.getAreaStr();
        tv_switch_area.setText(getString(R.string.switch_area_str) + "(" + areaStr + ")");
        if (CapabilityConfig.sharedInstance().lang_select_capacity == 1)
            findViewById(R.id.tv_switch_language).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.tv_switch_language).setVisibility(View.GONE);
    }


    /**
     * Does nothing when the type is unchanged, so the inputs are not cleared. A real switch clears
     * both fields and the hint, because a value typed for one kind of account does not fit the
     * other.
     */
    private void setRegisterWay(int type) {
        if (registerType == type) return;
        registerType = type;

        int dp16 = DensityUtils.dp2px(getAppContext(), 16);
        // In phone mode the country code view sits to the left of the field, so only the right
        // padding is set; email mode pads both sides by 16 dp.
        if (registerType == 0) {
            ll_country_code.setVisibility(View.VISIBLE);
            etPhone.setPadding(0, 0, dp16, 0);
        } else {
            ll_country_code.setVisibility(View.GONE);
            etPhone.setPadding(dp16, 0, dp16, 0);
        }
        etPhone.invalidate();
        msgHintHelper.hideMsgHint();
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

        // The send button gets the SMS label in both modes; only the two field hints depend on
        // registerType.
        btSendCode.setText(getStrings(R.string.send_smscode));
        btNextStep.setText(getStrings(R.string.next_step));
    }

    @Override
    protected void setListener() {
        // Passes both input fields and the next-step button to the helper, which controls when
        // that button is enabled.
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
                // Editing a non-empty number or address stops any running countdown and restores
                // the send button, so a code can be asked for again for the new value. Clearing
                // the field disables sending.
                if (s.length() > 0) {
                    //判断计时器是否在运行
                    if (presenter.timerIsRunning()) {
                        presenter.stopTime();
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
    }


    @Override
    public void loadNetData() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }


    /**
     * The trimmed value goes to the presenter with the selected country code and registerType; the
     * presenter handles validation and the countdown.
     */
    void btSendCode() {
        if (msgHintHelper != null) {
            msgHintHelper.hideMsgHint();
        }
        String phone = etPhone.getText().toString().trim();
        presenter.reqPhoneAuthCode(phone, selectBean.code, registerType);
    }

    void btNextStep() {
        if (msgHintHelper != null) {
            msgHintHelper.hideMsgHint();
        }
        String phone = etPhone.getText().toString().trim();
        String code = etAuthCode.getText().toString().trim();
        // Checks the code with the country code but without registerType.
        presenter.checkAuthCode(phone, code, selectBean.code);
    }

    @Override
    public void goNextPage(String[] vcParam) {
        //跳转下一个页面
        if (isSetting) {
            this.setResult(RESULT_OK);
            finish();
        } else {
            Bundle extras = new Bundle();
            extras.putString("user_name", userName);
            extras.putString("pwd", pwd);

            Intent intent = new Intent(this, DeviceTokenVerifyActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
            finish();
        }
        hideLoadingDialog();
    }

    @Override
    public void setAuthCodeBtnEnable(boolean enable) {
        btSendCode.setEnabled(enable);
    }

    @Override
    public void setAuthCodeBtnText(String text) {
        btSendCode.setText(text);
    }

    @Override
    public void showMsgHint(boolean wrong, String hint) {
        msgHintHelper.showMsgHint(wrong, hint);
    }

    @Override
    public void sendCodeSuccessShowKeyBoard() {
        // Posting on the code field runs the call on the UI thread after a 200 ms delay, once the
        // send request has succeeded.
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
        // Lets the presenter release what it holds, such as the running countdown, once the screen
        // is gone.
        presenter.onDestroy();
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

    /**
     * Opens the picker with the current selection; the picked country comes back as a
     * SELECT_COUNTRY event in onEventMainThread.
     */
    private void onSelectCountryCode() {
        iRegisterOperate.openSelectCountryPage(this, selectBean.code, selectBean.name);
    }


}
