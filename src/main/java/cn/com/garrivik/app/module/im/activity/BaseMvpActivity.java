/*
 * Base activity that implements MvpView on top of BaseActivity, so presenters can show messages, a
 * progress dialog and error states through one interface. On creation it checks the network only
 * when getLoadingTargetView() is non-null, then either shows the error layout or calls
 * loadNetData(). One MaterialDialog is built lazily, reused by every showLoadingDialog call and
 * dismissed on destroy. A destroy flag lets isActive() report false once the activity is gone.
 */
package cn.com.garrivik.app.module.im.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.garrivik.app.widget.MvpView;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.utils.NetUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yw.library.R;

public abstract class BaseMvpActivity extends BaseActivity implements MvpView {
    /**
     * Set in onDestroy and never cleared, so isActive() stays false after destruction.
     */
    private boolean destroy;
    private MaterialDialog materialDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loading target view, neither the network check nor loadNetData() runs, so
        // subclasses must return one to get automatic loading.
        if (getLoadingTargetView() != null) {
            if (!NetUtil.checkNet(getApplicationContext())) {
                replace2ErrorLayout(getString(R.string.net_error_hint));
            } else {
                loadNetData();
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        destroy = true;
        // Dismissing here keeps a visible dialog from staying attached to the destroyed activity's
        // window.
        if (materialDialog != null) materialDialog.dismiss();
    }

    @Override public void showViewMsg(String msg, boolean isSuccess) {
        super.showMsg(msg, isSuccess);
    }


    /**
     * 显示进度对话框
     *
     * @param msg 提示信息 可空，为空时使用默认提示
     * @return 对话框对象
     */
    @Override public Dialog showLoadingDialog(String msg) {
        // Built once, with touch-outside cancel disabled and an indeterminate spinner; later calls
        // only change its text.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this).canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .build();
        }
        String content;
        // A null or empty msg falls back to the request_server_hint string resource.
        if (TextUtils.isEmpty(msg)) {
            content = getString(R.string.request_server_hint);
        } else {
            content = msg;
        }
        materialDialog.setContent(content);
        // Skips show() when a second request reuses the dialog while it is still on screen.
        if (!materialDialog.isShowing()) {
            materialDialog.show();
        }
        return materialDialog;
    }

    /**
     * 隐藏进度对话框
     */
    @Override public void hideLoadingDialog() {
        if (materialDialog != null) materialDialog.dismiss();
    }

    @Override public void replace2ErrorLayout(String msg) {

    }

    @Override public void restoreLayout() {

    }

    @Override public boolean isActive() {
        return !destroy;
    }

    @Override public Context getAppContext() {
        return getApplicationContext();
    }

    @Override public void showNetErrorToast() {
        super.showMsg(getString(R.string.net_error_hint), false);
    }

    @Override public void finishView() {
        finish();
    }
}
