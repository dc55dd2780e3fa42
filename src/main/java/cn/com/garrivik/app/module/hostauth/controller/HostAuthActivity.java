/*
 * Screen that hosts HostAuthFragment. init puts the fragment into ly_content with commitNow, which
 * runs the transaction at once, so the fragment is in place when init returns. The other lifecycle
 * hooks are left empty.
 */
package cn.com.garrivik.app.module.hostauth.controller;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.com.garrivik.app.module.im.activity.BaseMvpActivity;
import cn.com.garrivik.ibolo1.R;

public class HostAuthActivity extends BaseMvpActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_host_auth;
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading state is shown over the activity's whole content view.
        return getContentView();
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .replace(R.id.ly_content, new HostAuthFragment())
                .commitNow();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void setListener() {

    }
}
