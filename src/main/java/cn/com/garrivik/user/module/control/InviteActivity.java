/*
 * Lists the user's service applications and, in the background, polls until the org is ready, then
 * logs into it and hands a result back. On each resume it reloads the list and labels the invite
 * button by whether any application is in the approval state. On the first load that finds none,
 * it opens the add-invite screen by itself. A thread started in init asks the static operate every
 * 10 seconds whether the org is ready. When it is, the thread logs in with the account and
 * password from the extras, sets RESULT_OK with login_org true, and finishes. setInviteOperate
 * must run before this screen starts, because both the list load and the poll call operate without
 * a null check.
 */
package cn.com.garrivik.user.module.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.common.base.BaseUserActivity;
import cn.com.garrivik.user.module.bean.ApplyService;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IInviteOperate;
import cn.com.garrivik.user.widget.InviteAdapter;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.GsonUtil;

import java.util.ArrayList;

public class InviteActivity extends BaseUserActivity {
    private SwipeRefreshLayout refreshLayout;
    private InviteAdapter adapter;
    private AppCompatButton btnInvite;

    /**
     * Set just before each checkOrg call and cleared on every failure or not-ready answer, so the
     * poll thread never has two checks in flight; it stays true after a successful login, when
     * stopCheck ends the loop instead.
     */
    private volatile boolean checking;
    /**
     * Read only at the top of each loop pass, so the thread exits after its current 10-second
     * sleep, not at once.
     */
    private volatile boolean stopCheck;
    /**
     * True between onPause and onResume; while set, the loop keeps sleeping but starts no check.
     */
    private volatile boolean pauseChcking;
    /**
     * Lets the automatic jump to AddInviteActivity happen once, on the first successful load that
     * finds no application in approval.
     */
    private boolean firstLoad = true;

    public static int REQUEST_CODE = 11110;
    /**
     * Credentials from the extras, used only by loginOrg once checkOrg reports the org ready.
     */
    private String account;
    private String psw;
    /**
     * First application in the approval state from the last successful load, or null;
     * gotoAddInvite forwards its apply_service.
     */
    ApplyService activeService;

    /**
     * Shared by every instance and null until setInviteOperate runs.
     */
    private static IInviteOperate operate;

    @Override
    protected void getBundleExtras(Bundle extras) {
        account = extras.getString("account");
        psw = extras.getString("psw");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invite;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View contentView) {
        RecyclerView lstRecodes = contentView.findViewById(R.id.lst_recodes);
        lstRecodes.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Starts empty and is refilled through setServices on each successful load.
        adapter = new InviteAdapter(this, new ArrayList<>());
        lstRecodes.setAdapter(adapter);
        btnInvite = contentView.findViewById(R.id.btn_invite);
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAddInvite();
            }
        });
        refreshLayout = contentView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same query that onResume triggers.
                loadApplyService();
            }
        });
    }

    @Override
    protected void init() {
        // 设置沉浸式状态栏
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        ToolBarUtil.setToolBarAttrs(this, toolbar, getStrings(R.string.invite_service_records), 1);
        // The poll thread starts once per activity instance here and ends only after a successful
        // login or onDestroy.
        startOrgCheck();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    private void gotoAddInvite() {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(InviteActivity.this, AddInviteActivity.class);
        // With no active application the bundle stays empty, so AddInviteActivity receives no
        // activeService extra.
        if (activeService != null && activeService.apply_service != null)
            bundle.putString("activeService", GsonUtil.toJson(activeService.apply_service));
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Also hands the same operate to AddInviteActivity, so both screens use one implementation.
     */
    public static void setInviteOperate(IInviteOperate operate) {
        InviteActivity.operate = operate;
        AddInviteActivity.setInviteOperate(operate);
    }

    private void loadApplyService() {
        // The spinner is cleared on both success and error, so a failed query does not leave it
        // running.
        refreshLayout.setRefreshing(true);
        operate.queryApplyService(this, new IRequestCallBack<ArrayList<ApplyService>>() {
            @Override
            public void onSuccess(ArrayList<ApplyService> result) {
                adapter.setServices(result);
                ApplyService activeService = null;
                // Takes the first approval entry, ignoring case; e.g. states pending, APPROVAL,
                // approval select the second entry.
                for (ApplyService res : result) {
                    if (res.state.equalsIgnoreCase("approval")) {
                        activeService = res;
                        break;
                    }
                }
                if (activeService != null) {
                    btnInvite.setText(getStrings(R.string.invite_Urge_for_service));
                } else {
                    btnInvite.setText(getStrings(R.string.invite_apply_for_service));
                    // After firstLoad is cleared, later resumes or refreshes that find no active
                    // application only relabel the button.
                    if (firstLoad) {
                        firstLoad = false;
                        // Posted through runOnUiThread so the screen switch runs on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gotoAddInvite();
                            }
                        });

                    }
                }
                // The local shadows the field; copying it here means a reload with no approval
                // entry resets the field to null.
                InviteActivity.this.activeService = activeService;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }


    private void loginOrg(IRequestCallBack<Void> requestCallBack) {
        operate.login(this, account, psw, requestCallBack);
    }

    private void startOrgCheck() {
        // Reset so that the first pass can start a check.
        checking = false;
        // 启动一个后台线程
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 循环API轮询
                while (!stopCheck) {
                    // Each pass either starts one check or, if one is pending or the screen is
                    // paused, only sleeps.
                    if (!checking && !pauseChcking) {
                        checking = true;
                        operate.checkOrg(new IRequestCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean isOrgReady) {
                                // 处理API轮询结果
                                if (isOrgReady) {
                                    loginOrg(new IRequestCallBack<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {
                                            // Set before finishing so the loop ends after its
                                            // sleep and starts no further check.
                                            stopCheck = true;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The result intent carries login_org true together
                                                    // with RESULT_OK.
                                                    Intent intent = new Intent();
                                                    intent.putExtra("login_org", true);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(String error) {
                                            // Clearing checking lets the next pass, about 10
                                            // seconds later, check the org and retry the login.
                                            checking = false;
                                        }
                                    });
                                } else {
                                    checking = false;
                                }

                            }

                            @Override
                            public void onError(String error) {
                                checking = false;
                            }
                        });
                    }
                    // 等待一段时间后再次轮询
                    try {
                        // Sleeps 10 seconds between passes, whether or not a check ran.
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadApplyService();
        // The list reload is requested first; polling picks up again on the next loop pass, at
        // most 10 seconds later.
        pauseChcking = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing only blocks new checks; one already in flight still completes and can finish the
        // activity.
        pauseChcking = true;
    }

    @Override
    protected void onDestroy() {
        // Stops the poll before the base teardown; the thread may still live through one more
        // sleep.
        stopCheck = true;
        super.onDestroy();
    }
}
