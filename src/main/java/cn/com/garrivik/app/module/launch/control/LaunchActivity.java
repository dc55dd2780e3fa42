/*
 * Runs the app's startup screen, from the first privacy consent through to the screen the user
 * lands on. On first launch a privacy dialog must be accepted; after that, or on later launches,
 * the platform list is loaded and the stored platform is checked against it and for reachability,
 * and the server config is refreshed. An app-update request then races a dots animation timer, and
 * whichever finishes first leads to the notification check and then to init. init picks the guide,
 * the login page, or an automatic login; the automatic login races its own timer before a role
 * lookup opens MainActivity. Two flags, handleUpdate and handleUserLogin, make sure each race
 * moves the flow forward only once.
 */
package cn.com.garrivik.app.module.launch.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.helper.AppUpdateHelper;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.helper.TimerHelper;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.launch.helper.GuidePageHelper;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.user.control.AreaSwitchActivity;
import cn.com.garrivik.app.util.NetworkUtils;
import cn.com.garrivik.app.widget.dialog.UserPrivacyDialog;
import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.com.garrivik.user.module.control.LoginActivity;
import cn.com.garrivik.user.module.control.register.RoleSelectDialog;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.permission.PermissionCallBack;
import cn.yw.library.helper.permission.PermissionInstallUnknownHelper;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.NetUtil;
import cn.com.garrivik.app.util.NotificationUtils;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Every forward exit (goGuidePage, goLoginPage, loginSuccess, or declining the privacy dialog)
 * finishes this activity, so it never stays on the back stack behind the next screen.
 */
public class LaunchActivity extends AppCompatActivity {

    private static String TAG = "LaunchActivity";
    /**
     * Preference key read in onCreate and set to true only by the privacy dialog's agree button;
     * once it is true, later launches skip the dialog.
     */
    public static String IS_PRIVACY_AGREE = "is_privacy_agree";


    /**
     * Holds the request returned by AppUpdateHelper.checkUpdate, so the update timer's finish and
     * onDestroy can unsubscribe it if it is still pending.
     */
    private Subscriber checkUpdateSubscriber;
    private TimerHelper updateTimer;
    /**
     * Four animation frames. Both timers select one with count % 4, so each cycle of four ticks
     * goes from blank to three dots.
     */
    private String[] dotText = {"   ", " . ", " . . ", " . . ."};
    /**
     * Kept from the successful update check so that checkInstallPermission can pass the same
     * object to handleUpdate again once install permission is granted.
     */
    private Object updateInfo;
    /**
     * Reset to false at the start of each check and set to true by whichever of success, error or
     * timer finish arrives first; the later ones then do nothing, so the flow continues only once.
     */
    private boolean handleUpdate = false;

    private TextView tv_status;
    private TextView tv_status_animation;
    /**
     * Set to true by the first of token success, failure or login timer finish; the others are
     * ignored after that.
     */
    private boolean handleUserLogin;
    private TimerHelper loginTimer;

    private LinearLayout rl_check_platform;
    private RelativeLayout rl_content;
    private TextView btn_check_platform;
    private TextView txt_check_platform;
    private TextView tv_switch_area;

    /**
     * The "um_msg" extra from the launching intent. When it is not empty it is forwarded to
     * LoginActivity or MainActivity.
     */
    private String umMsg;
    /**
     * Set only by the agree button. The dismiss listener reads it to tell agreement apart from any
     * other way the dialog closed.
     */
    private boolean isAgree;


    /**
     * Binds the views and wires the retry and area-switch buttons, then closes other activities
     * before starting either the privacy dialog or the platform check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        rl_content = findViewById(R.id.rl_content);
        rl_check_platform = findViewById(R.id.rl_check_platform);
        tv_status = (TextView) rl_content.findViewById(R.id.tv_status);
        tv_status_animation = (TextView) findViewById(R.id.tv_status_animation);
        btn_check_platform = (TextView) findViewById(R.id.btn_check_platform);
        tv_switch_area = (TextView) findViewById(R.id.tv_switch_area);
        txt_check_platform = (TextView) findViewById(R.id.txt_check_platform);
        // Retry puts the message back into its checking state and hides both buttons, then runs
        // the whole check again; a new failure shows them once more.
        btn_check_platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_check_platform.setTextColor(getResources().getColor(R.color.color_555555));
                txt_check_platform.setText(getString(R.string.startup_check_config));
                btn_check_platform.setVisibility(View.GONE);
                tv_switch_area.setVisibility(View.GONE);
                checkPlatformAndUpgrade();
            }
        });

        // The area switch screen is opened on top without finishing this one, so returning from it
        // leaves the retry button available.
        tv_switch_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaunchActivity.this, AreaSwitchActivity.class);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            umMsg = intent.getStringExtra("um_msg");
        }

        // Runs before the flow starts, so any screens left from an earlier session close and this
        // flow decides where the user lands.
        closeOtherActivity();

        // Defaults to false, so a fresh install with no stored value always shows the dialog.
        boolean isAgreed = SPHelper.getBooleanData(IS_PRIVACY_AGREE, false);
        if (!isAgreed) {
            showPrivacyDialog();
        } else {
            checkPlatformAndUpgrade();
        }
    }

    /**
     * Stores the new intent so later getIntent() calls return it; umMsg keeps the value read in
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
    }

    /**
     * Agreeing saves the flag and starts MainApplication's SDK init; both init outcomes continue
     * to checkPlatformAndUpgrade, so an init failure does not block startup.
     */
    private void showPrivacyDialog() {
        UserPrivacyDialog dialog = new UserPrivacyDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree = true;
                SPHelper.saveBooleanData(IS_PRIVACY_AGREE, true);
                MainApplication.getInstance().startInit(new SDKInitHelper.InitSDKListener() {
                    @Override
                    public void success() {
                        checkPlatformAndUpgrade();
                    }

                    @Override
                    public void failed(int code, int subCode, String message, Throwable e) {
                        checkPlatformAndUpgrade();
                    }
                });
            }
        });
        // Touching outside the dialog does not close it, so the user has to make an explicit
        // choice.
        dialog.setCanceledOnTouchOutside(false);
        // Dismissal also fires after agreeing; isAgree separates that case from any dismissal
        // without agreement, which shows a toast and finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isAgree) {
                    ToastUtil.showToast(getApplicationContext(), "您拒绝了用户协议，即将退出应用");
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * On success, hides the platform panel, shows the content area, and starts the update check
     * and capability load together. On failure, turns the message to the warning color and shows
     * retry; the area switch appears only when a cached platform list is non-empty and a local
     * platform is set.
     */
    private void checkPlatformAndUpgrade() {
        checkPlatform(new SDKInitHelper.InitSDKListener() {
            @Override
            public void success() {
                rl_check_platform.setVisibility(View.GONE);
                rl_content.setVisibility(View.VISIBLE);
                checkUpdate();
                loadCapability();
            }

            @Override
            public void failed(int code, int subCode, String message, Throwable e) {
                txt_check_platform.setTextColor(getResources().getColor(R.color.warn_color));
                txt_check_platform.setText(getString(R.string.check_update_failed));
                btn_check_platform.setVisibility(View.VISIBLE);
                // The cache can hold data from an earlier successful load even when this attempt
                // failed, which is what lets the user switch area offline.
                ItPlatformOutput.ItPlatformData itPlatformData = AppDataManager.getCachedPlatformService();
                String servicePlatform = LanguageConfig.getPlatform();
                if ((itPlatformData == null || itPlatformData.platforms == null || itPlatformData.platforms.size() <= 0) || StringUtils.isEmpty(servicePlatform)) {
                    tv_switch_area.setVisibility(View.GONE);
                } else {
                    tv_switch_area.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Chooses the loader with AppDataManager.isDidiPlatform(). Both loaders hand the list to
     * setupPlatform, and both report a load failure with code 404 and subcode 100001.
     */
    private void checkPlatform(final SDKInitHelper.InitSDKListener listener) {
        if (AppDataManager.isDidiPlatform()) {
            loadDidiPlatformConfig(new SDKInitHelper.LoadPlatformListener() {
                @Override
                public void success(ItPlatformOutput.ItPlatformData itPlatformData) {
                    setupPlatform(itPlatformData,listener);
                }

                @Override
                public void failed() {
                    if (listener != null) {
                        listener.failed(404, 100001, "Load platform error", null);
                    }
                }
            });
        } else {
            loadPlatformConfig(new SDKInitHelper.LoadPlatformListener() {
                @Override
                public void success(ItPlatformOutput.ItPlatformData itPlatformData) {
                    setupPlatform(itPlatformData,listener);
                }

                @Override
                public void failed() {
                    if (listener != null) {
                        listener.failed(404, 100001, "Load platform error", null);
                    }
                }
            });
        }
    }

    /**
     * Caches a non-null list, then checks the stored platform. If it is unset or not listed, the
     * user goes to GuideActivity and the listener is never called. Otherwise a reachability probe
     * runs, and its result is posted with runOnUiThread before any view or listener code runs,
     * because the callback thread is not guaranteed.
     */
    private void setupPlatform(ItPlatformOutput.ItPlatformData itPlatformData,final SDKInitHelper.InitSDKListener listener){
        AppDataManager.getCachedPlatformService();
        String localPlatform = LanguageConfig.getPlatform();
        if (itPlatformData != null) {
            AppDataManager.setCachedPlatformService(itPlatformData);
        }

        // For example, if no platform has been chosen yet, the empty string takes this branch and
        // the update check never starts on this launch.
        if (StringUtils.isEmpty(localPlatform) || !AppDataManager.platformInPlatformList(localPlatform)) {
            goGuidePage();
        } else {
            NetworkUtils.isReachableUrl(localPlatform, new NetworkUtils.ReachableCallback() {
                @Override
                public void onResult(final boolean isReachable) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isReachable) {
                                updateConfigFromServer(listener);
                            } else {
                                // An unreachable host becomes failure code 700, which reaches
                                // checkPlatformAndUpgrade's failure branch and shows retry.
                                listener.failed(700, 700, "host can not access", null);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Uses a single fixed address and passes the result through unchanged.
     */
    private void loadPlatformConfig(final SDKInitHelper.LoadPlatformListener callBack) {
        String url = "https://it.platform.example";
        SDKInitHelper.getInstance().loadPlatform(url, new SDKInitHelper.LoadPlatformListener() {
            @Override
            public void success(ItPlatformOutput.ItPlatformData itPlatformData) {
                callBack.success(itPlatformData);
            }

            @Override
            public void failed() {
                callBack.failed();
            }
        });
    }

    /**
     * Tries the first address. On failure it retries once with a second address on the same host,
     * and only the second failure reaches callBack.failed.
     */
    private void loadDidiPlatformConfig(final SDKInitHelper.LoadPlatformListener callBack) {
        String url = "https://it.partner.example:9999/";
        SDKInitHelper.getInstance().loadPlatform(url, new SDKInitHelper.LoadPlatformListener() {
            @Override
            public void success(ItPlatformOutput.ItPlatformData itPlatformData) {
                callBack.success(itPlatformData);
            }

            @Override
            public void failed() {
                String url = "https://it.partner.example/";
                SDKInitHelper.getInstance().loadPlatform(url, new SDKInitHelper.LoadPlatformListener() {
                    @Override
                    public void success(ItPlatformOutput.ItPlatformData itPlatformData) {
                        callBack.success(itPlatformData);
                    }

                    @Override
                    public void failed() {
                        callBack.failed();
                    }
                });
            }
        });
    }

    /**
     * Both callbacks are empty, so neither outcome changes this screen's flow.
     */
    private void loadCapability() {
        SDKInitHelper.getInstance().loadCapability(new SDKInitHelper.LoadCapabilityListener() {
            @Override
            public void success(CapabilityConfig capabilityEntity) {

            }

            @Override
            public void failed() {

            }
        });
    }

    /**
     * Success continues the flow whether or not the config changed. A change also schedules the
     * restart dialog. Failure shows the server message as a toast and then forwards the codes
     * unchanged.
     */
    private void updateConfigFromServer(final SDKInitHelper.InitSDKListener listener) {
        SDKInitHelper.getInstance().updateConfigFromServer(new SDKInitHelper.UpdateConfigFromServerCallbak() {
            @Override
            public void success(boolean isChanged) {
                if (isChanged) {
                    showSDKConfigChangedDialog();
                }
                if (listener != null) {
                    listener.success();
                }
            }

            @Override
            public void failed(int code, int subCode, String message, Throwable e) {
                ToastUtil.showToast(getApplicationContext(), message);
                if (listener != null) {
                    listener.failed(code, subCode, message, e);
                }
            }
        });
    }

    /**
     * Waits 5000 ms, then checks every 100 ms until MainApplication reports a current activity,
     * and builds the dialog there, because this activity may have finished by then. The dialog
     * cannot be cancelled, so its confirm button, which restarts the app, is the only way out.
     */
    private void showSDKConfigChangedDialog() {
        new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   if (MainApplication.getInstance().getCurrentActivity() == null) {
                       // Posts this same Runnable again, which keeps polling without creating new
                       // objects.
                       new Handler().postDelayed(this, 100);
                       return;
                   }

                   AlertDialog.Builder builder = new AlertDialog.Builder(MainApplication.getInstance().getCurrentActivity());
                   builder.setTitle(getString(R.string.sdk_configration_has_changed_title));
                   builder.setMessage(getString(R.string.sdk_configration_has_changed));
                   builder.setCancelable(false);
                   builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                           MainApplication.restartApplication();
                       }
                   });
                   builder.create().show();
               }
           },5000);

    }

    /**
     * When the stored "restart_no_check_update" flag is true, the check is skipped and the flag is
     * reset, so it suppresses only one launch. Without a network the flow also goes straight to
     * checkNotification. Otherwise the timer and the request start together.
     */
    private void checkUpdate() {
        boolean isRestartApp = SPHelper.getBooleanData("restart_no_check_update", false);
        if (NetUtil.checkNet(getApplicationContext()) && !isRestartApp) {
            handleUpdate = false;
            tv_status.setText(getApplicationContext().getString(R.string.check_update));
            startCheckUpdateTimer();
            // Success hides the status, stops the timer and hands the update to handleUpdate; an
            // error goes to checkNotification. Each path runs only if it is the first to arrive.
            checkUpdateSubscriber = AppUpdateHelper.checkUpdate(getApplicationContext(), new AppUpdateHelper.UpdateCallBack() {
                @Override
                public void onSuccess(Object update) {
                    if (!handleUpdate) {
                        handleUpdate = true;
                        tv_status.setVisibility(View.INVISIBLE);
                        tv_status_animation.setVisibility(View.INVISIBLE);
                        stopUpdateTimer();
                        updateInfo = update;
                        handleUpdate(updateInfo);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (!handleUpdate) {
                        handleUpdate = true;
                        checkNotification();
                        stopUpdateTimer();
                    }
                }
            }, AppDataManager.isDidiPlatform());
        } else {
            checkNotification();
        }

        // Clears the one-shot flag after it has been read, so the next launch checks for updates
        // again.
        if (isRestartApp) {
            SPHelper.saveBooleanData("restart_no_check_update", false);
        }
        // The bottom image is set by language on every path through this method, including when no
        // check runs.
        ImageView iv_launch_bottom = findViewById(R.id.iv_launch_bottom);
        if (LanguageConfig.isEnglish()) {
            iv_launch_bottom.setImageResource(cn.com.garrivik.user.R.mipmap.ic_launch_bottom_en);
        } else {
            iv_launch_bottom.setImageResource(cn.com.garrivik.user.R.mipmap.ic_launch_bottom);
        }
    }

    /**
     * Compares simple class names, so every LaunchActivity instance, including this one, is kept,
     * and every other listed activity is finished.
     */
    private void closeOtherActivity() {
        List<Activity> activities = MainApplication.getInstance().getActivityList();
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (!activity.getClass().getSimpleName().equals("LaunchActivity")) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Builds a TimerHelper with 4 × 4 = 16 and a 250 ms step. Count 0 shows the three-dot frame;
     * otherwise count % 4 picks the frame, so count 6 gives 2, which is " . . ". When the timer
     * finishes it cancels a pending request and, if nothing has handled the result yet, moves on
     * to checkNotification, so a slow server cannot hold up launch.
     */
    private void startCheckUpdateTimer() {
        int duration = 4;//动画
        updateTimer = new TimerHelper(duration * 4);
        updateTimer.setEveryDelayedTime(250);
        updateTimer.setTimerCallBack(new TimerHelper.TimerCallBack() {
            @Override
            public void onTimer(int count) {
                if (count == 0) {
                    tv_status_animation.setText(dotText[3]);
                } else {
                    // With four frames, mod % dotText.length always equals mod.
                    int mod = count % 4;
                    tv_status_animation.setText(dotText[mod % dotText.length]);
                }
            }

            @Override
            public void onTimerFinish() {
                if (checkUpdateSubscriber != null && !checkUpdateSubscriber.isUnsubscribed()) {
                    checkUpdateSubscriber.unsubscribe();
                }

                if (!handleUpdate) {
                    handleUpdate = true;
                    checkNotification();
                }
            }
        });
        updateTimer.startTimer();
    }

    /**
     * Clearing the field makes repeated calls harmless; both update callbacks and onDestroy use
     * this.
     */
    private void stopUpdateTimer() {
        if (updateTimer != null) {
            updateTimer.stopTimer(false);
            updateTimer = null;
        }
    }

    /**
     * Only userProccessDone continues to init. naviToSetting does nothing here, so the flow moves
     * on only through the other callback.
     */
    private void checkNotification() {
        NotificationUtils.checkNotifyRemindOpen(this, getSupportFragmentManager(), new NotificationUtils.NotificationUtilsCallback() {
            @Override
            public void userProccessDone() {
                init();
            }

            @Override
            public void naviToSetting() {

            }
        });
    }

    /**
     * Granted retries handleUpdate with the stored updateInfo; denied skips the update and
     * continues to the notification check.
     */
    private void checkInstallPermission() {
        PermissionInstallUnknownHelper.requestPermission(this, true, new PermissionCallBack() {
            @Override
            public void granted() {
                handleUpdate(updateInfo);
            }

            @Override
            public void denied() {
                checkNotification();
            }
        });
    }

    /**
     * Only a non-forced dismissal continues to checkNotification; every other outcome is left to
     * AppUpdateHelper.
     */
    private void handleUpdate(Object update) {
        AppUpdateHelper.handleUpdate(this, AppDataManager.isDidiPlatform(), update, new AppUpdateHelper.DismissNotForceCallBack() {
            @Override
            public void onDismissNotForce() {
                checkNotification();
            }
        });
    }

    /**
     * Passes results to PermissionInstallUnknownHelper. Granted goes through
     * checkInstallPermission, which requests again before retrying the update; denied goes
     * straight to init and skips the notification check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionInstallUnknownHelper.handleOnActivityResult(requestCode, resultCode, data, new PermissionCallBack() {
            @Override
            public void granted() {
                checkInstallPermission();
            }

            @Override
            public void denied() {
                init();
            }
        });
    }

    /**
     * Priority is: guide page first; then saved credentials with a network, which start the
     * automatic login; otherwise LoginActivity after a 500 ms delay.
     */
    private void init() {
        if (GuidePageHelper.showGuidePage()) {
            startDelayThread(false);
        } else {
            if (UserHelper.hasSaveAccountAndPsw()) {
                if (NetUtil.checkNet(getApplicationContext())) {
                    userLogin();
                } else {
                    startDelayThread(true);
                }
            } else {
                startDelayThread(true);
            }
        }
    }

    /**
     * If the saved login time is more than 7 days old, the user goes to the login page. Otherwise
     * the status shows, the login timer starts and a token is requested with the stored account
     * and password. Success leads to checkRole; needing an organization or failing leads to
     * loginFailed.
     */
    private void userLogin() {
        final long loginTime = UserDataManager.getLoginTime();
        long currentTime = System.currentTimeMillis();
        // The limit is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int. A saved
        // time of 0 makes the difference the full current epoch time, which exceeds the limit.
        if (currentTime - loginTime > 7 * 24 * 60 * 60 * 1000) {
            goLoginPage();
        } else {
            handleUserLogin = false;
            tv_status.setVisibility(View.VISIBLE);
            tv_status_animation.setVisibility(View.VISIBLE);
            tv_status.setText(getApplicationContext().getString(R.string.launch_logining));
            startLoginTimer();
            final UserInfoEntity userInfoEntity = UserDataManager.getCurrentUserInfo();
            final LoginInput input = LoginInput.createLoginInput(userInfoEntity.account, userInfoEntity.psw);
            UserHelper.exchangeToken(this, false, null, input, new UserHelper.OnInitUserLoginListener() {
                @Override
                public void onLoginSuccess(LoginOutput data) {
                    checkRole(loginTime);
                }

                @Override
                public void onLoginSuccessNeedOrg(int orgCount, LoginOutput data) {
                    loginFailed();
                }

                @Override
                public void onLoginFailed(int errCode, String errMsg) {
                    loginFailed();
                }
            });
        }
    }

    /**
     * When isDidiPlatform() is true, fetches user info with the token, uses last_login_role if
     * RoleType accepts it and Default otherwise, and stores the organization id; a null user
     * counts as a failure. On other platforms Default is used without a request.
     */
    private void checkRole(long loginTime) {
        if (AppDataManager.isDidiPlatform()) {
            Observable<UserInfoOutput> observable = RetrofitHelper.tokenCreate(UserService.class).getUserInfo();
            new HttpHelper().observable(observable)
                    .subscriber(new ProgressSubscriber<UserInfoOutput>() {
                        @Override
                        protected void onSucceed(UserInfoOutput data) {
                            if (data.user != null) {
                                if (RoleSelectDialog.RoleType.roleIsValid(data.user.last_login_role)) {
                                    loginSuccess(loginTime, data.user.last_login_role);
                                } else {
                                    loginSuccess(loginTime, RoleSelectDialog.RoleType.Default.value());
                                }

                                // Stores an empty id when the user has no organization or the
                                // organization has no id.
                                if (data.user.belong_org != null && data.user.belong_org.id != null) {
                                    UserDataManager.setBelongOrgId(data.user.belong_org.id);
                                } else {
                                    UserDataManager.setBelongOrgId("");
                                }
                            } else {
                                loginFailed();
                            }
                        }

                        @Override
                        protected void onFailed(int errCode, int code, String msg, Throwable e) {
                            loginFailed();
                        }
                    });
        } else {
            loginSuccess(loginTime, RoleSelectDialog.RoleType.Default.value());
        }
    }

    /**
     * The guard makes only the first outcome act. This clears the status text, stops the timer and
     * opens the login page.
     */
    private void loginFailed() {
        if (!handleUserLogin) {
            handleUserLogin = true;
            tv_status.setText("");
            tv_status_animation.setText("");
            stopLoginTimer();
            goLoginPage();
        }
    }

    /**
     * Saves the current time only when none was saved (0), so an existing non-zero time is kept
     * and the 7-day window runs from it. Opens MainActivity with umMsg and LAST_LOGIN_ROLE_ID.
     */
    private void loginSuccess(long loginTime, int roleId) {
        if (!handleUserLogin) {
            handleUserLogin = true;
            tv_status.setText(getApplicationContext().getString(R.string.logging_success));
            tv_status_animation.setText("");
            stopLoginTimer();
            if(loginTime == 0){
                UserDataManager.saveLoginTime(System.currentTimeMillis());
            }
            Intent intent = new Intent(this, MainActivity.class);
            if (!TextUtils.isEmpty(umMsg)) {
                intent.putExtra("um_msg", umMsg);
            }
            intent.putExtra("LAST_LOGIN_ROLE_ID", roleId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Built with 8 × 4 = 32 and a 250 ms step; unlike the update timer, count 0 shows the blank
     * frame. On finish, if the login is still unresolved, it opens the login page and shows a
     * failure toast. The token request is not cancelled here; its later callbacks hit the
     * handleUserLogin guard.
     */
    private void startLoginTimer() {
        int duration = 8;//动画
        loginTimer = new TimerHelper(duration * 4);
        loginTimer.setEveryDelayedTime(250);
        loginTimer.setTimerCallBack(new TimerHelper.TimerCallBack() {
            @Override
            public void onTimer(int count) {
                int mod = count % 4;
                tv_status_animation.setText(dotText[mod % dotText.length]);
            }

            @Override
            public void onTimerFinish() {
                if (!handleUserLogin) {
                    handleUserLogin = true;
                    tv_status.setText("");
                    tv_status_animation.setText("");
                    goLoginPage();
                    stopLoginTimer();
                    ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(R.string.logging_failed));
                }
            }
        });
        loginTimer.startTimer();
    }

    /**
     * Same pattern as stopUpdateTimer: clearing the field makes a second call a no-op.
     */
    private void stopLoginTimer() {
        if (loginTimer != null) {
            loginTimer.stopTimer(false);
            loginTimer = null;
        }
    }

    /**
     * Public, and it finishes this activity after starting GuideActivity.
     */
    public void goGuidePage() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    /**
     * Kept as fields so stopDelayed and onDestroy can remove a navigation that is still pending.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Each call replaces both fields, so only the latest posted runnable can be removed. The 500
     * ms delay applies to both argument values.
     */
    private void startDelayThread(final boolean isStartLogin) {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isStartLogin) {
                    goLoginPage();
                }
            }
        };
        handler.postDelayed(runnable, 500);
    }

    /**
     * Public way to cancel a pending delayed navigation before it runs.
     */
    public void stopDelayed() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Forwards umMsg when it is not empty, then finishes so the user cannot return here.
     */
    private void goLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        if (!TextUtils.isEmpty(umMsg)) {
            intent.putExtra("um_msg", umMsg);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Removes the delayed runnable, stops both timers and unsubscribes a pending update request,
     * so none of them run after this activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        stopUpdateTimer();
        stopLoginTimer();
        if (checkUpdateSubscriber != null && !checkUpdateSubscriber.isUnsubscribed()) {
            checkUpdateSubscriber.unsubscribe();
        }
    }
}
