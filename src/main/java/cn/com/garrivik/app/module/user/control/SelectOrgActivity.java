/*
 * Lets the user join an organization by entering a code, or go on to create one instead. After a
 * successful join it logs in again under that organization and opens the main screen. The confirm
 * button follows the trimmed input. A click sends the code, with method "code", through the
 * OrgService built by RetrofitHelper.tokenCreate. On success the returned organization id goes to
 * userLogin with the account and password from the launch extras. The create link passes the same
 * credentials on to OrgCreateActivity.
 */
package cn.com.garrivik.app.module.user.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.org.JoinOrgInput;
import cn.com.garrivik.app.model.api.bean.org.JoinOrgOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.service.OrgService;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.user.config.UserEventCode;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.widget.ClearEditText;

/**
 * => 根据验证码，加入对应的组织
 */
public class SelectOrgActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Input field for the join code that joinOrg sends.
     */
    private ClearEditText et_phone;
    private Button bt_confirm;
    private TextView tv_create_org;

    /**
     * Credentials from the launch extras, used for the login after a join and forwarded when
     * creating an organization instead.
     */
    private String account, psw;

    @Override
    protected void getBundleExtras(Bundle extras) {
        account = extras.getString("account");
        psw = extras.getString("psw");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activiti_select_org;
    }

    @Override
    protected void findView(View view) {
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        tv_create_org = (TextView) findViewById(R.id.tv_create_org);

        bt_confirm.setOnClickListener(this);
        tv_create_org.setOnClickListener(this);
    }

    @Override
    protected void init() {

        // The confirm state is recomputed after every edit, so "  " disables the button while " 7
        // " enables it; before the first edit the layout's own state applies.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString().trim();
                if (code != null && code.length() > 0) {
                    bt_confirm.setEnabled(true);
                } else {
                    bt_confirm.setEnabled(false);
                }
            }
        });
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.org_join_title), 1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    public StringModule setModule() {
        return null;
    }

    @Override
    public void onClick(View view) {

        // R ids are not constants here, so the click is dispatched with if/else.
        int id = view.getId();
        if (id == R.id.bt_confirm) {
                //加入组织
                joinOrg();
        } else if (id == R.id.tv_create_org) {

                //创建组织
                Bundle bundle = new Bundle();
                // The keys "account" and "psw" match the ones OrgCreateActivity reads in
                // getBundleExtras, so it can log in after creating.
                bundle.putString("account", account);
                bundle.putString("psw", psw);
                // The bundle and the target class are handed to readyGoThenFinish together.
                readyGoThenFinish(OrgCreateActivity.class, bundle);
        }
    }

    /**
     * 根据验证码加入组织
     */
    private void joinOrg() {
        String code = et_phone.getText().toString().trim();
        // Covers a click that arrives while the trimmed code is empty: no dialog is shown and no
        // request is sent.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        showLoadingDialog(getString(R.string.requesting));

        JoinOrgInput joinOrgInput = new JoinOrgInput();
        joinOrgInput.code = code;
        // The method is fixed to "code" and sent with the trimmed code the user entered.
        joinOrgInput.method = "code";

        // On success the dialog is left up, because userLogin shows it again and only its
        // callbacks hide it.
        sendHttpRequestAutoCancel(RetrofitHelper.tokenCreate(OrgService.class)
                        .joinOrgByCode(joinOrgInput),
                new ProgressSubscriber<JoinOrgOutput>() {
                    @Override
                    protected void onSucceed(JoinOrgOutput joinOrgOutput) {

                        //加入组织成功后，重新请求一次登录接口
                        userLogin(joinOrgOutput.organization_id, account, psw);
                    }

                    @Override
                    protected void onFailed(int errCode, int type, String msg, Throwable t) {
                        // The base handler runs first, and the dialog is closed after the message
                        // is shown, leaving the entered code in place for another try.
                        super.onFailed(errCode, type, msg, t);
                        String content = null;
                        if (dataObj != null) {
                            dataObj.has("status");
                        }

                        if (!TextUtils.isEmpty(content)) {
                            msg = content;
                        }

                        showMsg(msg, false);
                        hideLoadingDialog();
                    }
                });
    }

    //登录
    public void userLogin(String org_id, String acount, String psw) {

        // Unlike the userLogin of the two other organization screens, this one takes the
        // organization id first and then the account and password.
        showLoadingDialog(getString(R.string.requesting));

        UserHelper.userLoginWithOrg(this, true, org_id, LoginInput.createLoginInput(acount, psw), new UserHelper.OnInitUserLoginListener() {
            @Override
            public void onLoginSuccess(LoginOutput output) {
                // The event is posted before MainActivity starts; here finish() runs before the
                // dialog is hidden, the reverse of the order on the other two screens.
                EventUtil.post(UserEventCode.LOGIN_ACTIVITY_FINISH, null);
                Intent intent = new Intent(SelectOrgActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                hideLoadingDialog();
            }

            @Override
            public void onLoginFailed(int code, String errMsg) {
                // On failure the user stays on this screen and can confirm the code again, which
                // repeats the join request.
                showMsg(errMsg,false);
                hideLoadingDialog();
            }

            @Override
            public void onLoginSuccessNeedOrg(int code, LoginOutput userLoginOut) {

            }
        });
    }

}
