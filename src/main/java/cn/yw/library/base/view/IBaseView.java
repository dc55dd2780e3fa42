/*
 * Operations a screen offers for swapping its content with loading or error layouts, a loading
 * dialog, showing and clearing messages, getting a Context and closing itself.
 */
package cn.yw.library.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：界面加载错误，空数据，网络错误，加载框，消息提示的操作接口
 */
public interface IBaseView {
    void setReplaceView(View targetView);

    void replace2LoadLayout(String msg);

    void restoreLayout();

    void replace2ErrorLayout(String msg);

    void netErrorRetryLoadData();

    Dialog showLoadingDialog(String msg);

    void hideLoadingDialog();

    void setMsgLayout(ViewGroup parent, ViewGroup.LayoutParams params);

    void showMsg(String msg, boolean isHintRight);

    void clearMsg();

    Context getAppContext();

    void finishView();
}
