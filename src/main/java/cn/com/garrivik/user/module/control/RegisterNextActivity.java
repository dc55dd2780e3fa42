/*
 * Second step of registration or password reset, where the user chooses and confirms a password.
 * Extras from the previous step supply account, code, token and mode. init builds the presenter
 * and fetches password rules asynchronously. Until they arrive, rulesModel stays null and the
 * default rule text is shown. Text watchers pass each edit to the presenter, which calls back to
 * light one, two or three strength bars. The complete button first checks the password against the
 * active rules, then picks reset, custom, engineer or plain user registration from the extras.
 */
package cn.com.garrivik.user.module.control;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.helper.EditTextHelper;
import cn.com.garrivik.user.helper.MsgHintHelper;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IRegisterNextOperate;
import cn.com.garrivik.user.module.control.model.PasswordRulesModel;
import cn.com.garrivik.user.util.PasswordValidator;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.widget.ClearEditText;

import com.google.gson.Gson;

import java.util.List;

public class RegisterNextActivity extends BaseUserActivity implements RegisterNextContract.View {
    /*手机号*/
    private String phone;
    /*注册显示错误*/
    private MsgHintHelper msgHintHelper;
    /*注册的操作实体类*/
    private static cn.com.garrivik.user.module.control.inter.operate.IRegisterNextOperate registerNextOperate;
    private cn.com.garrivik.user.module.control.RegisterNextContract.Presenter presenter;
    private int registerType;
    private String deviceToken;

    private int defaultColor;/*灰色背景*/
    private int lowColor;/*浅绿色背景*/
    private int highColor;/*深绿色背景*/
    private String code;
    private int authCodeType;
    private String tempToken;
    private String countryCode;
    private Handler handler;
    LinearLayout llPswHint;//密码等级的Layout
    View viewPswLow;
    View viewPswMiddle;
    View viewPswHigh;
    EditText etPswConfirm;
    ClearEditText etPsw;
    //完成按钮
    Button btComplete;
    //警告提示语
    ImageView ivMsgHint;
    TextView tvMsgHint;
    RelativeLayout llMsgHint;
    TextView passwordRules;
    private String fullName;
    private String storeName;
    private boolean isEngineerRegister;
    /**
     * Stays null until the rules request succeeds. Until then, the presenter calls and
     * configMsgHint treat rules as inactive.
     */
    private PasswordRulesModel rulesModel;

    public static void initOperate(IRegisterNextOperate operate) {
        registerNextOperate = operate;
    }

    @Override
    public void onFreshView() {
        //设置标题以及各个TextView的内容
        ToolBarUtil.setToolBarTitle(toolbar, this.getStrings(R.string.password));
        initTextView();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        //获取上一步传入的参数
        phone = extras.getString("user_account");
        code = extras.getString("auth_code");
        authCodeType = extras.getInt("auth_code_type");
        tempToken = extras.getString("temp_token");
        storeName = extras.getString("user_store_name");
        fullName = extras.getString("user_full_name");
        isEngineerRegister = extras.getBoolean("user_register");
        countryCode = extras.getString("country_code");
        registerType = extras.getInt("register_type");
        deviceToken = extras.getString("device_token");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_register_next;
    }

    @Override
    protected void findView(View contentView) {
        passwordRules=contentView.findViewById(R.id.password_regular_label);
        //密码警告提示语
        // 显示不符合原因的布局和视图
        ivMsgHint = (ImageView) contentView.findViewById(R.id.iv_msg_hint);
        tvMsgHint = (TextView) contentView.findViewById(R.id.tv_msg_hint);
        llMsgHint = (RelativeLayout) contentView.findViewById(R.id.ll_msg_hint);

        //新密码ClearEditText
        etPsw = (ClearEditText) contentView.findViewById(R.id.et_psw);
        //确认密码EditText
        etPswConfirm = (EditText) contentView.findViewById(R.id.et_pswConfirm);

        //完成按钮
        btComplete = (Button) contentView.findViewById(R.id.bt_complete);

        //三条不同的密码颜色进度条
        viewPswLow = contentView.findViewById(R.id.view_psw_low);
        viewPswMiddle = contentView.findViewById(R.id.view_psw_middle);
        viewPswHigh = contentView.findViewById(R.id.view_psw_high);
        llPswHint = (LinearLayout) contentView.findViewById(R.id.ll_psw_hint);//密码强度的布局



    }

    @Override
    protected void init() {

        defaultColor = Color.parseColor("#cccccd");//灰色
        lowColor = Color.parseColor("#b4dda2");//浅绿色
        highColor = Color.parseColor("#85d064");//深绿色
        handler = new Handler();
        // Value 1 marks the reset flow; the same test in btComplete sends it to updatePsw.
        if (authCodeType == 1) {
            ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.reset_psw_title), 1);
        } else {
            ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.set_psw_title), 1);
        }

        //对注册的内容作初始化
        initTextView();

        //设置密码输入过滤
        EditTextHelper.setEditTextPswFilter(getApplicationContext(), etPsw, etPswConfirm);
        //设置消息Hint
        msgHintHelper = new MsgHintHelper(llMsgHint);

        // The presenter needs the static operation object, so initOperate must have been called
        // before this line.
        presenter = new RegisterNextPresenter(this, this, registerNextOperate);

        loadPasswordRules();
    }

    /**
     * With no operation object, nothing is fetched and the default rule text is never set.
     */
    private void loadPasswordRules() {
        if(registerNextOperate == null) return;
        registerNextOperate.getPasswordRules(this, new IRequestCallBack<String>() {
            @Override
            public void onSuccess(String jsonString) {
                 // The parsed model replaces the field only on success; a failed request leaves
                 // the previous value in place.
                 PasswordRulesModel rulesModel = new Gson().fromJson(jsonString, PasswordRulesModel.class);
                 RegisterNextActivity.this.rulesModel = rulesModel;
                 configPasswordRules();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void configPasswordRules() {
        // Rules count as active only when password_rules_active equals 1. A null
        // password_rules_active on a non-null model would throw here.
        if(rulesModel!=null &&rulesModel.password_rules_active.intValue()==1){
            passwordRules.setVisibility(View.VISIBLE);
            // The label becomes visible before its text arrives, and an error leaves whatever text
            // it already had.
            registerNextOperate.getPswRuleString(rulesModel, new IRequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    String str=getString(R.string.password_regular_title) +data ;
                    passwordRules.setText(str);
                }

                @Override
                public void onError(String message) {
                }
            });
        }else{
            // Inactive or missing rules show the title followed by the minimum-length text
            // formatted with 5.
            passwordRules.setVisibility(View.VISIBLE);
            String str=getString(R.string.password_regular_title) +String.format(getString(R.string.password_regular_min_length),5);
            passwordRules.setText(str);
        }
    }

    private void initTextView() {
        etPsw.setHint(getStrings(R.string.input_pw));
        etPswConfirm.setHint(getStrings(R.string.confirm_pw));
        btComplete.setText(getStrings(R.string.finish));
    }

    @Override
    protected void setListener() {
        //新密码编辑框改变监听
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The raw, untrimmed text goes to the presenter, while btComplete trims it before
            // submitting.
            @Override
            public void afterTextChanged(Editable editable) {
                //获取第一次新密码的的值
                String psw = editable.toString();
                //处理新密码输入
                presenter.handlePsw(psw,rulesModel);

            }
        });

        //再次输入新密码编辑框改变监听
        etPswConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //获取第一次新密码的的值
                String psw = etPsw.getText().toString().trim();
                //再次输入的新密码
                String psw2 = editable.toString();
                //处理确认密码输入
                presenter.handleConfirmPsw(psw, psw2,rulesModel);
            }
        });

        //完成按钮点击事件的监听
        btComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btComplete();
            }
        });
    }

    //配置提示语
    private String configMsgHint(String psw){
        if(rulesModel!=null &&rulesModel.password_rules_active.intValue()==1){
            List<String> abc= PasswordValidator.validatePassword(psw, rulesModel.password_min_length, rulesModel.password_min_upper, rulesModel.password_min_lower, rulesModel.password_min_digit, rulesModel.password_min_special);
            if(abc.isEmpty()) {
                tvMsgHint.setVisibility(View.GONE);
                return "";
            }
            String ff=String.join(", ", abc);
            tvMsgHint.setVisibility(View.VISIBLE);
            tvMsgHint.setText(ff);
            return ff;
        }else{
            return "";
        }
    }

    /**
     * Submission is blocked only by active rule failures. Matching and emptiness checks are left
     * to the presenter method chosen below.
     */
    void btComplete() {
        String psw1 = etPsw.getText().toString().trim();
        String psw2 = etPswConfirm.getText().toString().trim();

        String v = configMsgHint(psw1);
        if(!v.isEmpty()){
            return ;
        }

        // Path selection: reset when authCodeType is 1. Otherwise, if the operation reports true
        // from isDidiPlatform, a non-empty store name chooses customRegister, and the engineer
        // flag chooses engineerRegister with an empty store name. All other cases use
        // userRegister.
        if (authCodeType == 1) {
            presenter.updatePsw(phone, psw1, psw2, tempToken, code, registerType);
        } else {
            if(registerNextOperate.isDidiPlatform()) {
                if (!StringUtils.isEmpty(storeName)) {
                    presenter.customRegister(fullName, phone, psw1, countryCode, storeName, psw2, tempToken, code, registerType, deviceToken);
                } else if (isEngineerRegister) {
                    presenter.engineerRegister(fullName, phone, psw1, countryCode, "", psw2, tempToken, code, registerType, deviceToken);
                } else {
                    presenter.userRegister(phone, psw1, psw2, tempToken, code, registerType, deviceToken);
                }
            }else {
                presenter.userRegister(phone, psw1, psw2, tempToken, code, registerType, deviceToken);
            }
        }
    }

    @Override
    public void showMsgHint(boolean isSuccess, String msg) {
        msgHintHelper.showMsgHint(isSuccess, msg);
    }

    @Override
    public void pswLow() {
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
    }

    @Override
    public void setButtonEnable(boolean enable) {
        btComplete.setEnabled(enable);
    }

    @Override
    public void hideMsgHint() {
        llMsgHint.setVisibility(View.GONE);
    }

    @Override
    public void setPswHintViewVisible(boolean isVisible) {
        if (isVisible) {
            llPswHint.setVisibility(View.VISIBLE);
        } else {
            llPswHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void updatePswSuccess() {
        // The 500 ms delay keeps the success message visible before the screen closes.
        showMsg(getStrings(R.string.modify_pwok), true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500L);

    }

    @Override
    public void pswMiddle() {
        // Middle lights two bars, with the second in the darker green.
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
        viewPswMiddle.setBackgroundColor(highColor);
    }

    @Override
    public void pswHigh() {
        // High lights all three bars, with only the last in the darker green.
        resetPswHintView();
        viewPswLow.setBackgroundColor(lowColor);
        viewPswMiddle.setBackgroundColor(lowColor);
        viewPswHigh.setBackgroundColor(highColor);
    }

    private void resetPswHintView() {
        // Any strength update also makes the bar layout visible again if the presenter had hidden
        // it.
        if (llPswHint.getVisibility() == View.GONE) {
            llPswHint.setVisibility(View.VISIBLE);
        }
        viewPswLow.setBackgroundColor(defaultColor);
        viewPswMiddle.setBackgroundColor(defaultColor);
        viewPswHigh.setBackgroundColor(defaultColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed finish so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void loadNetData() {

    }
}
