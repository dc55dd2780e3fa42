/*
 * Lets the user name a new organization, create it, then log in again under it and open the main
 * screen. The create button follows the trimmed text in the input. A click sends the name through
 * the OrgService built by RetrofitHelper.tokenCreate. On success, the returned organization id
 * goes to userLogin together with the account and password from the launch extras. A loading
 * dialog covers both requests and is hidden on each failure path and after a successful login.
 */
package cn.com.garrivik.app.module.user.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.org.CreateOrgInput;
import cn.com.garrivik.app.model.api.bean.org.CreateOrgOutput;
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
 * => 创建组织
 */
public class OrgCreateActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Credentials from the launch extras, kept only to log in again once the organization exists;
     * a missing key leaves the value null, and that null is passed on to
     * LoginInput.createLoginInput.
     */
    private String account, psw;
    private Button bt_create;
    private ClearEditText et_input_org;

    @Override
    protected void getBundleExtras(Bundle extras) {
        account = extras.getString("account");
        psw = extras.getString("psw");
    }

    @Override
    protected View getLoadingTargetView() {
        // No view is offered for load or error layouts; this screen shows progress only through
        // the loading dialog.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activiti_create_org;
    }

    @Override
    protected void findView(View view) {
        et_input_org = (ClearEditText) findViewById(R.id.et_input_org);
        bt_create = (Button) findViewById(R.id.bt_create);

        bt_create.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The button state is recomputed after every edit, so "  " trims to empty and disables it
        // while " A " trims to "A" and enables it; until the first edit the button keeps the state
        // the layout gives it.
        et_input_org.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String orgName = s.toString().trim();
                if (orgName != null && orgName.length() > 0) {
                    bt_create.setEnabled(true);
                } else {
                    bt_create.setEnabled(false);
                }
            }
        });
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.org_create_title), 1);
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
        // R ids are not constants here, so the click is dispatched with if.
        if (view.getId() == R.id.bt_create) {
                createOrg();
        }
    }

    private void createOrg() {
        String orgName = et_input_org.getText().toString().trim();
        // Covers a click that arrives while the trimmed name is empty: no dialog is shown and no
        // request is sent.
        if (TextUtils.isEmpty(orgName)) {
            return;
        }

        showLoadingDialog(getString(R.string.requesting));

        // The request carries the trimmed name and a license object whose expire is set to 0.
        CreateOrgInput createOrgInput = new CreateOrgInput();
        createOrgInput.name = orgName;
        createOrgInput.license = new CreateOrgInput.LicenseInput();
        createOrgInput.license.expire = 0;

        // On success the dialog is left up, because userLogin shows it again and only its listener
        // callbacks hide it.
        sendHttpRequestAutoCancel(RetrofitHelper.tokenCreate(OrgService.class)
                .createOrg(createOrgInput)
                , new ProgressSubscriber<CreateOrgOutput>() {

                    @Override
                    protected void onSucceed(CreateOrgOutput createOrgOutput) {

                        // Only the new organization's id is read from the response; it selects the
                        // organization for the repeated login.
                        userLogin(account, psw,createOrgOutput.organization_id);
                    }

                    @Override
                    protected void onFailed(int errCode, int type, String msg, Throwable t) {
                        // The base handler runs first, then the server message is shown and the
                        // dialog closed, leaving the user on this screen with the name still
                        // entered.
                        super.onFailed(errCode, type, msg, t);
                        showMsg(msg,false);
                        hideLoadingDialog();
                    }
                });
    }

    //登录
    public void userLogin(final String acount, String psw, String org_id) {

        // Calling show again keeps the dialog visible when this method is reached straight from
        // createOrg's success callback.
        showLoadingDialog(getString(R.string.requesting));

        // The org id and the true flag are passed to UserHelper unchanged, and the outcome comes
        // back through the listener below.
        UserHelper.userLoginWithOrg(OrgCreateActivity.this, true, org_id, LoginInput.createLoginInput(acount, psw), new UserHelper.OnInitUserLoginListener() {
            @Override
            public void onLoginSuccess(LoginOutput output) {
                // The finish event is posted before MainActivity starts, so screens listening for
                // this code can close; this activity then finishes as well.
                EventUtil.post(UserEventCode.LOGIN_ACTIVITY_FINISH, null);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                hideLoadingDialog();
                finish();
            }

            @Override
            public void onLoginFailed(int code, String errMsg) {
                // On failure the user stays here, and pressing create again runs createOrg from
                // the start.
                showMsg(errMsg,false);
                hideLoadingDialog();
            }

            @Override
            public void onLoginSuccessNeedOrg(int code, LoginOutput userLoginOut) {

            }
        });
    }
}
