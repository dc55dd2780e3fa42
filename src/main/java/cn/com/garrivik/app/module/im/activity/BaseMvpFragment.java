/*
 * Base fragment that implements MvpView on top of BaseFragment, giving presenters one place to
 * show loading prompts and error states. On creation it checks the network when a loading target
 * view exists, then either shows the error layout or calls loadNetData(). One MaterialDialog is
 * built lazily and reused for loading prompts. isActive() follows isAdded(), so presenters see the
 * view as inactive once the fragment is detached.
 */
package cn.com.garrivik.app.module.im.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.garrivik.app.widget.MvpView;
import cn.yw.library.base.BaseFragment;
import cn.yw.library.utils.NetUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yw.library.R;

public abstract class BaseMvpFragment extends BaseFragment implements MvpView {
    private MaterialDialog materialDialog;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLoadingTargetView() != null) {
            // The network check uses the host activity as its context, so it runs only while the
            // fragment is attached.
            if (!NetUtil.checkNet(getActivity())) {
                replace2ErrorLayout(getString(R.string.net_error_hint));
            } else {
                loadNetData();
            }
        }
    }

    @Override public void replace2ErrorLayout(String msg) {

    }

    @Override public void replace2LoadLayout(String msg) {

    }

    @Override public void restoreLayout() {

    }

    @Override public boolean isActive() {
        return isAdded();
    }

    @Override public Context getAppContext() {
        // Needs the fragment to be attached, since getActivity() returns null otherwise;
        // isActive() reports that state.
        return getActivity().getApplicationContext();
    }

    @Override public void showViewMsg(String msg, boolean isSuccess) {

    }

    @Override public void showNetErrorToast() {
        showViewMsg(getString(R.string.net_error_hint), false);
    }

    @Override public void finishView() {

    }

    @Override public Dialog showLoadingDialog(String msg) {
        // A null or empty msg is replaced by the request_server_hint resource before the dialog is
        // built or updated.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.request_server_hint);
        }
        // The first call sets the text in the builder; later calls only update the text of the
        // same dialog.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(getActivity()).content(msg)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .build();
        } else {
            materialDialog.setContent(msg);
        }
        // show() is called on every request, even if the dialog is already visible.
        materialDialog.show();
        return materialDialog;
    }

    @Override public void hideLoadingDialog() {
        if (materialDialog != null) materialDialog.dismiss();
    }

}
