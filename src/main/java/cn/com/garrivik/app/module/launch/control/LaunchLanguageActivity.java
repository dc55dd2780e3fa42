/*
 * Shows a full-screen list of cloud platforms (regions) from the cached platform service and lets
 * the user pick one before the app restarts. init preselects the entry whose url matches the
 * stored platform, or else the first entry, and hands the list to the adapter. The adapter's
 * callback keeps selectedPlatform in step with the highlighted row. Confirm runs saveLanguage,
 * which stores the choice and marks the guide as shown. It then asks SDKInitHelper to refresh
 * config from the server and restarts the app on success or failure alike.
 */
package cn.com.garrivik.app.module.launch.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.module.launch.helper.GuidePageHelper;
import cn.com.garrivik.app.module.user.adapter.CloudPlatformAdapter;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.StringUtils;

/**
 * 开屏页-选择区域
 */
public class LaunchLanguageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_launch_language;
    }

    @Override
    protected boolean handleTitleBar() {
        return false;
    }

    @Override
    protected boolean handleStatusBar() {
        return false;
    }

    @Override
    protected int getContentBgColor() {
        return -1;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void findView(View rootView) {
        lstArea = (RecyclerView)findViewById(R.id.lst_area) ;
        lstArea.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        Button btConfirm = (Button)findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Applies the fullscreen flag at runtime, so this screen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setSwipeBackEnable(false);
        setEndTransitionMode(TransitionMode.NONE);

        ItPlatformOutput.ItPlatformData platformData = AppDataManager.getCachedPlatformService();
        String localPlatform = LanguageConfig.getPlatform();
        // Matches the stored platform url case-insensitively, and the first match wins. If nothing
        // is stored or nothing matches, the fallback below picks the first entry. With a null or
        // empty list, selectedPlatform stays null and confirm does nothing.
        if(!StringUtils.isEmpty(localPlatform) && platformData.platforms != null){
            for (ItPlatformOutput.ItPlatform pl : platformData.platforms){
                if(pl.url.equalsIgnoreCase(localPlatform)){
                    selectedPlatform = pl;
                    break;
                }
            }
        }
        if(selectedPlatform == null && platformData.platforms != null && platformData.platforms.size()>0){
            selectedPlatform = platformData.platforms.get(0);
        }

        // An empty string is passed when nothing is selected, so the adapter always gets a
        // non-null url.
        adapter = new CloudPlatformAdapter(platformData.platforms, selectedPlatform == null ?"":selectedPlatform.url, new CloudPlatformAdapter.CloudPlatformAdapterListener() {
            @Override
            public void onSelected(ItPlatformOutput.ItPlatform platform) {
                // Only a tap on a platform whose url differs (ignoring case) from the current one
                // changes the highlight and the selection. Tapping the current row again is
                // ignored.
                if(platform != null &&
                        (selectedPlatform == null ||
                        (selectedPlatform != null && !selectedPlatform.url.equalsIgnoreCase(platform.url)))){
                    adapter.setSelectedPlatformUrl(platform.url);
                    selectedPlatform = platform;
                }
            }
        });
        lstArea.setAdapter(adapter);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void loadNetData() {

    }


    private RecyclerView lstArea;
    private CloudPlatformAdapter adapter;
    /**
     * Null until init finds a platform; onClick uses it to decide whether confirm does anything.
     */
    private ItPlatformOutput.ItPlatform selectedPlatform;
    @Override
    public void onClick(View v) {
        // With no selection, for example when the platform list is empty, pressing confirm has no
        // effect.
        if (v.getId() == R.id.bt_confirm && selectedPlatform != null){
                saveLanguage();
        }
    }

    private void saveLanguage(){
        SPHelper.saveBooleanData("restart_no_check_update", true);

        // After this, GuidePageHelper.showGuidePage returns false for the current guide version.
        GuidePageHelper.saveGuideHasShow();

        LanguageConfig.savePlatform(selectedPlatform.url);

        // Both callbacks restart, so a failed config request does not block the switch; isChange
        // and the error details are not used.
        SDKInitHelper.getInstance().updateConfigFromServer(new SDKInitHelper.UpdateConfigFromServerCallbak() {
            @Override
            public void success(boolean isChange) {
                restartApp();
            }

            @Override
            public void failed(int errorCode, int errorSubcode, String errorMessage, Throwable error) {
                restartApp();
            }
        });


    }

    private void restartApp(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_config_changing)).setTitle(getString(com.yw.library.R.string.dialog_title_hint));
        AlertDialog dialog = builder.create();
        // The dialog cannot be dismissed, so it stays up until the delayed restart below runs 3000
        // ms later on the main looper.
        dialog.setCancelable(false);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MainApplication.restartApplication();
                finish();
            }
        },3000);
    }

}
