/*
 * Dialog for entering or editing one host credential entry: account, password and nickname.
 * newInstance stores the entry id, a title and an autoDismiss flag in the arguments.
 * onCreateDialog reads them, loads the entry when id is not -1 or starts a new one, and wraps a
 * custom view in a MaterialDialog. Confirm checks the three fields and passes the updated entry to
 * the public callback field, which callers set before the user confirms. onDismiss hides the
 * keyboard.
 */
package cn.com.garrivik.app.module.hostauth.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.app.model.db.helper.DbHostPswHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.MaterialDialog;

public class HostPwsDialog extends DialogFragment {
    /**
     * When false, neither button closes the dialog, and closing is left to the code that holds it.
     */
    boolean autoDismiss;
    private TextView tvDialogCancel, tvDialogConfirm, tv_title;
    public HostPswCallback callback;
    private ClearEditText et_account, et_psw, et_nick;
    private HostPswEntity hostPswEntity;
    private String title;

    /**
     * The int id widens to long. Pass -1 to start a new entry instead of loading one.
     */
    public static HostPwsDialog newInstance(int id, String title) {
        return newInstance(id, title, true);
    }

    public static HostPwsDialog newInstance(long id, String title, boolean autoDismiss) {
        HostPwsDialog fragment = new HostPwsDialog();
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putBoolean("autoDismiss", autoDismiss);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments are read without a null check, so the dialog must be created through
        // newInstance.
        Bundle args = getArguments();

        long id = args.getLong("id");
        // Defaults to true if the key is absent.
        autoDismiss = args.getBoolean("autoDismiss", true);
        title = args.getString("title");
        // -1 marks a new entry; any other id is looked up in the database. The confirm handler
        // also copes with a null entry.
        if (id != -1) {
            hostPswEntity = DbHostPswHelper.getInstance().load(id);
        } else {
            hostPswEntity = new HostPswEntity();
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_host_psw, null);
        // initView runs after hostPswEntity is set because it prefills the nickname from that
        // entry.
        initView(view);
        MaterialDialog inputDialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .autoDismiss(false)
                .contentLineSpacing(0)
                .build();
        // The buttons are found in the same custom view after the dialog is built, and their
        // listeners capture inputDialog.
        tvDialogCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);

        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = getAccount();
                String psw = getPsw();
                String nick = getNick();
                // Checks run in the order account, password, nickname. The first empty field,
                // after trimming, shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(MainApplication.getContext(), "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    ToastUtil.showToast(MainApplication.getContext(), "请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(nick)) {
                    ToastUtil.showToast(MainApplication.getContext(), "请输入昵称");
                    return;
                }
                // Without a callback the entry is left unchanged, but the dialog still closes when
                // autoDismiss is set.
                if (callback != null) {
                    if (hostPswEntity == null) {
                        hostPswEntity = new HostPswEntity();
                        hostPswEntity.userId = UserDataManager.getCurrentUserId();
                    }
                    // Any entry with no userId, whether new or loaded, is assigned the current
                    // user.
                    if (TextUtils.isEmpty(hostPswEntity.userId)){
                        hostPswEntity.userId = UserDataManager.getCurrentUserId();
                    }
                    hostPswEntity.desc = nick;
                    // Each confirm writes the nickname into desc and resets usage to 0, then hands
                    // the same entry object to the callback.
                    hostPswEntity.usage=0L;
                    callback.hostPswSelected(hostPswEntity);
                }
                if (autoDismiss) {
                    inputDialog.dismiss();
                }
            }
        });

        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    inputDialog.dismiss();
                }
            }
        });

        return inputDialog;
    }

    private void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        et_account = view.findViewById(R.id.et_account);
        et_psw = view.findViewById(R.id.et_psw);
        et_nick = view.findViewById(R.id.et_nick);
        if (hostPswEntity != null) {
            et_nick.setText(hostPswEntity.desc);

        }
        tv_title.setText(title);
    }


    /**
     * Called once for each confirm that passes all three checks, with the edited entry.
     */
    public interface HostPswCallback {
        public void hostPswSelected(HostPswEntity hostPswEntity);
    }

    public HostPwsDialog onNegative(DialogSingleButtonCallBack callBack) {

        return this;
    }

    public HostPwsDialog onPositive(DialogSingleButtonCallBack callBack) {

        return this;
    }

    public HostPwsDialog onDismissListener(DialogInterface.OnDismissListener dismissListener) {
        return this;
    }

    /**
     * Shows the dialog under the fixed tag HostAuthDialog and returns this for chaining.
     */
    public HostPwsDialog show(FragmentManager fm) {
        super.show(fm, "HostAuthDialog");
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the soft keyboard that the text fields may have opened.
        KeyBoardUtil.hindKeyBoard(getActivity());
    }

    /**
     * Each getter returns the trimmed text, or null before onCreateDialog has bound the fields;
     * TextUtils.isEmpty treats that null as empty.
     */
    public String getAccount() {
        if (et_account == null) {
            return null;
        } else {
            return et_account.getText().toString().trim();
        }

    }

    public String getPsw() {
        if (et_psw == null) {
            return null;
        } else {
            return et_psw.getText().toString().trim();
        }
    }

    public String getNick() {
        if (et_nick == null) {
            return null;
        } else {
            return et_nick.getText().toString().trim();
        }
    }
}
