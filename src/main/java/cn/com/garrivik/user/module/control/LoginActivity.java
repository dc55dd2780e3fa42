/*
 * Drives the sign-in screen. It reads flags from the launching intent to pick explanatory dialogs,
 * fills the account field from saved accounts, and enables the login button only when both fields
 * hold enough text. Login, verification-code requests, server address storage, the SDK retry and
 * the move to the main screen are all handed to the static ILoginOperate set through initOperate.
 * That object must be set before the screen initializes, because init uses it without a null
 * check. A second-factor panel has phone and email send buttons, each held back by its own
 * 120-step countdown helper created in init.
 */
package cn.com.garrivik.user.module.control;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.com.garrivik.user.config.UserEventCode;
import cn.com.garrivik.user.helper.CountDownHelper;
import cn.com.garrivik.user.helper.EditTextHelper;
import cn.com.garrivik.user.module.adapter.ListPopupAdapter;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.ILoginOperate;
import cn.com.garrivik.user.module.control.register.RegisterActivity;
import cn.com.garrivik.user.module.control.register.RoleSelectDialog;
import cn.com.garrivik.user.widget.UrlDialog;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RequestCallBack;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.NetUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.utils.url.UrlValidator;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import java.util.List;

public class LoginActivity extends BaseUserActivity {
    TextView btRegister;
    RelativeLayout activityMain;
    ClearEditText etPhone;
    EditText etPsw;
    TextView tvForgetPsw;
    Button btLogin;

    //MFA authentication
    LinearLayout authView;
    /**
     * Phone and email sub-panels inside authView; the set*Visible helpers choose whether one or
     * both are shown.
     */
    LinearLayout phoneAuthView, emailAuthView;
    EditText phoneEt, emailEt;
    Button phoneSendCode, emailSendCode;
    /**
     * Second-factor details. Both send-code handlers return early while this is null; otherwise
     * they read the phone, country code and email from its mfaObj.
     */
    MFALoginOutput mfaLoginInfo;
    /**
     * Temporary tokens returned when a code is sent, kept separately for the phone and email
     * channels.
     */
    String phoneTempToken,emailTempToken;
    /**
     * Helper 1 drives the phone send button and helper 2 the email one. Both are created in init,
     * so the click handlers that use them rely on init having run.
     */
    private CountDownHelper countDownHelper1,countDownHelper2;

    private TextView tv_switch_area;

    /**
     * Intent extra keys read in getBundleExtras; each boolean read from them decides whether init
     * shows a particular dialog.
     */
    public static final String EXTRA_SERVER_KIC_OUT = "server_kic_out";
    private boolean isKicOut;
    private boolean sigExpired;
    private boolean timUserNotLogin;
    public static final String EXTRA_IM_SIG_EXPIRED = "extra_im_sig_expired";
    public static final String EXTRA_TIM_USER_NOT_LOGIN = "tim_user_not_login";
    public static final String AUTO_EXCHANGE_TOKEN_PSW_ERROR = "exchange_token_psw_error";
    private boolean isExchangePswError;
    public static final String AUTH_TOKEN_ERROR = "auth_token_error";
    private boolean authTokenError;
    private String umMsg;

    /**
     * Static, so it is shared by every instance; each call to initOperate replaces it.
     */
    private static ILoginOperate iLoginOperate;

    public static void initOperate(ILoginOperate iLoginOperate) {
        LoginActivity.iLoginOperate = iLoginOperate;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key reads as false, so no dialog is shown for it. umMsg stays null when absent
        // and is forwarded as-is to the diagnose page and the main screen.
        isKicOut = extras.getBoolean(EXTRA_SERVER_KIC_OUT);
        sigExpired = extras.getBoolean(EXTRA_IM_SIG_EXPIRED);
        timUserNotLogin = extras.getBoolean(EXTRA_TIM_USER_NOT_LOGIN);
        isExchangePswError = extras.getBoolean(AUTO_EXCHANGE_TOKEN_PSW_ERROR);
        authTokenError = extras.getBoolean(AUTH_TOKEN_ERROR, false);
        umMsg = extras.getString("um_msg");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_login;
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void findView(View contentView) {
        tv_switch_area = findViewById(R.id.tv_switch_area);
        btRegister = (TextView) contentView.findViewById(R.id.bt_register);
        activityMain = (RelativeLayout)contentView.findViewById(R.id.activity_main);
        etPhone = (ClearEditText) contentView.findViewById(R.id.et_phone);
        etPsw = (EditText)contentView.findViewById(R.id.et_psw);
        tvForgetPsw = (TextView) contentView.findViewById(R.id.tv_forgetPsw);
        btLogin = (Button) contentView.findViewById(R.id.bt_login);

        authView = contentView.findViewById(R.id.id_auth_view);
        phoneAuthView = contentView.findViewById(R.id.id_phone_auth);
        phoneEt = contentView.findViewById(R.id.input_phone_code);
        phoneSendCode = contentView.findViewById(R.id.id_phone_send);

        emailAuthView = contentView.findViewById(R.id.id_email_auth);
        emailEt = contentView.findViewById(R.id.input_email_code);
        emailSendCode = contentView.findViewById(R.id.id_email_send);

        // Leaves the second-factor panel: clears both input fields, hides the panel and stops
        // whichever countdowns are still running.
        findViewById(R.id.auth_switch_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPhone.setText("");
                etPsw.setText("");
                authView.setVisibility(View.GONE);
                if(countDownHelper1.timerIsRunning()) countDownHelper1.onDestroy();
                if(countDownHelper2.timerIsRunning()) countDownHelper2.onDestroy();
            }
        });
        findViewById(R.id.tv_switch_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iLoginOperate.goSwitchLanguage(LoginActivity.this);
            }
        });
        findViewById(R.id.bt_diagnose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iLoginOperate.goDiagnosePage(LoginActivity.this, umMsg);
            }
        });
        findViewById(R.id.id_phone_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSmsVCode();
            }
        });
        findViewById(R.id.id_email_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmailVCode();
            }
        });

        // Layout adjustment applied on one device model only. The margins of the register row,
        // login button and language switch are rewritten in place through their existing layout
        // params, with the values converted by DensityUtils.
        if ("K-Touch Kis 7".equals(Build.MODEL)) {
            View registerView = findViewById(R.id.ll_register);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) registerView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(getAppContext(), 26f));
            registerView.invalidate();
            View loginView = findViewById(R.id.bt_login);
            RelativeLayout.LayoutParams loginViewLayoutParams = (RelativeLayout.LayoutParams) loginView.getLayoutParams();
            loginViewLayoutParams.setMargins(DensityUtils.dp2px(getAppContext(), 16f),
                    DensityUtils.dp2px(getAppContext(), 60f),
                    DensityUtils.dp2px(getAppContext(), 16f),
                    DensityUtils.dp2px(getAppContext(), 16f));
            loginView.invalidate();

            View languageSwitch = findViewById(R.id.tv_switch_language);
            RelativeLayout.LayoutParams languageSwitchLayoutParams = (RelativeLayout.LayoutParams) languageSwitch.getLayoutParams();
            languageSwitchLayoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(getAppContext(), 8f));
            languageSwitch.invalidate();
        }
    }


    @Override
    public void loadNetData() {

    }

    @Override
    public void onFreshView() {
        this.initTextView();
    }

    @Override
    protected void init() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Adds the translucent status-bar flag to the window's attribute object in place.
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        ToolBarUtil.setToolBarAttrs(this, toolbar, getStrings(R.string.login), 1);

        // When isOnline() is false, a settings icon appears and opens the server address dialog.
        if (!iLoginOperate.isOnline()) {
            View settingView = findViewById(R.id.iv_setting);
            settingView.setVisibility(View.VISIBLE);
            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditAddressDialog();
                }
            });
        }
        setEndTransitionMode(TransitionMode.NONE);
        setSwipeBackEnable(false);
        // Input filters are attached before initUserView may put a saved account into the field.
        EditTextHelper.setEditTextUserNameFilter(getApplicationContext(), etPhone);
        EditTextHelper.setEditTextPswFilter(getApplicationContext(), etPsw);
        this.initTextView();
        this.initUserView();
        // Each true launch flag shows its own dialog, so more than one can appear at once. The
        // sig-expired and auth-token flags share the same dialog.
        if (isKicOut) {
            showKicOutDialog();
        }
        if (isExchangePswError) {
            showKicOutDialog(getString(R.string.auth_changed));
        }
        if (sigExpired || authTokenError) {
            showSigExpiredDialog();
        }
        if (timUserNotLogin) {
            showTimUserNotLoginDialog();
        }
        tv_switch_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iLoginOperate.goSwitchArea(LoginActivity.this);
            }
        });
        initDeviceCheckSwitch();

        // Countdown callbacks disable the send button and show the remaining count followed by the
        // send-again text, so 45 shows "45" plus that text. When the countdown finishes, the
        // button is enabled again with the verification-code label.
        countDownHelper1 = new CountDownHelper(getClass().getSimpleName(), 120);
        countDownHelper1.setICountDownHelper(new CountDownHelper.ICountDownHelper() {
            @Override
            public void onCountDown(int millisUntilFinished) {
                phoneSendCode.setEnabled(false);
                phoneSendCode.setText(millisUntilFinished + getString(R.string.send_again));
            }

            @Override
            public void onCountDownFinish() {
                phoneSendCode.setEnabled(true);
                phoneSendCode.setText(getStrings(R.string.verification_code));
            }
        });
        countDownHelper1.checkCountDown(120);

        countDownHelper2 = new CountDownHelper(getClass().getSimpleName(), 120);
        countDownHelper2.setICountDownHelper(new CountDownHelper.ICountDownHelper() {
            @Override
            public void onCountDown(int millisUntilFinished) {
                emailSendCode.setEnabled(false);
                emailSendCode.setText(millisUntilFinished + getString(R.string.send_again));
            }

            @Override
            public void onCountDownFinish() {
                emailSendCode.setEnabled(true);
                emailSendCode.setText(getStrings(R.string.verification_code));
            }
        });
        // Same wiring as helper 1, but it updates the email send button.
        countDownHelper2.checkCountDown(120);
    }

    /**
     * Device check switch, only shown when not online
     */
    private void initDeviceCheckSwitch() {
        // Shown only when an operate object exists and reports not online; the switch starts from
        // the stored device-check value.
        if (iLoginOperate != null && !iLoginOperate.isOnline()) {
            SwitchCompat switchCompat = findViewById(R.id.switch_check_device);
            switchCompat.setVisibility(View.VISIBLE);
            switchCompat.setChecked(iLoginOperate.isDeviceCheck());
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only changes made by a user press are saved; any checked change without a
                    // press returns early.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    iLoginOperate.setDeviceCheck(isChecked);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the label shows the current area each time the screen
        // returns. For area "X" it reads the switch-area text followed by "(X)". Language switch
        // visibility is also re-read from the capability config here.
        String areaStr = iLoginOperate.getAreaStr();
        tv_switch_area.setText(getString(R.string.switch_area_str) + "(" + areaStr + ")");
        if (CapabilityConfig.sharedInstance().lang_select_capacity == 1) {
            findViewById(R.id.tv_switch_language).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_switch_language).setVisibility(View.GONE);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean handleStatusBar() {
        return false;
    }

    @Override
    protected boolean handleTitleBar() {
        return false;
    }

    private void initTextView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where the screen is destroyed before init created the
        // helpers.
        if(countDownHelper1 != null) countDownHelper1.onDestroy();
        if(countDownHelper2 != null) countDownHelper2.onDestroy();
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        switch (event.eventCode) {
            case UserEventCode.LOGIN_ACTIVITY_FINISH:
                finish();
                break;
            case UserEventCode.REGISTER_SUCCESS:
                // Pre-fills the account with the event payload, but only when the payload is a
                // String and the view exists.
                if (event.obj != null && etPhone != null && event.obj instanceof String) {
                    etPhone.setText((String) event.obj);
                }
                break;
        }
    }

    private void showSigExpiredDialog() {
        TextDialog.newInstance(getStrings(R.string.tips),
                getString(R.string.tip_handle_sig_expired),
                getStrings(R.string.sure),
                "", true)
                .show(getSupportFragmentManager());
    }

    private void showTimUserNotLoginDialog() {
        TextDialog.newInstance(getStrings(R.string.tips),
                getString(R.string.tip_handle_tim_user_not_login),
                getStrings(R.string.sure),
                "", true)
                .show(getSupportFragmentManager());
    }

    private void showKicOutDialog() {
        TextDialog.newInstance(getStrings(R.string.tips),
                getStrings(R.string.tip_had_login), getStrings(R.string.sure), "", true)
                .show(getSupportFragmentManager());
    }

    /**
     * Variant that takes a caller-supplied message and adds a cancel button; init uses it when the
     * password-error flag is set.
     */
    private void showKicOutDialog(String msg) {
        TextDialog.newInstance(getStrings(R.string.tips),
                msg, getStrings(R.string.sure), getStrings(R.string.cancel), true)
                .show(getSupportFragmentManager());
    }

    private void showEditAddressDialog() {
        // Returns without showing anything when no operate object is set.
        if (iLoginOperate == null) return;
        String baseIp1 = iLoginOperate.getBaseIp1();
        String baseIp2 = iLoginOperate.getBaseIp2();
        UrlDialog.newInstance(baseIp1, baseIp2)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(DialogFragment dialog) {
                        UrlDialog urlDialog = (UrlDialog) dialog;
                        String url1 = urlDialog.getUrl1();
                        String url2 = urlDialog.getUrl2();
                        UrlValidator urlValidator = new UrlValidator();
                        // Each address must pass UrlValidator. The first failure shows a toast and
                        // returns, which leaves the dialog open and saves nothing.
                        if (!urlValidator.isValid(url1)) {
                            ToastUtil.showToast(getApplicationContext(), "国内地址输入不合法");
                            return;
                        }

                        if (!urlValidator.isValid(url2)) {
                            ToastUtil.showToast(getApplicationContext(), "国外地址输入不合法");
                            return;
                        }
                        // Both addresses are saved only after both have passed validation; the
                        // dialog is then closed.
                        iLoginOperate.saveBaseIp(url1);
                        iLoginOperate.saveBaseIp2(url2);
                        showMsg(getStrings(R.string.setting_server_save), true);
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void initUserView() {
        // 保存的所有账号
        List<String> loginUserList = null;
        if (iLoginOperate != null) {
            loginUserList = iLoginOperate.getUserAccountList();
        }
        // With no saved accounts, no popup is built. The keyboard is opened on the account field
        // through post, which runs it later on the view's message queue.
        if (loginUserList == null || loginUserList.size() <= 0) {
            etPhone.post(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtil.showKeyBoard(etPhone);
                }
            });
            return;
        }
        list = loginUserList;
        // The last used account is removed from the list and put into the field, so the popup
        // offers only the other accounts. For example, saved [a, b] with last b leaves [a] in the
        // popup and b in the field.
        String lastLoginUser = iLoginOperate.getUserAccount();
        if (!TextUtils.isEmpty(lastLoginUser)) {
            list.remove(lastLoginUser);
            etPhone.setText(lastLoginUser);
        }
        initPopup();
        // The clear-edit field reports popup visibility. listPopup is already set here because
        // initPopup ran just before.
        etPhone.setListener(new ClearEditText.OnGetPopupListener() {
            @Override
            public void onClick(boolean isVisible) {
                if (isVisible) {
                    listPopup.setDropDownGravity(Gravity.START);
                    listPopup.setAnchorView(etPhone);
                    listPopup.show();
                } else {
                    if (listPopup != null) {
                        listPopup.dismiss();
                    }
                }
            }
        });
    }

    /**
     * These three fields are set only when at least one account is saved. list is the same list
     * given to the adapter, so item-click positions index directly into it.
     */
    private ListPopupWindow listPopup;
    private ListPopupAdapter adapter;
    private List<String> list;
    private void initPopup() {
        listPopup = new ListPopupWindow(this);
        adapter = new ListPopupAdapter(this, list);
        listPopup.setAdapter(adapter);
        listPopup.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopup.setModal(true);
        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen account into the field and closes the popup.
                etPhone.setText(list.get(position));
                if (listPopup != null) {
                    listPopup.dismiss();
                }
            }
        });
        // Any dismissal of the popup opens the keyboard on the password field, posted so it runs
        // after the current work on the queue.
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                etPsw.post(new Runnable() {
                    @Override
                    public void run() {
                        KeyBoardUtil.showKeyBoard(etPsw);
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        //软键盘监听
        etPsw.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Fires on key-down only, so one Enter press does not log in twice. Returning
                // false lets the key event continue to normal handling.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    btLoginClick();
                }
                return false;
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enabled when the account is non-empty and the password has at least 5
                // characters, counted before trimming. For example, "u" with "1234" stays disabled
                // and "u" with "12345" is enabled. The password watcher applies the same rule, so
                // an edit in either field re-checks both.
                btLogin.setEnabled(editable.length()>0 && etPsw.getText().length()>=5);
            }
        });

        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                btLogin.setEnabled(editable.length() >= 5 && etPhone.getText().length() > 0);
            }
        });

        tvForgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvForgetPswClick();
            }
        });

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btLoginClick();
            }
        });

        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isDidiPlatform() is true, a role must be picked first; otherwise
                // registration opens with the default role.
                if (iLoginOperate.isDidiPlatform()) {
                    showRoleSelectDialog();
                } else {
                    onRegisterClick(RoleSelectDialog.RoleType.Default);
                }
            }
        });
    }

    void tvForgetPswClick() {
        String phone = etPhone.getText().toString().trim();
        Bundle bundle = new Bundle();
        // register_type is 0 when the SMS capability equals 1, and 1 otherwise. The trimmed
        // account is passed along only when it is not empty.
        if (CapabilityConfig.sharedInstance().sms_capacity == 1) {
            bundle.putInt("register_type", 0);
        } else {
            bundle.putInt("register_type", 1);
        }
        if (TextUtils.isEmpty(phone)) {
            readyGo(ForgetPswActivity.class, bundle);
            return;
        }
        bundle.putString("user_account", phone);
        readyGo(ForgetPswActivity.class, bundle);
    }

    void btLoginClick() {
        // Both values are trimmed before login, unlike the lengths checked by the enable watchers.
        String phone = etPhone.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        userLogin(phone, psw);
    }

    @Override
    protected TransitionMode getStartOverridePendingTransitionMode() {
        return TransitionMode.NONE;
    }

    public void onRegisterClick(RoleSelectDialog.RoleType roleType) {
        Bundle bundle = new Bundle();
        // Same register_type rule as the forgot-password path, plus the numeric value of the
        // chosen role.
        if (CapabilityConfig.sharedInstance().sms_capacity == 1) {
            bundle.putInt("register_type", 0);
        } else {
            bundle.putInt("register_type", 1);
        }
        bundle.putInt("register_role_type", roleType.value());
        readyGo(RegisterActivity.class, bundle);
    }

    /**
     * Each helper shows the auth panel and chooses which channels appear: both (this one), phone
     * only, or email only.
     */
    private void setAuthViewVisible() {
        authView.setVisibility(View.VISIBLE);
        phoneAuthView.setVisibility(View.VISIBLE);
        emailAuthView.setVisibility(View.VISIBLE);
    }

    private void setPhoneAuthVisible() {
        authView.setVisibility(View.VISIBLE);
        phoneAuthView.setVisibility(View.VISIBLE);
        emailAuthView.setVisibility(View.GONE);
    }

    private void setEmailAuthViewVisible() {
        authView.setVisibility(View.VISIBLE);
        phoneAuthView.setVisibility(View.GONE);
        emailAuthView.setVisibility(View.VISIBLE);
    }

    private void sendSmsVCode() {
        // Sends type 0 with the phone number and the country code converted to text. On success
        // the token is kept for the phone channel, and countdown 1 is stopped, reset to 120 and
        // started again.
        if(mfaLoginInfo == null) return;
        String phoneNum = mfaLoginInfo.mfaObj.phone;
        Integer areaCode = mfaLoginInfo.mfaObj.country_code;
        showLoadingDialog(getStrings(R.string.check_sending));
        iLoginOperate.getAuthCode(this, phoneNum, String.valueOf(areaCode), 0, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String tempToken) {
                phoneTempToken = tempToken;
                countDownHelper1.stopTimer(false);
                countDownHelper1.setCountMax(120);
                countDownHelper1.startTimer(true);
                hideLoadingDialog();
            }

            @Override
            public void onError(String message) {
                showMsg(message, false);
                hideLoadingDialog();
            }
        });
    }

    private void sendEmailVCode() {
        if(mfaLoginInfo == null) return;
        String email = mfaLoginInfo.mfaObj.email;
        showLoadingDialog(getStrings(R.string.check_sending));
        // The email channel uses type 1 and an empty area code. Success keeps the email token and
        // restarts countdown 2 the same way.
        iLoginOperate.getAuthCode(this, email,"",1, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String tempToken) {
                emailTempToken = tempToken;
                countDownHelper2.stopTimer(false);
                countDownHelper2.setCountMax(120);
                countDownHelper2.startTimer(true);
                hideLoadingDialog();
            }

            @Override
            public void onError(String message) {
                showMsg(message, false);
                hideLoadingDialog();
            }
        });
    }

    public void userLogin(String phone, String psw) {
        if (iLoginOperate == null) return;
        // Only the password is checked for emptiness here; the account is passed on as given.
        if (TextUtils.isEmpty(psw)) {
            showMsg(getStrings(R.string.empty_pw), false);
            return;
        }
        // The network check runs before the loading dialog, so an offline attempt shows only the
        // error message.
        if (!NetUtil.checkNet(getAppContext())) {
            showMsg(getStrings(R.string.check_networkerror), false);
            return;
        }
        // The loading text is the logining format string filled in with the current area.
        showLoadingDialog(String.format(String.format(getString(R.string.logining), iLoginOperate.getAreaStr())));
        iLoginOperate.userLogin(this, phone, psw, new IRequestCallBack<Integer>() {
            @Override
            public void onSuccess(Integer backResult) {
                loginSuccess(backResult);
                hideLoadingDialog();
            }

            @Override
            public void onError(String message) {
                // A message containing "sdk not initialized" opens the retry dialog. Messages
                // equal to "-1000", "-2000" or an empty string are not shown, and any other
                // message is shown. The loading dialog is hidden in every case.
                if (message != null && message.contains("sdk not initialized")) {
                    showSDKNotInitDialog();
                } else if (!"-1000".equals(message) && !"-2000".equals(message) && !"".equals(message)) {
                    showMsg(message, false);
                }
                hideLoadingDialog();
            }
        });
    }

    private void loginSuccess(int backResult) {
        // Passes the login result code and umMsg to the main screen, then finishes so this screen
        // is left off the back stack.
        iLoginOperate.goMainActivity(this, umMsg, backResult);
        finish();
    }

    private void showSDKNotInitDialog() {
        TextDialog textDialog = TextDialog.newInstance(getString(R.string.sdk_not_init_title),
                getString(R.string.sdk_not_init_content),
                getString(R.string.action_retry),
                getString(R.string.cancel),
                false).onPositive(new DialogSingleButtonCallBack() {
            @Override
            public void onSingleButtonCallBack(DialogFragment dialog) {
                getSdkConfig(dialog);
            }
        }).onNegative(new DialogSingleButtonCallBack() {
            @Override
            public void onSingleButtonCallBack(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
        textDialog.show(getSupportFragmentManager());
    }

    private void getSdkConfig(DialogFragment finalTextDialog) {
        showLoadingDialog(getString(R.string.real_name_verify_loading));
        // On success the app is restarted through the operate object and the dialog closed. On
        // failure the error text is shown as a toast and the dialog stays open for another retry.
        iLoginOperate.retryGetSdk(new RequestCallBack<Object>() {
            @Override
            public void onSucceed(Object result) {
                iLoginOperate.restartApp();
                finalTextDialog.dismiss();
                hideLoadingDialog();
            }

            @Override
            public void onFailed(int responseCode, int customCode, String errorMsg, Throwable tr) {
                ToastUtil.showToast(getAppContext(), errorMsg);
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showRoleSelectDialog() {
        // Cannot be dismissed by back or an outside touch. Only a role choice leads on, passed to
        // onRegisterClick; close does nothing here.
        RoleSelectDialog dialog = new RoleSelectDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setCallback(new RoleSelectDialog.SelectRoleCallback() {
            @Override
            public void roleSelected(RoleSelectDialog.RoleType roleType) {
                onRegisterClick(roleType);
            }

            @Override
            public void close() {

            }
        });
        dialog.show();
    }
}
