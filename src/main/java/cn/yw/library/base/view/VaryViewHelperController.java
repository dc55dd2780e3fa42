/*
 * Builds the loading and network-error layouts and hands each to an IVaryViewHelper, which shows
 * it in place of the wrapped view; restore asks the helper to bring the original view back. The
 * View constructor wraps the view in a VaryViewHelper, while the other takes any helper.
 */
package cn.yw.library.base.view;

import android.view.View;
import android.widget.TextView;

import com.yw.library.R;

/**
 * 描述：切换界面操作类（空数据，网络错误）
 */
public class VaryViewHelperController {
    private IVaryViewHelper helper;

    public VaryViewHelperController(View view) {
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }

    public void showErrorLayout(String msg, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.layout_net_error);
        TextView tvErrorMsg = (TextView) layout.findViewById(R.id.tv_error);
        tvErrorMsg.setText(msg);
        // The listener goes on the whole inflated layout, so a tap anywhere on it runs the retry.
        layout.setOnClickListener(onClickListener);
        helper.showLayout(layout);
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
    }

    public void showLoading(String msg) {
        View layout = helper.inflate(R.layout.layout_loading_view);
        TextView tvLoading = (TextView) layout.findViewById(R.id.tv_loading);
        tvLoading.setText(msg);
        helper.showLayout(layout);
    }

    public void restore() {
        helper.restoreView();
    }
}
