/*
 * Lets the user pick Chinese or English and marks the current language, as reported by
 * StringManager. Tapping the other language saves its code through LanguageConfig and calls
 * recreate on every other activity in MainApplication's list. It then shows a non-cancelable
 * dialog and finishes this activity after five seconds. This screen is not redrawn in the new
 * language; it is closed instead.
 */
package cn.com.garrivik.app.module.user.control;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.config.LanguageModule;
import cn.com.garrivik.language.manager.StringManager;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.ToolBarUtil;

/**
 * 语言切换页面
 */
public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown only when the current language is Chinese; hidden when it is "en".
     */
    private ImageTextView iv_cn_select;
    private TextView tv_cn;
    private ImageTextView iv_en_select;
    private RelativeLayout rl_en;
    private TextView tv_en;
    private RelativeLayout rl_cn;

    public LanguageActivity() {
        super();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_language;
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
        tv_cn = (TextView) findViewById(R.id.tv_cn);
        iv_cn_select = (ImageTextView) findViewById(R.id.iv_cn_select);
        rl_cn = (RelativeLayout) findViewById(R.id.rl_cn);
        // Both rows use this activity as their click listener, and onClick tells them apart by
        // view id.
        rl_cn.setOnClickListener(this);

        tv_en = (TextView) findViewById(R.id.tv_en);
        iv_en_select = (ImageTextView) findViewById(R.id.iv_en_select);
        rl_en = (RelativeLayout) findViewById(R.id.rl_en);
        rl_en.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.muti_language), 1);
        updateLanguageView();
    }

    @Override
    public void loadNetData() {

    }

    private void updateLanguageView(){
        String sourceLanguage = StringManager.getInstance().getCurrentLanguage();
        // Any value other than "en", including null, marks the Chinese row.
        if("en".equals(sourceLanguage)){
            iv_en_select.setVisibility(View.VISIBLE);
            iv_cn_select.setVisibility(View.GONE);
        }else{
            iv_en_select.setVisibility(View.GONE);
            iv_cn_select.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_cn){
            String sourceLanguage = StringManager.getInstance().getCurrentLanguage();
            // Tapping the row of the language already reported does nothing. The Chinese check
            // compares against "cn".
            if(!"cn".equals(sourceLanguage)){
                updateLanguage(LanguageModule.CN);
            }
        }else if(v.getId() == R.id.rl_en){
            String sourceLanguage = StringManager.getInstance().getCurrentLanguage();
            if(!"en".equals(sourceLanguage)){
                updateLanguage(LanguageModule.EN);
            }
        }
    }

    private void updateLanguage(LanguageModule languageModule){
        //保存所选语言
        if(languageModule == LanguageModule.CN){
            // CN is saved as "zh_cn"; every other module is saved as "en".
            LanguageConfig.save(getAppContext(), "zh_cn");
        }else{
            LanguageConfig.save(getAppContext(), "en");
        }

        // The other activities are recreated before the dialog is shown; this activity is skipped
        // because it shows the dialog and finishes itself later.
        recreateActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.changing_language))
                .setTitle(getString(R.string.dialog_title_switch_language));

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        final Handler handler = new Handler(Looper.getMainLooper());
        // After 5000 ms the dialog is dismissed and the activity finishes; until then the dialog
        // cannot be canceled.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                dialog.dismiss();
                finish();
            }
        }, 5000);
    }

    private void recreateActivity() {
        for(Activity activity : ((MainApplication) getApplication()).getActivityList()) {
            // The current activity is left out of the loop, so it is not recreated while the
            // dialog is open.
            if (activity != this) {
                activity.recreate();
            }
        }
    }
}
