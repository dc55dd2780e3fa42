/*
 * A contract for a view driven by a presenter. It covers getting a context, checking whether the
 * view is active, closing it, loading dialogs, messages, and swapping the content for loading or
 * error layouts and back.
 */
package cn.com.garrivik.app.widget;

import android.app.Dialog;
import android.content.Context;

public interface MvpView {

    Context getAppContext();

    boolean isActive();

    void finishView();

    Dialog showLoadingDialog(String info);

    void hideLoadingDialog();

    void showViewMsg(String msg, boolean isLong);

    void showNetErrorToast();

    void replace2LoadLayout(String hint);

    void replace2ErrorLayout(String hint);

    void restoreLayout();
}
