/*
 * Lists the cloud platforms from the cached platform data and marks the one saved in
 * LanguageConfig. Choosing a different platform highlights it and asks for confirmation. On
 * confirm, SDKInitHelper is cleared and the new platform URL is saved right away, and a
 * non-cancelable dialog is shown. Three seconds later the user is logged out, and the logout
 * callback restarts the application. On cancel, the highlight goes back to the saved platform.
 */
package cn.com.garrivik.app.module.user.control;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.user.adapter.CloudPlatformAdapter;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

/**
 * 切换区域页面
 */
public class AreaSwitchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the platforms from the cached service data; findView gives it a LinearLayoutManager.
     */
    private RecyclerView lstArea;

    /**
     * Keeps the platform list and the highlighted URL; it is replaced in init and updated by the
     * selection and dialog callbacks.
     */
    private CloudPlatformAdapter adapter;

    public AreaSwitchActivity() {
        super();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_area_switch;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        lstArea = (RecyclerView)findViewById(R.id.lst_area);
        lstArea.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.area_switch_title), 1);
        // The list comes only from cached data; loadNetData is empty, so this screen makes no
        // request.
        ItPlatformOutput.ItPlatformData platformData = AppDataManager.getCachedPlatformService();
        adapter = new CloudPlatformAdapter(platformData.platforms, LanguageConfig.getPlatform(), new CloudPlatformAdapter.CloudPlatformAdapterListener() {
            @Override
            public void onSelected(ItPlatformOutput.ItPlatform platform) {
                String currentUrl = LanguageConfig.getPlatform();
                // The URLs are compared without regard to case. A null selection, or a tap on the
                // platform already saved, opens no dialog.
                if((null != platform) && (!currentUrl.equalsIgnoreCase(platform.url))){
                    // The new row is highlighted before confirmation; the negative callback undoes
                    // this if the user cancels.
                    adapter.setSelectedPlatformUrl(platform.url);
                    showSwitchDialog(platform);
                }
            }
        });
        lstArea.setAdapter(adapter);
    }

    @Override
    public void loadNetData() {

    }

    @Override
    public void onClick(View v) {

    }

    private void showSwitchDialog(ItPlatformOutput.ItPlatform platform){
        TextDialog.newInstance(getString(R.string.hint), getString(R.string.switch_language_hint), false).onPositive(new DialogSingleButtonCallBack() {
            @Override
            public void onSingleButtonCallBack(DialogFragment dialog) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AreaSwitchActivity.this);
                alertDialogBuilder.setMessage(getString(R.string.changing_area))
                        .setTitle(getString(R.string.dialog_title_switch_language));

                final AlertDialog alertDialog = alertDialogBuilder.create();
                // Not cancelable, so the user cannot dismiss it while the delayed logout is
                // pending.
                alertDialog.setCancelable(false);
                alertDialog.show();

                // After 3000 ms on the main thread, logout is requested and the progress dialog is
                // dismissed at once; the restart happens later, inside didLogout.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                // 重新登录
                                UserDataManager.userlogout(new UserDataManager.LogoutCallback() {
                                    @Override
                                    public void didLogout(String msg) {
                                        MainApplication.restartApplication();
                                    }
                                });
                                alertDialog.dismiss();
                            }
                        },  3000);

                // These run at once, before the delayed logout, so the new platform URL is already
                // saved when logout and the restart happen.
                SDKInitHelper.getInstance().clear();
                LanguageConfig.savePlatform(platform.url);
            }
        }).onNegative(new DialogSingleButtonCallBack() {
            @Override
            public void onSingleButtonCallBack(DialogFragment dialog) {
                // Sets the highlight back to the platform still saved in LanguageConfig.
                adapter.setSelectedPlatformUrl(LanguageConfig.getPlatform());
                dialog.dismiss();
            }
        }).onDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }).show(getSupportFragmentManager());

    }
}
