/*
 * Lists the organizations the current user belongs to, then logs in again under the one tapped and
 * opens the main screen. loadNetData fetches the user info from the UserService built by
 * RetrofitHelper.tokenCreate while the content view shows a loading layout. It then hands the
 * user's org list to setRecyclerData, which builds the adapter and its click handler on the first
 * call and only replaces the data on later calls. Tapping an organization whose expire_enable is
 * not 1 calls userLogin with that organization's id and the account and password from the launch
 * extras.
 */
package cn.com.garrivik.app.module.user.control;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.user.adapter.OrgJoinAdapter;
import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.user.config.UserEventCode;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrgJoinedActivity extends BaseAppActivity {

    private LoginOutput loginOutput;
    /**
     * Credentials from the launch extras, reused for every login attempt made from the list.
     */
    private String account, psw;
    private RecyclerView recycler_org;
    protected OrgJoinAdapter orgJoinAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        account = extras.getString("account");
        psw = extras.getString("psw");
        loginOutput = extras.getParcelable("loginOutput");
    }

    @Override
    protected View getLoadingTargetView() {
        // The whole content view is what replace2LoadLayout, replace2ErrorLayout and restoreLayout
        // swap.
        return getContentView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_org_joined;
    }

    @Override
    protected void findView(View view) {
        recycler_org = (RecyclerView) findViewById(R.id.recycler_org);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.org_enter_title), 1);
    }

    @Override
    public void loadNetData() {
        // The loading layout stays until restoreLayout runs on success or the error layout
        // replaces it on failure.
        replace2LoadLayout(getString(R.string.loading));
        sendHttpRequestAutoCancel(RetrofitHelper.tokenCreate(UserService.class).getUserInfo(), new ProgressSubscriber<UserInfoOutput>() {
            @Override
            protected void onSucceed(UserInfoOutput userInfoOutput) {

                // Starting from an empty list means a null response, user or org field still gives
                // the adapter an empty list instead of null.
                List<UserInfoOutput.UserOutput.OrgOutput> orgOutputs = new ArrayList<>();
                if (userInfoOutput != null && userInfoOutput.user != null && userInfoOutput.user.org != null) {
                    // The response's own list object is handed to the adapter, not a copy of it.
                    orgOutputs = userInfoOutput.user.org;
                }
                setRecyclerData(orgOutputs);

                restoreLayout();
            }

            @Override
            protected void onFailed(int errCode, int type, String msg, Throwable t) {
                super.onFailed(errCode, type, msg, t);
                // On failure the error layout shows the server message and the list is left as it
                // was.
                replace2ErrorLayout(msg);
            }
        });
    }

    /**
     * The first call creates the adapter, wires the tap handler and attaches the layout manager.
     * Later calls, such as another loadNetData, only swap the data, so the handler and recycler
     * setup are never added twice.
     */
    protected void setRecyclerData(List<UserInfoOutput.UserOutput.OrgOutput> orgDatas) {
        if (orgJoinAdapter != null) {
            orgJoinAdapter.setNewData(orgDatas);
        } else {
            orgJoinAdapter = new OrgJoinAdapter(getAppContext(),orgDatas);
            orgJoinAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The null check skips a position that yields no item.
                    UserInfoOutput.UserOutput.OrgOutput orgOutput = orgJoinAdapter.getItem(position);
                    // An expire_enable equal to 1 blocks the login, while any other value, 0
                    // included, proceeds. The numeric id becomes a string, so 42 turns into "42".
                    if (orgOutput != null && orgOutput.expire_enable != 1) {
                        userLogin(account, psw, orgOutput.id + "");
                    }
                }
            });
            recycler_org.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // This tells the RecyclerView its size does not depend on item changes, so it can skip
            // remeasuring when the data changes.
            recycler_org.setHasFixedSize(true);
            recycler_org.setAdapter(orgJoinAdapter);
        }
    }

    @Override
    public StringModule setModule() {
        return null;
    }

    @Override
    protected int getContentBgColor() {
        return Color.WHITE;
    }

    //登录
    public void userLogin(String acount, String psw, String org_id) {

        // The dialog covers the login and is hidden by either the success callback or the failure
        // callback.
        showLoadingDialog(getString(R.string.requesting));

        UserHelper.userLoginWithOrg(OrgJoinedActivity.this, true, org_id, LoginInput.createLoginInput(acount, psw), new UserHelper.OnInitUserLoginListener() {
            @Override
            public void onLoginSuccess(LoginOutput output) {
                // The finish event is posted before MainActivity starts, so listeners for this
                // code can close before this screen finishes itself.
                EventUtil.post(UserEventCode.LOGIN_ACTIVITY_FINISH, null);
                Intent intent = new Intent(OrgJoinedActivity.this, MainActivity.class);
                startActivity(intent);
                hideLoadingDialog();
                finish();
            }

            @Override
            public void onLoginFailed(int code, String errMsg) {
                // On failure the list stays shown, and the same or another organization can be
                // tapped again.
                showMsg(errMsg,false);
                hideLoadingDialog();
            }

            @Override
            public void onLoginSuccessNeedOrg(int code, LoginOutput userLoginOut) {

            }
        });
    }
}
