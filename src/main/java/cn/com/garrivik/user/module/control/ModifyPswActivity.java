/*
 * Lets the user change a password. The old, new and confirmation fields are passed to a presenter,
 * and typing in the new field drives an inline error hint and a three-bar strength meter. Rules
 * come from the extras (message, minimum length, strength level, title, auth token) and, if the
 * static operate is set, from a rules JSON fetched in init and parsed into PasswordRulesModel.
 * When that model is active, PasswordValidator errors replace the length and regex checks;
 * otherwise the extras' length and level apply. Only input that passes is graded by checkPassword
 * and drawn on the meter. On success the presenter calls modifyPswSuccess, which exits through the
 * operate and opens LoginActivity.
 */
package cn.com.garrivik.user.module.control;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.helper.EditTextHelper;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IModifyPswOperate;
import cn.com.garrivik.user.module.control.model.PasswordRulesModel;
import cn.com.garrivik.user.util.PasswordValidator;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;

import com.google.gson.Gson;

import java.util.List;

public class ModifyPswActivity extends BaseUserActivity implements ModifyPswContract.View {

    /**
     * Meter bar colours, parsed in init; defaultColor marks an unlit bar.
     */
    private int defaultColor;
    private int lowColor;
    private int highColor;

    private ModifyPswContract.Presenter presenter;
    /**
     * Static, so initOperate must run before init builds the presenter; if it is still null, the
     * rules fetch is skipped.
     */
    private static IModifyPswOperate modifyPswOperate;
    private String passwordRegularMessage;
    /**
     * Minimum new-password length, used when no active rules model applies.
     */
    private int passwordRegularLength;
    /**
     * Picks which matchStrengthN regex applies; 0, the default, or any value outside 1 to 5 makes
     * all five pass.
     */
    private int passwordRegularStrength;
    private String title;
    /**
     * The default minimum length when no length extra is passed.
     */
    private int pswMinLength = 5;
    /**
     * Upper bound for the fallback length check, read from resources in init.
     */
    private int pswMaxLength;
    /**
     * Passed unchanged to the presenter's modifyPsw; it is an empty string when the extra is
     * absent.
     */
    private String authToken;
    /**
     * Null until getPasswordRules succeeds; while it is null or inactive, the fallback checks
     * apply.
     */
    private PasswordRulesModel rulesModel;

    public static void initOperate(IModifyPswOperate operate) {
        modifyPswOperate = operate;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        passwordRegularMessage = extras.getString("PASSWORD_REGULAR_MESSAGE", "");
        // Field initialisers run before this, so a missing extra gives 5.
        passwordRegularLength = extras.getInt("PASSWORD_REGULAR_LENGTH", pswMinLength);
        passwordRegularStrength = extras.getInt("PASSWORD_REGULAR_STRENGTH", 0);
        title = extras.getString("PASSWORD_REGULAR_TITLE", "");
        authToken = extras.getString("PASSWORD_REGULAR_AUTH_TOKEN", "");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_modify_psw;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void loadNetData() {

    }

    ClearEditText etOldPsw;
    ClearEditText etPsw;
    View viewPswLow;
    View viewPswMiddle;
    View viewPswHigh;

    LinearLayout llPswHint;

    ClearEditText etPswConfirm;

    LinearLayout llTop;

    ImageView ivMsgHint;
    TextView tvMsgHint;
    RelativeLayout llMsgHint;
    Button btComplete;
    RelativeLayout activityMain;
    TextView passwordRegularInfo;

    @Override
    protected void findView(View contentView) {
        etOldPsw = contentView.findViewById(R.id.et_old_psw);
        etPsw = contentView.findViewById(R.id.et_psw);
        viewPswLow = contentView.findViewById(R.id.view_psw_low);
        viewPswMiddle = contentView.findViewById(R.id.view_psw_middle);
        viewPswHigh = contentView.findViewById(R.id.view_psw_high);
        llPswHint = contentView.findViewById(R.id.ll_psw_hint);
        etPswConfirm = contentView.findViewById(R.id.et_pswConfirm);
        llTop = contentView.findViewById(R.id.ll_top);
        ivMsgHint = contentView.findViewById(R.id.iv_msg_hint);
        tvMsgHint = contentView.findViewById(R.id.tv_msg_hint);
        llMsgHint = contentView.findViewById(R.id.ll_msg_hint);

        btComplete = contentView.findViewById(R.id.bt_complete);
        activityMain = contentView.findViewById(R.id.activity_main);
        passwordRegularInfo = contentView.findViewById(R.id.password_regular_info);
    }

    @Override
    protected void init() {
        defaultColor = Color.parseColor("#cccccd");
        lowColor = Color.parseColor("#b4dda2");
        highColor = Color.parseColor("#85d064");

        String oldTitle = getString(R.string.forget_psw_title);
        // A non-empty title extra replaces the default toolbar title.
        if (!StringUtils.isEmpty(title))
            oldTitle = title;

        ToolBarUtil.setToolBarAttrs(this, toolbar, oldTitle, 1);
        initTextView();
        EditTextHelper.setEditTextPswFilter(getApplicationContext(), etOldPsw, etPsw, etPswConfirm);

        // The presenter is built here, after the static operate is known; the complete button goes
        // through it.
        presenter = new ModifyPswPresenter(this, this, modifyPswOperate);

        pswMaxLength = getResources().getInteger(R.integer.user_psw_max_length);

        loadPasswordRules();
    }

    @Override
    public void onFreshView() {
        // Always sets the modify_pw title, even when init used a title extra.
        ToolBarUtil.setToolBarTitle(toolbar, getStrings(R.string.modify_pw));
        initTextView();
    }

    private void initTextView() {
        etOldPsw.setHint(getStrings(R.string.modify_input_old));
        etPsw.setHint(getStrings(R.string.modify_input_new));
        etPswConfirm.setHint(getStrings(R.string.modify_confirm_new));
        btComplete.setText(getStrings(R.string.finish));
        // A message from the extras is shown as given; with none, the info line is hidden until
        // configPasswordRules fills it.
        if (!StringUtils.isEmpty(passwordRegularMessage)) {
            passwordRegularInfo.setText(passwordRegularMessage);
            passwordRegularInfo.setVisibility(View.VISIBLE);
        } else {
            passwordRegularInfo.setVisibility(View.GONE);
        }
    }

    private void loadPasswordRules() {
        if (modifyPswOperate == null)
            return;

        modifyPswOperate.getPasswordRules(this, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Parses the JSON, then refreshes the rule text; errors are ignored, so rulesModel
                // stays null and the fallback checks stay in force.
                PasswordRulesModel restPasswordRegular = new Gson().fromJson(result, PasswordRulesModel.class);
                rulesModel = restPasswordRegular;
                configPasswordRules();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void configPasswordRules() {
        // Active rules are turned into readable text by the operate and appended to the rule
        // title. Otherwise the line shows the title plus the minimum length, unless an extras
        // message already fills it.
        if (rulesModel != null && rulesModel.password_rules_active == 1) {
            passwordRegularInfo.setVisibility(View.VISIBLE);
            modifyPswOperate.getPswRuleString(rulesModel, new IRequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    String desc = getString(R.string.password_regular_title) + result;
                    passwordRegularInfo.setText(desc);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            passwordRegularInfo.setVisibility(View.VISIBLE);
            // E.g. with passwordRegularLength 8, the min-length template is formatted with 8.
            String desc = getString(R.string.password_regular_title) + String.format(getString(R.string.password_regular_min_length), passwordRegularLength);
            if (StringUtils.isEmpty(passwordRegularMessage))
                passwordRegularInfo.setText(desc);
        }
    }

    @Override
    protected void setListener() {
        etOldPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns about an empty old password first; later steps in this method may
                // overwrite or hide that hint.
                if (TextUtils.isEmpty(etOldPsw.getText().toString().trim())) {
                    showMsgHint(false, getString(R.string.orgin_psw_empty));
                }
                String psw = s.toString();
                // An empty field removes both the hint and the meter.
                if (TextUtils.isEmpty(psw)) {
                    hideMsgHint();
                    hidePswHint();
                    return;
                } else {
                    if (rulesModel != null && rulesModel.password_rules_active == 1) {
                        configMsgHint(psw);
                        // configMsgHint leaves the hint visible only when validation failed, so in
                        // that case the meter is not updated.
                        if (llMsgHint.getVisibility() == View.VISIBLE)
                            return;
                    } else {
                        int length = psw.length();
                        // E.g. with a minimum of 6, abcde (5 characters) shows the length message;
                        // the message cites only the minimum, even when the maximum is exceeded.
                        if (length < passwordRegularLength || length > pswMaxLength) {
                            showMsgHint(false, String.format(getStrings(R.string.pw_lenghtlimit), passwordRegularLength));
                            hidePswHint();
                            return;
                        } else if (!matchStrength1(psw) || !matchStrength2(psw) || !matchStrength3(psw) || !matchStrength4(psw) || !matchStrength5(psw)) {
                            showMsgHint(false, getStrings(R.string.pw_regular_error));
                            hidePswHint();
                            return;
                        } else {
                            hideMsgHint();
                        }
                    }
                }
                // Reached only when the password passed the active checks; status 2 lights two
                // bars, 3 lights all three, anything else lights one.
                int status = checkPassword(psw);
                if (status == 2) {
                    pswMiddle();
                } else if (status == 3) {
                    pswHigh();
                } else {
                    pswLow();
                }
            }
        });


        etPswConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtCompleteClick();
            }
        });
    }

    private void configMsgHint(String psw) {
        // 验证密码规则
        if (rulesModel.password_rules_active == 1) {
            List<String> errors = PasswordValidator.validatePassword(psw,
                    rulesModel.password_min_length,
                    rulesModel.password_min_upper,
                    rulesModel.password_min_lower,
                    rulesModel.password_min_digit,
                    rulesModel.password_min_special);

            if (!errors.isEmpty()) {
                // All violations are joined into one comma-separated line.
                showMsgHint(false, String.join(", ", errors));
                hidePswHint();
                return;
            } else {
                hideMsgHint();
            }
        }
    }

    /**
     * 出现消息提示
     */
    @Override
    public void showMsgHint(boolean isSuccess, String msg) {
        if (llMsgHint.getVisibility() == View.GONE) {
            llMsgHint.setVisibility(View.VISIBLE);
        }
        // The flag only picks the icon and the text colour.
        if (isSuccess) {
            ivMsgHint.setImageResource(R.mipmap.msg_right_hint_icon);
            tvMsgHint.setTextColor(getResources().getColor(com.yw.library.R.color.msg_hint_right));
        } else {
            ivMsgHint.setImageResource(R.mipmap.msg_error_hint_icon);
            tvMsgHint.setTextColor(getResources().getColor(com.yw.library.R.color.msg_hint_error));
        }
        tvMsgHint.setText(msg);
    }

    /**
     * 消息提示消失
     */
    private void hideMsgHint() {
        llMsgHint.setVisibility(View.GONE);
    }

    /**
     * 密码强度提示低
     */
    @Override
    public void pswLow() {
        resetPswHintView();
        // Lights only the first bar.
        viewPswLow.setBackgroundColor(lowColor);
    }

    /**
     * 修改新密码成功
     */
    @Override
    public void modifyPswSuccess() {
        // Exits through the operate before the toast and the switch to LoginActivity.
        modifyPswOperate.appExit();
        ToastUtil.showToast(getAppContext(), getStrings(R.string.modify_pw_success));
        readyGo(LoginActivity.class);
    }

    /**
     * 密码强度提示中
     */
    @Override
    public void pswMiddle() {
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
        // Lights the first two bars, the second in the stronger colour.
        viewPswMiddle.setBackgroundColor(highColor);
    }

    /**
     * 密码强度提示高
     */
    @Override
    public void pswHigh() {
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
        viewPswMiddle.setBackgroundColor(lowColor);
        // Lights all three bars, only the last in the stronger colour.
        viewPswHigh.setBackgroundColor(highColor);
    }

    /**
     * 重置密码强度的样式
     */
    private void resetPswHintView() {
        // Also makes the meter visible again after hidePswHint hid it.
        if (llPswHint.getVisibility() == View.GONE) {
            llPswHint.setVisibility(View.VISIBLE);
        }
        viewPswLow.setBackgroundColor(defaultColor);
        viewPswMiddle.setBackgroundColor(defaultColor);
        viewPswHigh.setBackgroundColor(defaultColor);
    }

    /**
     * 密码强度提示消失
     */
    private void hidePswHint() {
        llPswHint.setVisibility(View.GONE);
    }

    /**
     * 点击了完成
     */
    public void onBtCompleteClick() {
        // All three values are trimmed; the inline hints are not rechecked here, and everything
        // goes to the presenter with the auth token.
        String oldPsw = etOldPsw.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        String pswConfirm = etPswConfirm.getText().toString().trim();
        presenter.modifyPsw(oldPsw, psw, pswConfirm, authToken);
    }

    public boolean matchStrength3(String password) {
        if (passwordRegularStrength == 3) {
            // Level 3: at least one uppercase letter, one lowercase letter and one digit, letters
            // and digits only, 3 to 253 characters; e.g. Abc1 passes, abc1 fails.
            String regex = "(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[a-zA-Z0-9]{3,253}";
            return password.matches(regex);
        }
        return true;
    }

    public boolean matchStrength2(String password) {
        if (passwordRegularStrength == 2) {
            // Level 2: one or more letters or digits only; e.g. abc12 passes, abc-12 fails.
            String regex = "^[A-Za-z0-9]+$";
            return password.matches(regex);
        }
        return true;
    }

    public boolean matchStrength1(String password) {
        if (passwordRegularStrength == 1) {
            // Level 1: only digits and non-word characters, no letters; e.g. 12#45 passes, a1
            // fails.
            String regex = "[\\d\\W]*";
            return password.matches(regex);
        }
        return true;
    }

    public boolean matchStrength4(String password) {
        if (passwordRegularStrength == 4) {
            // Level 4: needs a digit, a lowercase letter and a non-word character, 3 to 253
            // characters; e.g. a1! passes, a1b fails.
            String regex = "(?=.*\\d)(?=.*[a-z])(?=.*\\W)[\\da-zA-Z\\W]{3,253}$";
            return password.matches(regex);
        }
        return true;
    }

    public boolean matchStrength5(String password) {
        if (passwordRegularStrength == 5) {
            // Level 5: level 4 plus an uppercase letter; e.g. Aa1! passes, a1! fails.
            String regex = "(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*\\W)[\\da-zA-Z\\W]{3,253}$";
            return password.matches(regex);
        }
        return true;
    }


    /**
     * Grades character variety, and the first match wins. Only digits, only letters or only
     * symbols give 1. Two classes give 2, e.g. abc! (no digit) or abc123 (word characters only).
     * Anything else, such as a1!, gives 3. The last pattern matches every string, so 0 is never
     * returned.
     */
    public int checkPassword(String password) {
        int status = 0;
        if (password.matches("\\d*")) {
            status = 1;
        } else if (password.matches("[a-zA-Z]+")) {
            status = 1;
        } else if (password.matches("\\W+$")) {
            status = 1;
        } else if (password.matches("\\D*")) {
            status = 2;
        } else if (password.matches("[\\d\\W]*")) {
            status = 2;
        } else if (password.matches("\\w*")) {
            status = 2;
        } else if (password.matches("[\\w\\W]*")) {
            status = 3;
        }
        return status;
    }

}
