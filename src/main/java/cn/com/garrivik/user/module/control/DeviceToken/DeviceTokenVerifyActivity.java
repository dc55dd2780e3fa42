/*
 * Runs the check that must pass before a device token is issued, then logs in. It loads a country
 * list and the user's contact details through the static operate object and picks phone or email
 * as the verification way. It shows that contact masked in the input field and asks the presenter
 * to send a code. The presenter saves a temporary token in shared preferences on send. The
 * next-step button reads that token back and, with the typed code and the intent's user name and
 * password, requests the device token before logging in. The operate object must be installed with
 * initOperate before this activity starts.
 */
package cn.com.garrivik.user.module.control.DeviceToken;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.helper.EditTextButtonEnableHelper;
import cn.com.garrivik.user.helper.MsgHintHelper;
import cn.com.garrivik.user.module.bean.CountryListOutput;
import cn.com.garrivik.user.module.bean.CountrySelectBean;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IDeviceTokenVerifyOperate;
import cn.com.garrivik.user.module.control.register.RegisterContract;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Arrays;

public class DeviceTokenVerifyActivity extends BaseUserActivity implements RegisterContract.View, View.OnClickListener {

    RelativeLayout llMsgHint;
    private TextView tvCountry;
    EditText etPhone;
    EditText etAuthCode;

    Button btSendCode;
    Button btNextStep;

    private View ll_country_code;//   国家代码选择器
    private RegisterContract.Presenter presenter;
    private MsgHintHelper msgHintHelper;
    private NiceSpinner spinner_register_way;//注册方式选择器
    /**
     * 0 means phone verification and any other value means email; send, hints and masking all
     * branch on it.
     */
    private int registerType;//注册类型
    /**
     * Filled once from the country list, with each code stored without its leading '+'.
     */
    private ArrayList<CountrySelectBean> selectBeans = new ArrayList<>();//国家code
    private String countryCode;
    private View rl_register_way;
    private View view_top_divider;  //顶部间隔
    private TextView tv_switch_area; //顶部切换区域文言
    /**
     * phone, email and countryCode come from getUserInfo, and sending a code uses these values
     * rather than the text shown in etPhone.
     */
    private String phone;
    private String email;
    /**
     * Static, so every instance shares the operate object passed to initOperate, and it stays set
     * until replaced.
     */
    private static IDeviceTokenVerifyOperate iDeviceTokenVerifyOperate;
    /**
     * userName and pwd come from the intent extras and are reused for getDeviceToken, login and
     * goNextPage.
     */
    private String userName;
    private String pwd;


    @Override
    public void onFreshView() {
        ToolBarUtil.setToolBarTitle(toolbar, getString(R.string.real_name_authentication));
        initTextView();
    }

    public static void initOperate(IDeviceTokenVerifyOperate operate) {
        DeviceTokenVerifyActivity.iDeviceTokenVerifyOperate = operate;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        registerType = 0;
        userName = bundle.getString("user_name");
        pwd = bundle.getString("pwd");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_token_verify;
    }

    @Override
    protected void findView(View view) {
        llMsgHint = (RelativeLayout) view.findViewById(R.id.ll_msg_hint);
        tvCountry = (TextView) findViewById(R.id.tv_country_code);
        // Both inputs are ClearEditText widgets held through the plain EditText type.
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etAuthCode = (ClearEditText) findViewById(R.id.et_authCode);
        btSendCode = (Button) findViewById(R.id.bt_sendCode);
        // Both buttons and the country row route clicks to onClick, which dispatches on the view
        // id.
        btSendCode.setOnClickListener(this);
        btNextStep = (Button) findViewById(R.id.bt_nextStep);
        btNextStep.setOnClickListener(this);
        ll_country_code = findViewById(R.id.ll_country_code);
        ll_country_code.setOnClickListener(this);
        rl_register_way = findViewById(R.id.rl_register_way);
        spinner_register_way = (NiceSpinner) findViewById(R.id.spinner_register_way);
        view_top_divider = findViewById(R.id.view_top_divider);
        tv_switch_area = (TextView) findViewById(R.id.tv_switch_area);
        //语言切换（暂无操作）
        findViewById(R.id.tv_switch_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initSpinner() {

        int dp2px = DensityUtils.dp2px(getAppContext(), 140);
        ArrayList<String> dataset = new ArrayList<>();
        dataset.add(getString(R.string.phone_register));
        dataset.add(getString(R.string.mail_box_register));
        spinner_register_way.setPopXOffset(AppUtils.getScreenWidth(getAppContext()) - dp2px);
        spinner_register_way.attachDataSource(dataset, dp2px);
        spinner_register_way.setSelectedIndex(0);
        spinner_register_way.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is phone and any other row is email, matching the dataset order above.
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

        // The loading dialog stays up across both nested requests, and each success or error path
        // hides it.
        showLoadingDialog(getStrings(R.string.real_name_verify_loading));
        //获取国家列表
        iDeviceTokenVerifyOperate.getCountrys(new IRequestCallBack<ArrayList<CountryListOutput>>() {
            @Override
            public void onSuccess(ArrayList<CountryListOutput> bean) {
                for (CountryListOutput country : bean) {
                    CountrySelectBean countrySelectBean = new CountrySelectBean();
                    // "+86" is stored as "86", and setRegisterWay adds the '+' back when it shows
                    // the code.
                    countrySelectBean.code = country.code.replace("+", "");
                    countrySelectBean.name = country.name;
                    selectBeans.add(countrySelectBean);
                }

                iDeviceTokenVerifyOperate.getUserInfo(new IRequestCallBack<IDeviceTokenVerifyOperate.UserInfo>() {
                    @Override
                    public void onSuccess(IDeviceTokenVerifyOperate.UserInfo bean) {
                        email = bean.email;
                        phone = bean.phone;
                        countryCode = bean.countryCode;

                        // Both channels are enabled and filled, so the spinner stays switchable
                        // and defaults to phone.
                        if ((bean.mfa_sms_enable == 1 && !StringUtils.isEmpty(phone))
                                && (bean.mfa_email_enable == 1 && !StringUtils.isEmpty(email))) {
                            spinner_register_way.setEnabled(true);
                            // 如果邮箱和手机号都有，默认选择手机号验证
                            spinner_register_way.setSelectedIndex(0);
                            setRegisterWay(0);
                            hideLoadingDialog();
                            return;
                        }
                        // Only phone is usable, so the spinner is locked to it.
                        if (bean.mfa_sms_enable == 1 && !StringUtils.isEmpty(phone)) {
                            spinner_register_way.setEnabled(false);
                            // 只有手机号，默认手机号验证
                            spinner_register_way.setSelectedIndex(0);
                            setRegisterWay(0);
                            hideLoadingDialog();
                            return;
                        }

                        // Only email is usable, so the spinner is locked to it.
                        if (bean.mfa_email_enable == 1 && !StringUtils.isEmpty(email)) {
                            spinner_register_way.setEnabled(false);
                            // 只有邮箱，默认邮箱验证
                            spinner_register_way.setSelectedIndex(1);
                            setRegisterWay(1);
                            hideLoadingDialog();
                            return;
                        }
                        // No channel is both enabled and filled, so the choice falls back to
                        // whichever contact exists. The phone block runs last and wins when both
                        // are present. If both are empty, nothing is selected and registerType
                        // keeps its value, which is 0 on first load.
                        spinner_register_way.setEnabled(true);


                        if (!StringUtils.isEmpty(email)) {
                            // 默认邮箱验证
                            spinner_register_way.setSelectedIndex(1);
                            setRegisterWay(1);
                        }
                        if (!StringUtils.isEmpty(phone)) {
                            // 默认手机号验证
                            spinner_register_way.setSelectedIndex(0);
                            setRegisterWay(0);
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        showMsgHint(false, msg);
                        hideLoadingDialog();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                showMsgHint(false, msg);
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void init() {
        // msgHintHelper and presenter are created before initSpinner and setListener's watcher can
        // reach them, since setRegisterWay and the watcher both use them.
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.real_name_verify), 1);

        initTextView();
        // The send button starts disabled; the etPhone watcher enables it once the field has text.
        btSendCode.setEnabled(false);
        msgHintHelper = new MsgHintHelper(llMsgHint);

        presenter = new DeviceTokenVerifyPresenter(this, this, iDeviceTokenVerifyOperate);
        presenter.checkCountDown();//检查剩余时间

        rl_register_way.setVisibility(View.VISIBLE);
        ll_country_code.setVisibility(View.VISIBLE);
        view_top_divider.setVisibility(View.VISIBLE);
        ArrayList<String> dataset = new ArrayList<>();
        dataset.add(getString(R.string.phone_register));
        dataset.add(getString(R.string.mail_box_register));
        initSpinner();
        //区域切换（暂无操作）
        tv_switch_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 设置注册方式
     */
    private void setRegisterWay(int registerType) {
        this.registerType = registerType;
        int padding_16 = DensityUtils.dp2px(getAppContext(), 16);
        if (this.registerType == 0) {
            ll_country_code.setVisibility(View.VISIBLE);
            etPhone.setPadding(0, 0, padding_16, 0);
            etPhone.setText(phoneDese(phone));
            // The first country whose code matches countryCode, ignoring case, sets the label;
            // with no match the label keeps its previous text.
            for (CountrySelectBean item : selectBeans) {
                if (StringUtils.equalsIgnoreCase(item.code, countryCode)) {
                    tvCountry.setText(item.name + "(+" + countryCode + ")");
                    break;
                }
            }
        } else {
            ll_country_code.setVisibility(View.GONE);
            etPhone.setPadding(padding_16, 0, padding_16, 0);
            etPhone.setText(emailDesc(email));
        }
        etPhone.invalidate();
        msgHintHelper.hideMsgHint();
        initTextView();
    }

    private String emailDesc(String emailAddress) {
        if (TextUtils.isEmpty(emailAddress)) return "";
        String[] strArr = emailAddress.split("@");
        if (strArr.length < 2) {
            return emailAddress;
        }
        StringBuilder sb = new StringBuilder();
        String part1 = strArr[0];
        String part2 = strArr[1];
        if (part1.length() <= 4) {
            sb.append("******");
        } else {
            sb.append(part1.substring(0, 4));
            sb.append("******");
        }

        sb.append("@");
        int length = part2.length();
        if (length <= 2) {
            sb.append(part2);
        } else if (length <= 4) {
            sb.append(part2.substring(0, 2));
            for (int i = 0; i < length - 2; i++) {
                sb.append("*");
            }
        } else {
            sb.append(part2.substring(0, 4));
            sb.append("******");
        }

        return sb.toString();
    }

    /**
     * Hides the middle of the number. "13812345678" (11 digits) keeps "138", adds 4 stars and
     * keeps "5678", giving "138****5678". Six digits "123456" give "**3456". Three digits "123"
     * give "**3". Any value of two or fewer characters becomes "**".
     */
    private String phoneDese(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return "";
        StringBuilder sb = new StringBuilder();

        int length = phoneNumber.length();
        if (length <= 2) {
            sb.append("**");
        } else if (length <= 4) {
            sb.append("**");
            sb.append(phoneNumber.substring(2, length));
        } else {
            if (length <= 7) {
                for (int i = 0; i < (length - 4); i++) {
                    sb.append("*");
                }
                sb.append(phoneNumber.substring((length - 4)));
            } else {
                sb.append(phoneNumber.substring(0, 3));
                for (int i = 0; i < (length - 7); i++) {
                    sb.append("*");
                }
                sb.append(phoneNumber.substring((length - 4), length));
            }
        }
        return sb.toString();
    }

    /**
     * 初始化文本
     */
    private void initTextView() {
        // Only the hints depend on the mode; both modes use the same send and next-step labels.
        if (registerType == 0) {
            etPhone.setHint(getStrings(R.string.input_phonenum));
            etAuthCode.setHint(getStrings(R.string.input_smscode));
        } else {
            etPhone.setHint(getString(R.string.enter_email_hint));
            etAuthCode.setHint(getString(R.string.enter_email_code_hint));
        }
        btSendCode.setText(getStrings(R.string.send_smscode));
        btNextStep.setText(getStrings(R.string.next_step));
    }

    @Override
    protected void setListener() {
        // Both input fields and the next-step button are passed together to the helper.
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
                // Any non-empty edit stops a running countdown and restores the send button, so a
                // code can be requested again at once.
                if (s.length() > 0) {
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

    /**
     * 点击发送验证码
     */
    void btSendCode() {
        if (msgHintHelper != null) {
            msgHintHelper.hideMsgHint();
        }

        // Phone mode sends the stored phone with its country code; email mode sends the stored
        // email with an empty country code.
        if (this.registerType == 0) {
            presenter.reqPhoneAuthCode(phone, countryCode, this.registerType);
        } else {
            presenter.reqPhoneAuthCode(email, "", this.registerType);
        }
    }

    /**
     * 下一步
     */
    void btNextStep() {
        if (msgHintHelper != null) {
            msgHintHelper.hideMsgHint();
        }
        String authCode = etAuthCode.getText().toString().trim();
        // The token is the one the presenter saved after the last successful send, or "" if none
        // was sent.
        String tempToken = SPHelper.getStringData("x_temp_token_device_token_verify", "");
        if (this.registerType == 0) {
            checkAuthCode(tempToken, authCode);
        } else {
            checkAuthCode(tempToken, authCode);
        }


    }


    /**
     * 校验code
     */
    public void checkAuthCode(String tempToken, String code) {
        // After getDeviceToken succeeds, the dialog switches to a logging-in message built from
        // the area string and login starts. A login error toasts any non-empty message, hides the
        // dialog and closes the screen. A getDeviceToken error hides the dialog, shows the message
        // and keeps the form open.
        showLoadingDialog(getStrings(R.string.checking_code));
        iDeviceTokenVerifyOperate.getDeviceToken(userName, pwd, tempToken, code, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String bean) {

                Object[] args = {iDeviceTokenVerifyOperate.getAreaStr()};
                showLoadingDialog(String.format(String.format(getString(R.string.logining), args)));
                iDeviceTokenVerifyOperate.login(userName, pwd, DeviceTokenVerifyActivity.this, new IRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String bean) {

                    }

                    @Override
                    public void onError(String error) {
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtil.showToast(DeviceTokenVerifyActivity.this, error);
                        }

                        hideLoadingDialog();
                        finish();
                    }
                });
            }

            @Override
            public void onError(String error) {
                hideLoadingDialog();
                showMsg(error, false);
            }
        });
    }


    @Override
    public void goNextPage(String[] targetClass) {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        bundle.putString("pwd", pwd);
        Intent intent = new Intent(this, DeviceTokenVerifyActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        hideLoadingDialog();
    }

    @Override
    public void setAuthCodeBtnEnable(boolean isEnabled) {
        btSendCode.setEnabled(isEnabled);
    }

    @Override
    public void setAuthCodeBtnText(String text) {
        btSendCode.setText(text);
    }

    @Override
    public void showMsgHint(boolean isSucc, String hintMsg) {
        msgHintHelper.showMsgHint(isSucc, hintMsg);
    }

    @Override
    public void sendCodeSuccessShowKeyBoard() {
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
        // Tears down the presenter's countdown helper with the screen.
        presenter.onDestroy();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.bt_sendCode) {
            btSendCode();
            return;
        }

        if (id == R.id.bt_nextStep) {
            btNextStep();
            return;
        }

        // Clicks on the country row are consumed with no action.
        if (id == R.id.ll_country_code) {
            return;
        }

    }

    @Override
    public void loadNetData() {

    }
}
