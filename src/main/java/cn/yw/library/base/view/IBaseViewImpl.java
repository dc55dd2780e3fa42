/*
 * Implements the IBaseView operations for one host Activity or Fragment: swapping a chosen view
 * for loading or network-error layouts, showing one reused progress dialog, and showing coloured
 * AppMsg hints. Layout swaps go through a VaryViewHelperController that setReplaceView creates,
 * and they do nothing until that method has received a non-null view. Hints need setMsgLayout
 * first, because showMsg drops every message while the parent or layout params are unset. A tap on
 * the error layout either shows a no-network hint or calls netErrorRetryLoadData, which asks the
 * host BaseFragment or BaseActivity to reload its data.
 */
package cn.yw.library.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.yw.library.base.BaseActivity;
import cn.yw.library.base.BaseFragment;
import cn.yw.library.msg.AppMsg;
import cn.yw.library.utils.NetWorkUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yw.library.R;

/**
 * 描述：界面加载错误，空数据，网络错误的操作接口实现类
 */
public class IBaseViewImpl implements IBaseView {
    /**
     * Built lazily by showLoadingDialog and reused by every later call, so each instance has at
     * most one loading dialog.
     */
    private MaterialDialog materialDialog;
    /**
     * Stays null until setReplaceView gets a non-null view; both toggle helpers check it before
     * use.
     */
    private VaryViewHelperController mVaryViewHelperController = null;
    private Activity activity;
    private Fragment fragment;
    /**
     * One AppMsg is reused across showMsg calls; later calls change only its text and colours
     * instead of building a new message.
     */
    private AppMsg mAppMsg;
    private ViewGroup msgParent;
    private ViewGroup.LayoutParams msgLayoutParams;

    public IBaseViewImpl(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can not be null");
        }
        this.activity = activity;
    }

    public IBaseViewImpl(Fragment fragment) {
        if (fragment == null) {
            throw new IllegalArgumentException("fragment can not be null");
        }
        // The host activity is read from the fragment once, here, so the fragment should already
        // be attached; dialogs, hints, getAppContext and finishView all use this activity.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    @Override
    public void setReplaceView(View replaceView) {
        // A null view is ignored, which leaves any earlier controller in place.
        if (replaceView != null) {
            mVaryViewHelperController = new VaryViewHelperController(replaceView);
        }
    }

    @Override
    public void replace2LoadLayout(String msg) {
        toggleShowLoading(true, msg);
    }

    @Override
    public void restoreLayout() {
        toggleShowLoading(false, null);
    }

    @Override
    public void replace2ErrorLayout(String msg) {
        toggleNetworkError(msg, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While offline, a tap only shows the error-coloured hint; the reload runs only
                // when a connection exists.
                if (!NetWorkUtils.isNetworkConnected(getAppContext())) {
                    showMsg(getAppContext().getString(R.string.net_error_hint), false);
                } else {
                    netErrorRetryLoadData();
                }
            }
        });
    }

    @Override
    public void netErrorRetryLoadData() {
        // A BaseFragment host takes priority; otherwise the activity reloads if it is a
        // BaseActivity, and any other host gets no reload.
        if ((fragment != null) && (fragment instanceof BaseFragment)) {
            //自动加载数据
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.loadNetData();
        } else if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.loadNetData();
        }
    }

    @Override
    public Dialog showLoadingDialog(String message) {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(activity)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false).build();
        }
        // A null or empty message falls back to the request_server_hint string resource.
        String content = TextUtils.isEmpty(message) ? activity.getString(R.string.request_server_hint) : message;
        materialDialog.setContent(content);
        // A call while the dialog is already visible only updates its text, so repeated calls do
        // not stack dialogs.
        boolean isShow = materialDialog.isShowing();
        if (!isShow) {
            materialDialog.show();
        }
        return materialDialog;
    }

    @Override
    public void hideLoadingDialog() {
        if (null != materialDialog) {
            materialDialog.dismiss();
        }
    }

    @Override
    public void setMsgLayout(ViewGroup parent, ViewGroup.LayoutParams params) {
        msgParent = parent;
        msgLayoutParams = params;
    }

    @Override
    public void showMsg(String innerMsg, boolean isHintRight) {
        // Nothing is shown unless setMsgLayout has supplied both the parent and the params and the
        // text is non-empty.
        if (msgParent != null && msgLayoutParams != null && !TextUtils.isEmpty(innerMsg)) {
            AppMsg.Style style = null;
            // isHintRight picks the right-hint or the error-hint background colour for a newly
            // built message.
            if (isHintRight) {
                style = new AppMsg.Style(2000, R.color.msg_hint_right_bg);
            } else {
                style = new AppMsg.Style(2000, R.color.msg_hint_error_bg);
            }
            if (mAppMsg == null) {
                mAppMsg = AppMsg.makeText(activity, innerMsg, style);
                mAppMsg.setParent(msgParent);
                mAppMsg.setLayoutParams(msgLayoutParams);
            } else {
                mAppMsg.setText(innerMsg);
                if (isHintRight) {
                    mAppMsg.getView().setBackgroundResource(R.color.msg_hint_right_bg);
                } else {
                    mAppMsg.getView().setBackgroundResource(R.color.msg_hint_error_bg);
                }
            }
            // The text colour is set on every call, for both a new and a reused message.
            if (isHintRight) {
                mAppMsg.setTextColor(getAppContext().getResources().getColor(R.color.msg_hint_right));
            } else {
                mAppMsg.setTextColor(getAppContext().getResources().getColor(R.color.msg_hint_error));
            }
            mAppMsg.show();
        }
    }

    @Override
    public void clearMsg() {
        if(mAppMsg!=null){
            mAppMsg.cancel();
        }
    }

    @Override
    public Context getAppContext() {
        return activity.getApplicationContext();
    }

    @Override
    public void finishView() {
        activity.finish();
    }

    /**
     * toggle true shows the loading layout with msg, false brings back the original view; both do
     * nothing without a controller.
     */
    private void toggleShowLoading(boolean toggle, String msg) {
        if (null == mVaryViewHelperController) {
            return;
        }

        if (toggle) {
            mVaryViewHelperController.showLoading(msg);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * Same null guard as toggleShowLoading; toggle true shows the error layout with the retry
     * listener attached.
     */
    private void toggleNetworkError(String msg, boolean toggle, View.OnClickListener onClickListener) {
        if (null == mVaryViewHelperController) {
            return;
        }

        if (toggle) {
            mVaryViewHelperController.showErrorLayout(msg, onClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }
}
