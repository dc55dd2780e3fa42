/*
 * Registration screen that collects a phone number or email address and a verification code and,
 * depending on the role, a store name and full name, then passes them on to RegisterNextActivity.
 * Clicks on send-code and next-step go to RegisterPresenter. The presenter answers through the
 * RegisterContract.View methods to toggle and relabel the send button, show hints and, once the
 * code is verified, call goNextPage. Platform-specific actions go through the static
 * IRegisterOperate, which initOperate must set before init, onResume or any click handler runs,
 * because they all dereference it. The register type (0 phone, 1 email) and the selected role
 * decide which fields are shown and which fields are handed to EditTextButtonEnableHelper together
 * with the Next button.
 */
package cn.com.garrivik.user.module.control.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.com.garrivik.user.config.UserEventCode;
import cn.com.garrivik.user.helper.EditTextButtonEnableHelper;
import cn.com.garrivik.user.helper.MsgHintHelper;
import cn.com.garrivik.user.module.bean.CountrySelectBean;
import cn.com.garrivik.user.module.control.RegisterNextActivity;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterOperate;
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
import java.util.List;

public class RegisterActivity extends BaseUserActivity implements RegisterContract.View, View.OnClickListener {

    Button btSendCode;
    Button btNextStep;
    EditText etPhone;
    EditText etStoreName;
    EditText etFullName;
    CheckBox cb_role_custom;
    CheckBox cb_role_engineer;
    EditText etAuthCode;
    private RegisterContract.Presenter presenter;
    private CountrySelectBean selectBean;
    /**
     * Static, so every instance shares the last value passed to initOperate; if it is still null,
     * init, onResume and the area, language and country handlers throw a NullPointerException.
     */
    private static IRegisterOperate iRegisterOperate;
    private TextView tvCountry;
    private View ll_country_code;
    private LinearLayout ly_store_name;
    private LinearLayout ly_full_name;
    private LinearLayout ly_roles_selector;
    private TextView tv_tips_store_name;
    private View view_top_divider;
    private MsgHintHelper msgHintHelper;
    private View rl_register_way;
    private NiceSpinner spinner_register_way;
    /**
     * Stays null when the role is neither Engineer nor Customer; goNextPage then adds neither a
     * store name nor the engineer flag.
     */
    private RoleSelectDialog.RoleType selectedRole;
    /**
     * getBundleExtras resets this to 0, and setRegisterWay returns early when asked for the
     * current value, so the first setRegisterWay(0) in init changes nothing: the country row stays
     * visible and no field is cleared.
     */
    private int registerType; //是否为邮箱注册 : 0 手机注册  1-邮箱注册
    private TextView tv_switch_area;

    RelativeLayout llMsgHint;

    /**
     * Re-applies the toolbar title and the hint and button texts for the current register type,
     * without clearing what the user typed.
     */
    @Override
    public void onFreshView() {
        ToolBarUtil.setToolBarTitle(toolbar, getString(R.string.register));
        initTextView();
    }

    /**
     * Must run before this activity is created, since init builds the presenter with this value
     * and reads the platform from it.
     */
    public static void initOperate(IRegisterOperate iRegisterOperate1) {
        iRegisterOperate = iRegisterOperate1;
    }

    /**
     * Only SELECT_COUNTRY events whose payload is a CountrySelectBean change the country; other
     * codes or payload types are left to the base class.
     */
    @Override
    protected void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean.eventCode == UserEventCode.SELECT_COUNTRY && eventBean.obj != null &&
                eventBean.obj instanceof CountrySelectBean) {
            selectCountry((CountrySelectBean) eventBean.obj);
        }
    }

    /**
     * The stored bean supplies the country code for send-code, next-step, goNextPage and the
     * country picker; for name "X" and code "+1" the label reads "X(+1)". A null bean is stored
     * but leaves the label as it was.
     */
    private void selectCountry(CountrySelectBean selectBean) {
        this.selectBean = selectBean;
        if (selectBean != null) {
            tvCountry.setText(selectBean.name + "(" + selectBean.code + ")");
        }
    }

    /**
     * Extras are ignored, so every launch starts in phone mode.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        registerType = 0;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_register;
    }

    @Override
    protected void findView(View contrentView) {

        // The hint container is looked up in the passed content view; every other view comes from
        // the activity's findViewById.
        llMsgHint = (RelativeLayout) contrentView.findViewById(R.id.ll_msg_hint);
        //国家代码显示
        tvCountry = (TextView) findViewById(R.id.tv_country_code);

        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etStoreName = (ClearEditText) findViewById(R.id.et_store_name);
        etFullName = (ClearEditText) findViewById(R.id.et_full_name);
        cb_role_custom = (CheckBox) findViewById(R.id.cb_role_custom);
        cb_role_engineer = (CheckBox) findViewById(R.id.cb_role_engineer);
        etAuthCode = (ClearEditText) findViewById(R.id.et_authCode);
        btSendCode = (Button) findViewById(R.id.bt_sendCode);
        btSendCode.setOnClickListener(this);

        btNextStep = (Button) findViewById(R.id.bt_nextStep);
        btNextStep.setOnClickListener(this);
        //地区代码选项
        ll_country_code = findViewById(R.id.ll_country_code);
        ll_country_code.setOnClickListener(this);

        ly_store_name = (LinearLayout) findViewById(R.id.ly_store_name);
        ly_full_name = (LinearLayout) findViewById(R.id.ly_full_name);
        ly_roles_selector = (LinearLayout) findViewById(R.id.ly_roles_selector);
        tv_tips_store_name = (TextView) findViewById(R.id.tips_store_name);

        rl_register_way = findViewById(R.id.rl_register_way);
        spinner_register_way = (NiceSpinner) findViewById(R.id.spinner_register_way);
        view_top_divider = findViewById(R.id.view_top_divider);
        tv_switch_area = (TextView) findViewById(R.id.tv_switch_area);

        findViewById(R.id.tv_switch_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRegisterOperate.goSwitchLanguage(RegisterActivity.this);
            }
        });

        // The role comes from the "register_role_type" extra and defaults to RoleType.Default,
        // which falls into switchRole's last branch and hides the store name, full name and role
        // selector.
        switchRole(getIntent().getIntExtra("register_role_type", RoleSelectDialog.RoleType.Default.value()));
        // The two checkboxes behave like radio buttons. Unchecking Customer calls
        // switchRole(Engineer), which checks Engineer. That fires the Engineer listener with true,
        // and its switchRole(Engineer) then finds both boxes already in place, so setChecked fires
        // nothing more and the recursion stops.
        cb_role_custom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchRole(isChecked ? RoleSelectDialog.RoleType.Customer.value() : RoleSelectDialog.RoleType.Engineer.value());
            }
        });
        cb_role_engineer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchRole(isChecked ? RoleSelectDialog.RoleType.Engineer.value() : RoleSelectDialog.RoleType.Customer.value());
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    public void loadNetData() {

    }

    /**
     * Engineer hides the store name and requires phone, code and full name. Customer shows the
     * store name and also requires it. Any other value hides the store name, full name and role
     * selector, requires only phone and code, and leaves selectedRole unchanged.
     */
    private void switchRole(int role) {
        if (role == RoleSelectDialog.RoleType.Engineer.value()) {
            selectedRole = RoleSelectDialog.RoleType.Engineer;
            ly_store_name.setVisibility(View.GONE);
            tv_tips_store_name.setVisibility(View.GONE);
            ly_full_name.setVisibility(View.VISIBLE);
            ly_roles_selector.setVisibility(View.VISIBLE);

            cb_role_custom.setChecked(false);
            cb_role_engineer.setChecked(true);

            EditTextButtonEnableHelper.handlerButtonEnable(Arrays.asList(etPhone, etAuthCode, etFullName), btNextStep);
        } else if (role == RoleSelectDialog.RoleType.Customer.value()) {
            selectedRole = RoleSelectDialog.RoleType.Customer;
            ly_store_name.setVisibility(View.VISIBLE);
            tv_tips_store_name.setVisibility(View.VISIBLE);
            ly_full_name.setVisibility(View.VISIBLE);
            ly_roles_selector.setVisibility(View.VISIBLE);

            cb_role_custom.setChecked(true);
            cb_role_engineer.setChecked(false);

            EditTextButtonEnableHelper.handlerButtonEnable(Arrays.asList(etPhone, etStoreName, etAuthCode, etFullName), btNextStep);
        } else {
            ly_store_name.setVisibility(View.GONE);
            tv_tips_store_name.setVisibility(View.GONE);
            ly_full_name.setVisibility(View.GONE);
            ly_roles_selector.setVisibility(View.GONE);

            EditTextButtonEnableHelper.handlerButtonEnable(Arrays.asList(etPhone, etAuthCode), btNextStep);
        }
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.register), 1);
        initTextView();
        // The send button starts disabled; the account watcher added in setListener enables it
        // once the account field has text.
        btSendCode.setEnabled(false);
        msgHintHelper = new MsgHintHelper(llMsgHint);

        // The presenter is created here, so presenter calls from the account watcher or the click
        // handlers depend on init having run first.
        presenter = new RegisterPresenter(this, RegisterActivity.this, iRegisterOperate);
        presenter.checkCountDown();
        // Default country is +86 on CN-like platforms and +1 otherwise; the user can change it
        // later through the country picker.
        if (StringUtils.isCNLikePlatform(iRegisterOperate.getPlatform())) {
            CountrySelectBean bean = new CountrySelectBean();
            bean.code = "+86";
            bean.name = getString(R.string.china);
            selectCountry(bean);
        } else {
            CountrySelectBean bean = new CountrySelectBean();
            bean.code = "+1";
            bean.name = getString(R.string.MEIGUO);
            selectCountry(bean);
        }

        rl_register_way.setVisibility(View.VISIBLE);
        ll_country_code.setVisibility(View.VISIBLE);
        view_top_divider.setVisibility(View.VISIBLE);

        // Index 0 is phone and index 1 is email, the same numbers setRegisterWay stores as
        // registerType.
        List<String> dataset = new ArrayList<>();
        dataset.add(getString(R.string.phone_register));
        dataset.add(getString(R.string.mail_box_register));

        // The popup is 140dp wide and its x offset is the screen width minus that width. On a
        // 1080px screen at density 3 the popup is 420px wide and the offset is 660px.
        int popupWidth = DensityUtils.dp2px(getAppContext(), 140.0F);
        spinner_register_way.setPopXOffset(AppUtils.getScreenWidth(getAppContext()) - popupWidth);
        spinner_register_way.attachDataSource(dataset, popupWidth);
        // On the Didi platform the spinner is locked: phone if sms_capacity is 1, otherwise email.
        // Elsewhere, if both email and SMS are supported, non-CN platforms default to email,
        // CN-like ones to phone, and the spinner stays usable; if not both, it is locked to phone
        // when SMS is supported and to email otherwise.
        if (iRegisterOperate.isDidiPlatform()) {
            if (CapabilityConfig.sharedInstance().sms_capacity == 1) {
                //先默认手机注册，然后再显示
                spinner_register_way.setSelectedIndex(0);
                setRegisterWay(0);
            } else {
                spinner_register_way.setSelectedIndex(1);
                setRegisterWay(1);
            }
            spinner_register_way.setEnabled(false);
        } else {
            if (CapabilityConfig.sharedInstance().email_capacity == 1
                    && CapabilityConfig.sharedInstance().sms_capacity == 1) {
                //如果邮箱和短信能力都支持，那么就根据平台来判断，非中文类平台默认展示邮箱注册
                if (!StringUtils.isCNLikePlatform(iRegisterOperate.getPlatform())) {
                    spinner_register_way.setSelectedIndex(1);
                    setRegisterWay(1);
                } else {
                    spinner_register_way.setSelectedIndex(0);
                    setRegisterWay(0);
                }
                spinner_register_way.setEnabled(true);
            } else {
                spinner_register_way.setEnabled(false);
                if (CapabilityConfig.sharedInstance().sms_capacity == 1) {
                    //先默认手机注册，然后再显示
                    spinner_register_way.setSelectedIndex(0);
                    setRegisterWay(0);
                } else {
                    spinner_register_way.setSelectedIndex(1);
                    setRegisterWay(1);
                }
            }
        }
        // Every index other than 0 is treated as email registration.
        spinner_register_way.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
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
            public void onClick(View v) {
                iRegisterOperate.goSwitchArea(RegisterActivity.this);
            }
        });
    }

    /**
     * Runs on every resume, so the area label and the language entry's visibility follow the
     * current operate area and lang_select_capacity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String area_str = iRegisterOperate.getAreaStr();
        tv_switch_area.setText(getString(R.string.switch_area_str) + "(" + area_str + ")");
        if (CapabilityConfig.sharedInstance().lang_select_capacity == 1) {
            findViewById(R.id.tv_switch_language).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_switch_language).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the type is unchanged. Otherwise email mode hides the country row and
     * gives the account field 16dp left padding in place of the code prefix. Every input and the
     * hint are then cleared, so a value typed for the other mode is never submitted.
     */
    private void setRegisterWay(int registerType) {
        if (this.registerType == registerType) return;
        this.registerType = registerType;
        int defaultPadding = DensityUtils.dp2px(getAppContext(), 16.0F);
        if (this.registerType == 0) {
            ll_country_code.setVisibility(View.VISIBLE);
            etPhone.setPadding(0, 0, defaultPadding, 0);
        } else {
            ll_country_code.setVisibility(View.GONE);
            etPhone.setPadding(defaultPadding, 0, defaultPadding, 0);
        }
        etPhone.invalidate();

        msgHintHelper.hideMsgHint();
        // Clearing the account field fires the watcher from setListener, which disables the send
        // button and hides the hint.
        etPhone.setText("");
        etAuthCode.setText("");
        etStoreName.setText("");
        etFullName.setText("");

        initTextView();
    }

    /**
     * Mode 0 uses the phone and SMS hints and every other mode uses the email hints; the send
     * button gets the SMS label in both modes.
     */
    private void initTextView() {
        if (registerType == 0) {
            etPhone.setHint(getStrings(R.string.input_phonenum));
            etAuthCode.setHint(getStrings(R.string.input_smscode));
        } else {
            etPhone.setHint(getString(R.string.enter_email_hint));
            etAuthCode.setHint(getString(R.string.enter_email_code_hint));
        }
        etStoreName.setHint(getStrings(R.string.input_store_name));
        etFullName.setHint(getStrings(R.string.input_full_name));
        btSendCode.setText(getStrings(R.string.send_smscode));
        btNextStep.setText(getStrings(R.string.next_step));
    }

    @Override
    protected void setListener() {

        // Reads the same extra that findView passed to switchRole and registers the same field
        // list as switchRole's branch for that role.
        int role = getIntent().getIntExtra("register_role_type", RoleSelectDialog.RoleType.Default.value());
        if (role == RoleSelectDialog.RoleType.Engineer.value()) {
            EditTextButtonEnableHelper.handlerButtonEnable(Arrays.asList(etPhone, etAuthCode, etFullName), btNextStep);
        } else if (role == RoleSelectDialog.RoleType.Customer.value()) {
            EditTextButtonEnableHelper.handlerButtonEnable(Arrays.asList(etPhone, etStoreName, etAuthCode, etFullName), btNextStep);
        } else {
            EditTextButtonEnableHelper.handlerButtonEnable(Arrays.asList(etPhone, etAuthCode), btNextStep);
        }

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that leaves text stops a running countdown and re-enables sending, so a
                // changed account can request a new code at once; an empty field disables sending.
                if (s.length() > 0) {
                    if (presenter.timerIsRunning()) {
                        presenter.stopTime();
                    }
                    btSendCode.setText(getStrings(R.string.send_smscode));
                    btSendCode.setEnabled(true);

                } else {
                    btSendCode.setEnabled(false);
                }
                if (msgHintHelper != null)
                    msgHintHelper.hideMsgHint();
            }
        });
    }


    /**
     * The trimmed account, the selected country code and the register type go to the presenter.
     * The presenter validates the account, checks whether it is already registered and only then
     * requests a code.
     */
    void btSendCode() {
        if (msgHintHelper != null)
            msgHintHelper.hideMsgHint();
        String account = etPhone.getText().toString().trim();
        presenter.checkPhoneHasRegister(account, selectBean.code, registerType);
    }

    /**
     * The register type is not passed on; the presenter checks the code against the temp token
     * saved when the code was sent.
     */
    void btNextStep() {
        if (msgHintHelper != null)
            msgHintHelper.hideMsgHint();
        String account = etPhone.getText().toString().trim();
        String code = etAuthCode.getText().toString().trim();
        presenter.checkAuthCode(account, code, selectBean.code);
    }

    /**
     * Called by the presenter after the code is verified; the account and code are read again from
     * the fields rather than reused from btNextStep.
     */
    @Override
    public void goNextPage(String[] tokens) {
        String account = etPhone.getText().toString().trim();
        String code = etAuthCode.getText().toString().trim();

        Bundle bundle = new Bundle();
        bundle.putInt("auth_code_type", 0);
        bundle.putString("user_account", account);
        // A null token array adds no token keys. A one-element array adds only temp_token;
        // device_token is added only when there are at least two elements.
        if (tokens != null) {
            if (tokens.length >= 1)
                bundle.putString("temp_token", tokens[0]);
            if (tokens.length >= 2)
                bundle.putString("device_token", tokens[1]);
        }
        bundle.putString("auth_code", code);
        bundle.putInt("register_type", registerType);
        bundle.putString("country_code", selectBean.code);

        // Role extras are added only on the Didi platform: Customer adds the store name, Engineer
        // sets user_register, and the full name is added for any role, even a null one.
        if (iRegisterOperate.isDidiPlatform()) {
            if (selectedRole == RoleSelectDialog.RoleType.Customer) {
                bundle.putString("user_store_name", etStoreName.getText().toString().trim());
            } else if (selectedRole == RoleSelectDialog.RoleType.Engineer) {
                //是否是工程师注册
                bundle.putBoolean("user_register", true);
            }
            bundle.putString("user_full_name", etFullName.getText().toString().trim());
        }

        // Finishes this screen, so going back from the next page does not return to it.
        readyGoThenFinish(RegisterNextActivity.class, bundle);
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
    public void showMsgHint(boolean success, String msg) {
        msgHintHelper.showMsgHint(success, msg);
    }

    @Override
    public void sendCodeSuccessShowKeyBoard() {
        // Opens the keyboard on the code field 200 ms after a code is sent.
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
        // Ends the presenter's countdown helper along with the screen.
        presenter.onDestroy();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_sendCode) {
            btSendCode();
        } else if (id == R.id.bt_nextStep) {
            btNextStep();
        } else if (id == R.id.ll_country_code) {
            onSelectCountryCode();
        }
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    /**
     * Opens the picker with the current selection; a new country is applied only when a
     * SELECT_COUNTRY event reaches onEventMainThread.
     */
    private void onSelectCountryCode() {
        iRegisterOperate.openSelectCountryPage(this, selectBean.code, selectBean.name);
    }

}
