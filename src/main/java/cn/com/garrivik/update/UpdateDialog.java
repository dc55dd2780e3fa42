/*
 * Shows an app-update prompt and drives the download-then-install flow for a new APK. The
 * constructor inflates the layout and fills it from the AppUpdateOutput it is given. Once created,
 * the dialog subscribes to EventBus and updates its progress bar and buttons from progress,
 * failure and success events. The install button takes one of several paths: open a web link,
 * install a file that is already downloaded, reuse a finished cached download that passes an MD5
 * check, or start UpdateService. The flags downloading and downloadSuccess and the field
 * downLoadFile carry that state between the click handlers and the event handler.
 */
package cn.com.garrivik.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.garrivik.app.service.DownLoadInfo;
import cn.com.garrivik.update.callback.UpdateHandleCallBack;
import cn.com.garrivik.update.net.AppUpdateInput;
import cn.com.garrivik.update.net.AppUpdateOutput;
import cn.com.garrivik.update.net.AppUpdateService;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * 升级 Dialog
 */
public class UpdateDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Layout inflated in the constructor and only attached in onCreate, so the setters can change
     * the views before the dialog is shown.
     */
    private View view;
    private TextView tv_index1;
    private TextView tv_index2;
    private TextView tv_index3;
    //文件的地址
    private String downloadLink;
    private int version;
    /**
     * Base address; getDownloadUrl appends the version-query path to it.
     */
    String platform;
    private TextView tv_content;
    private TextView tv_next_install;
    private TextView tv_install;
    // 选择 语言/地区
    private TextView tv_select_area_title;
    /**
     * Loading dialog built lazily on first use and reused for every later request.
     */
    private MaterialDialog materialDialog;
    /**
     * Holds the same Activity as the context field, which initView sets from the same constructor
     * argument.
     */
    private Activity activity;
    // 下载文件的进度
    private ProgressBar progress_download;
    // 选择 语言/地区 的布局
    private View ll_area;
    // 选择 语言/地区 的分割线
    private View v_select_area_divider;
    // 下载进度的布局
    private View rl_progress_view;
    // 头部 "发现新版本"
    private TextView tv_update_title;
    // 文件下载过程中的百分比
    private TextView tv_progress_text;
    // 当前的软件版本
    private TextView tv_current_version;
    private AppUpdateOutput updateOutput;
    private Activity context;
    /**
     * When true, the language/area selector row and its title are hidden throughout.
     */
    private boolean isDidiPlatform;
    /**
     * Set while this dialog has a download in progress, so a second click cannot start another
     * one; cleared by the failure and success events.
     */
    private boolean downloading;
    /**
     * Once true, the install button installs downLoadFile directly instead of checking or
     * downloading again.
     */
    private boolean downloadSuccess;
    /**
     * APK to install, set by the success event (when it carries a File) or by a cached download
     * that passes the MD5 check.
     */
    private File downLoadFile;
    private UpdateHandleCallBack updateHandleCallBack;
    /**
     * Toast text shown when a download starts; when empty, a default string is used.
     */
    private String installHint;
    /**
     * Confirmation dialog shown when closing during a download; the success event dismisses it.
     */
    private MaterialDialog cancelDialog;
    /**
     * Together with pressPositive, decides whether dismissing cancelDialog should also close this
     * dialog.
     */
    private boolean handleDismiss;
    private boolean pressPositive;

    /**
     * Dereferences output.app, so the output must carry a non-null app.
     */
    public UpdateDialog(Activity activity, String platform,
                        boolean didiPlatform,
                        AppUpdateOutput output,
                        UpdateHandleCallBack updateHandleCallBack) {
        super(activity, R.style.Update_Theme_Light_NoTitle_Dialog);
        this.isDidiPlatform = didiPlatform;
        this.platform = platform;
        this.activity = activity;
        version = output.app.versionCode;
        downloadLink = output.app.url;
        this.updateOutput = output;
        this.updateHandleCallBack = updateHandleCallBack;
        // isDidiPlatform must be assigned before this call, because initView and initData read it
        // to hide the area row.
        initView(activity, output.app.description);
        // 屏蔽返回键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back-key events with a repeat count of zero are consumed, so a back press does
                // not close the dialog; only auto-repeated events fall through to default
                // handling.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }

    /**
     * 初始化 view
     */
    private void initView(Activity context, String description) {
        // Both this field and activity refer to the same Activity; context is later used to build
        // the confirmation dialog and launch the web link.
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);

        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_next_install = (TextView) view.findViewById(R.id.tv_next_install);
        tv_install = (TextView) view.findViewById(R.id.tv_install);

        tv_select_area_title = (TextView) view.findViewById(R.id.tv_select_area_title);
        progress_download = (ProgressBar) view.findViewById(R.id.progress_download);
        // Start from zero; the progress event only ever moves the bar forward from here.
        progress_download.setProgress(0);
        ll_area = view.findViewById(R.id.ll_area);
        v_select_area_divider = view.findViewById(R.id.v_select_area_divider);
        if (isDidiPlatform) {
            ll_area.setVisibility(View.GONE);
        }

        tv_update_title = (TextView) view.findViewById(R.id.tv_update_title);
        rl_progress_view = view.findViewById(R.id.rl_progress_view);
        tv_progress_text = (TextView) view.findViewById(R.id.tv_progress_text);


        tv_current_version = (TextView) view.findViewById(R.id.tv_current_version);

        tv_next_install.setOnClickListener(this);
        tv_install.setOnClickListener(this);
        tv_index1 = (TextView) view.findViewById(R.id.tv_index1);
        tv_index2 = (TextView) view.findViewById(R.id.tv_index2);
        tv_index3 = (TextView) view.findViewById(R.id.tv_index3);
        tv_index1.setOnClickListener(this);
        tv_index2.setOnClickListener(this);
        tv_index3.setOnClickListener(this);
        // Runs last because it writes to nearly every view found above.
        initData(context, description);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events posted before onCreate are not received; initData makes up for this by seeding
        // progress from UpdateService.progress.
        EventBus.getDefault().register(this);
        setContentView(view);
    }

    /**
     * MAIN mode delivers events on the UI thread, so views can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventBean bean) {
        if (bean.eventCode == 1000001) {
            if (progress_download != null && bean.obj != null) {
                // The progress payload is unboxed as a long and truncated to an int percent.
                long progress = (long) (bean.obj);
                int percent = (int) progress;
                // The bar never moves backwards: at 40, an event with 35 is ignored, while 45 sets
                // the bar and the text to "45%".
                if (percent > progress_download.getProgress()) {
                    progress_download.setProgress(percent);
                    tv_progress_text.setText(percent + "%");
                }
            }
        } else if (bean.eventCode == 1000002) {
            // Clearing the flag lets the next install click start a fresh download; the button is
            // relabelled to continue.
            downloading = false;
            if (tv_install != null) {
                tv_install.setText(getString(R.string.action_continue));
                tv_install.setTextColor(Color.parseColor("#1b8fe6"));
            }
            if (tv_select_area_title != null) {
                tv_select_area_title.setVisibility(View.VISIBLE);
                // A String payload is shown as the failure reason; any other payload gets the
                // generic failure text.
                if (bean.obj != null && bean.obj instanceof String) {
                    tv_select_area_title.setText((String) bean.obj);
                } else {
                    tv_select_area_title.setText(getString(R.string.update_download_fail));
                }
            }
        } else if (bean.eventCode == 1000003) {
            downloading = false;
            downloadSuccess = true;
            if (cancelDialog != null) {
                // Cleared before dismissing so the confirmation dialog's dismiss listener does not
                // call onClickCancel and close this dialog.
                handleDismiss = false;
                cancelDialog.dismiss();
            }
            if (tv_install != null) {
                tv_install.setText(getString(R.string.action_install));
                tv_install.setTextColor(Color.parseColor("#1b8fe6"));
            }
            if (bean.obj != null && bean.obj instanceof File) {
                downLoadFile = (File) bean.obj;
            }
            if (tv_select_area_title != null) {
                tv_select_area_title.setVisibility(View.VISIBLE);
                tv_select_area_title.setText(getString(R.string.download_success));
            }
            if (progress_download != null) {
                progress_download.setProgress(100);
            }
            if (tv_progress_text != null) {
                tv_progress_text.setText("100%");
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The check keeps unregister from running when the dialog was never registered or is
        // detached more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 向 tips 填充数据
     */
    private void initData(Activity activity, String description) {
        // With a forced update, the secondary button reads quit, and onClickCancel then calls
        // onAppExit instead of onDismissNotForce.
        if (updateOutput.isForce == 1) {
            tv_next_install.setText(getString(R.string.quit));
        } else {
            tv_next_install.setText(getString(R.string.update_later));
        }
        //更新内容
        tv_content.setText(description);
        if (!isDidiPlatform) {
            tv_select_area_title.setText(getString(R.string.update_select_area_title));
        } else {
            tv_select_area_title.setVisibility(View.GONE);
        }
        tv_update_title.setText(getString(R.string.find_new_verstion));
        tv_install.setText(getString(R.string.update_now));
        tv_install.setTextColor(Color.parseColor("#1b8fe6"));
        tv_current_version.setText(getString(R.string.current_version) + AppUtils.getVersionName(getContext()));
        tv_index1.setText(getString(R.string.language_zh_title));
        tv_index2.setText(getString(R.string.language_en_title));
        // A download may already be running from an earlier dialog, given the static service flag;
        // the dialog then switches to the downloading layout and catches up from the service's
        // stored progress.
        if (UpdateService.isDownLoading && !downloading) {
            downloading = true;
            //下载中
            if (!isDidiPlatform) {
                ll_area.setVisibility(View.INVISIBLE);
            }
            tv_install.setText(getString(R.string.downloading_status));
            tv_install.setTextColor(getContext().getResources().getColor(com.yw.library.R.color.color_888888));
            tv_next_install.setText(getString(R.string.close));
            //正在下载更新..
            tv_select_area_title.setVisibility(View.VISIBLE);
            tv_select_area_title.setText(getString(R.string.update_downloading));
            rl_progress_view.setVisibility(View.VISIBLE);
            int progress = (int) UpdateService.progress;
            progress_download.setProgress(progress);
            tv_progress_text.setText(progress + "%");
        }
    }

    /**
     * Resolves strings through the application context rather than the dialog's themed context.
     */
    private String getString(int resId) {
        return getContext().getApplicationContext().getString(resId);
    }

    /**
     * Has no effect before the views exist; they are created in the constructor, so in practice it
     * always applies.
     */
    public void setConfirmText(String text) {
        if (tv_install != null) {
            tv_install.setText(text);
        }
    }

    /**
     * Read only when startInstall begins a new download.
     */
    public void setInstallHint(String installHint) {
        this.installHint = installHint;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next_install) {
            handleClickCancel();
        } else if (id == R.id.tv_install) {
            handleClickInstall();
        } else if (id == R.id.tv_index1 || id == R.id.tv_index2 || id == R.id.tv_index3) {
            // All three language/area options trigger the same version query.
            getDownloadUrl();
        }
    }

    private void handleClickCancel() {
        // While a download runs, closing first asks whether to stop it or keep it running in the
        // background; otherwise the dialog closes at once.
        if (UpdateService.isDownLoading) {
            handleDismiss = true;
            pressPositive = false;
            // autoDismiss(false) keeps the buttons from closing this dialog themselves;
            // onClickCancel dismisses it after the callback runs.
            cancelDialog = new MaterialDialog.Builder(context)
                    .title(getString(com.yw.library.R.string.dialog_title_hint))
                    .content(getString(R.string.dialog_update_cancel_content))
                    .positiveText(getString(R.string.dialog_update_cancel_close))
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Stops UpdateService and turns off its error notification before
                            // closing, so a stopped download is not reported as a failure.
                            pressPositive = true;
                            UpdateService.showDownErrorNotify = false;
                            Context applicationContext = getContext().getApplicationContext();
                            applicationContext.stopService(new Intent(applicationContext, UpdateService.class));
                            onClickCancel();
                        }
                    })
                    .negativeText(getString(R.string.dialog_update_cancel_down))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Leaves the service running and only closes the dialogs;
                            // pressPositive is set so the dismiss listener does not call
                            // onClickCancel a second time.
                            pressPositive = true;
                            onClickCancel();
                        }
                    })
                    .dismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Reached when the dialog is dismissed by touching outside or by a
                            // back press; only then does it close the update dialog, and a button
                            // press or the success event suppresses it.
                            if (handleDismiss && !pressPositive) {
                                onClickCancel();
                            }
                        }
                    })
                    .show();

        } else {
            onClickCancel();
        }
    }

    private void onClickCancel() {
        // Forced updates ask the host to exit the app; optional ones just report the dismissal.
        if (updateOutput != null && updateOutput.isForce == 1) {
            if (updateHandleCallBack != null) {
                updateHandleCallBack.onAppExit();
            }
        } else {
            if (updateHandleCallBack != null) {
                updateHandleCallBack.onDismissNotForce();
            }
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        // cancelDialog is dismissed first, so its listener sees pressPositive or cleared
        // handleDismiss and does not recurse.
        this.dismiss();
    }


    private void handleClickInstall() {
        // Without app data there is nothing to download, so the click is ignored.
        if (updateOutput == null || updateOutput.app == null) {
            return;
        }
        // A web-type release (is_h5 == 1) is opened as a URL in an external viewer, and nothing is
        // downloaded.
        if (updateOutput.app.is_h5 == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(updateOutput.app.url));
            context.startActivity(intent);
            return;
        }
        // Uses the link and version from the constructor or from the latest setAppUpdateOutput
        // call.
        startInstall(downloadLink, updateOutput.app.md5, updateOutput.app.versionCode);
    }

    private void getDownloadUrl() {
        // The loading dialog stays up until onSucceed finishes its try block or onFailed runs.
        showLoadingDialog(null);
        AppUpdateInput input = new AppUpdateInput();
        input.app = new AppUpdateInput.AppInput();
        input.app.appUA = "app.android.001";
        // The request path is the platform base followed by the version endpoint.
        String config = platform + "/open/v1/app/version";
        Observable<AppUpdateOutput> appUpdateOutputObservable = RetrofitHelper.create(AppUpdateService.class).appUpdate(config);
        new HttpHelper().observable(appUpdateOutputObservable)
                .subscriber(new ProgressSubscriber<AppUpdateOutput>() {
                    // The application context is captured once and used for the version code and
                    // the toasts.
                    private final Context context = getContext().getApplicationContext();

                    @Override
                    protected void onSucceed(AppUpdateOutput output) {
                        if (output == null) {
                            return;
                        }
                        try {
                            int currentVersion = AppUtils.getVersionCode(context);

                            // A missing app counts as version 0. With an installed version 12, a
                            // response of 13 (not web-type) starts the download from the returned
                            // URL, while 12, 11 or a web-type release leads to the no-update
                            // toast.
                            if ((output.app != null ? output.app.versionCode : 0) > currentVersion && output.app.is_h5 != 1) {
                                startInstall(output.app.url, output.app.md5, output.app.versionCode);
                            } else {
                                ToastUtil.showToast(context, UpdateDialog.this.getString(R.string.update_select_area_no_update));
                                // Rebuilds the labels from the original output, not from the
                                // response, and then restores the area row and its title.
                                initData(activity, updateOutput.app.description);
                                rl_progress_view.setVisibility(View.GONE);
                                if (!isDidiPlatform) {
                                    ll_area.setVisibility(View.VISIBLE);
                                }
                                tv_select_area_title.setVisibility(View.VISIBLE);
                                tv_select_area_title.setText(UpdateDialog.this.getString(R.string.update_select_area_title));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    protected void onFailed(int code, int subCode, String msg, Throwable e) {
                        super.onFailed(code, subCode, msg, e);
                        ToastUtil.showToast(context, msg);
                        hideLoadingDialog();
                    }
                });
    }

    private DownLoadInfo getDownloadInfo() {
        // The download record is stored as JSON in shared preferences; an absent or empty value
        // yields null.
        String stringData = SPHelper.getStringData("down_load_app_info", null);

        if (TextUtils.isEmpty(stringData)) {
            return null;
        }
        return GsonUtil.fromJson(stringData, DownLoadInfo.class);
    }

    /**
     * Three outcomes: install a file already downloaded in this dialog; install a complete cached
     * download that passes verification, showing 100%; or start UpdateService, unless a download
     * is already running.
     */
    private void startInstall(String url, String md5, int versionCode) {
        Context applicationContext = getContext();
        if (downloadSuccess) {
            startInstall(applicationContext);
        } else if (checkDownloadStatus(url, md5)) {
            downloading = false;
            downloadSuccess = true;
            if (tv_install != null) {
                tv_install.setText(getString(R.string.action_install));
                tv_install.setTextColor(Color.parseColor("#1b8fe6"));
            }

            if (tv_select_area_title != null) {
                tv_select_area_title.setVisibility(View.VISIBLE);
                tv_select_area_title.setText(getString(R.string.download_success));
            }
            if (!isDidiPlatform) {
                ll_area.setVisibility(View.INVISIBLE);
            }
            rl_progress_view.setVisibility(View.VISIBLE);
            progress_download.setProgress(100);
            tv_progress_text.setText("100%");
            startInstall(applicationContext);
        } else {
            // A second click during a download does nothing, because downloading stays true until
            // a failure or success event clears it.
            if (!downloading) {
                downloading = true;
                if (!TextUtils.isEmpty(installHint)) {
                    ToastUtil.showToast(context, installHint);
                } else {
                    ToastUtil.showToast(context, getString(R.string.start_downloading));
                }
                if (!isDidiPlatform) {
                    ll_area.setVisibility(View.INVISIBLE);
                }
                tv_install.setText(getString(R.string.downloading_status));
                tv_install.setTextColor(getContext().getResources().getColor(com.yw.library.R.color.color_888888));
                tv_next_install.setText(getString(R.string.close));
                //正在下载更新..
                tv_select_area_title.setVisibility(View.VISIBLE);
                tv_select_area_title.setText(getString(R.string.update_downloading));
                rl_progress_view.setVisibility(View.VISIBLE);
                // The URL, version code and expected MD5 are passed to the service as intent
                // extras.
                Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra("extra_url_key", url);
                intent.putExtra("extra_update_version", versionCode);
                intent.putExtra("APK_FILE_MD5", md5);
                applicationContext.startService(intent);
            }
        }
    }

    /**
     * Precondition: downLoadFile is set. The content URI comes from FileProvider, and the read
     * grant lets the package installer open it.
     */
    private void startInstall(Context context) {
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri data = FileProvider.getUriForFile(applicationContext, applicationContext.getString(com.yw.library.R.string.file_provider), downLoadFile);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Returns true only when the stored record has the same URL, start is at least length (e.g.
     * start 500, length 500), the saved file exists and checkMd5 accepts it. A complete record
     * that fails has its file deleted and the record cleared; an incomplete record (start 300,
     * length 500) is kept as is.
     */
    private boolean checkDownloadStatus(String url, String md5) {
        DownLoadInfo downloadInfo = getDownloadInfo();
        if (downloadInfo != null && url.equals(downloadInfo.url)) {
            if (downloadInfo.start >= downloadInfo.length) {
                if (!TextUtils.isEmpty(downloadInfo.savePath)) {
                    File file = new File(downloadInfo.savePath);
                    if (file.exists()) {
                        //校验md5相同
                        if (checkMd5(md5, file)) {
                            downLoadFile = file;
                            return true;
                        }
                    }
                    file.delete();
                }
                SPHelper.saveStringData("down_load_app_info", null);
            }
        }
        return false;
    }

    private boolean checkMd5(String md5, File file) {
        // An empty expected hash skips verification, so any existing file is accepted.
        if (StringUtils.isEmpty(md5)) {
            return true;
        }
        if (file == null) {
            return false;
        }

        // The hash comparison ignores case, so upper- and lower-case hex digests match.
        if (StringUtils.equalsIgnoreCase(UpdateHelper.getFileMD5(file), md5)) {
            return true;
        }

        return false;
    }

    /**
     * A null output is ignored. An output whose app is null keeps the previous link and version
     * but refreshes the labels with an empty description.
     */
    public void setAppUpdateOutput(AppUpdateOutput output) {
        if (output == null) {
            return;
        }
        if (output.app != null) {
            version = output.app.versionCode;
            downloadLink = output.app.url;
        }
        updateOutput = output;
        String description = "";
        if (updateOutput.app != null) {
            description = updateOutput.app.description;
        }
        initData(context, description);
    }

    private Dialog showLoadingDialog(String msg) {
        if (materialDialog == null) {
            // Indeterminate spinner that cannot be closed by touching outside; it is built with
            // the activity because it is a separate window.
            materialDialog = new MaterialDialog.Builder(activity)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .build();
        }
        // Falls back to the library's generic request text when no message is given.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(com.yw.library.R.string.request_server_hint);
        }
        materialDialog.setContent(msg);
        // The show call is guarded so that repeated requests only update the text of an open
        // dialog.
        if (!materialDialog.isShowing()) {
            materialDialog.show();
        }
        return materialDialog;
    }

    private void hideLoadingDialog() {
        // Safe to call before any request, since the dialog may never have been built.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }
}
