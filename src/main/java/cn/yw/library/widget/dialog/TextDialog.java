/*
 * Confirmation dialog fragment wrapping a MaterialDialog with a title, a message and positive and
 * negative buttons. The factory overloads all funnel into one that stores every value in the
 * arguments bundle; onCreateDialog reads them back, fills empty title and button labels from
 * string resources and wires the buttons to optional callbacks held in fields. Fluent setters
 * update the live dialog when one exists, and onResume installs a key listener that swallows Back
 * when the dialog is not cancelable.
 */
package cn.yw.library.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.yw.library.R;

/**
 * 文本对话框
 */
public class TextDialog extends DialogFragment {

    public static TextDialog newInstance(String content) {
        return newInstance(null, content, true);
    }

    public static TextDialog newInstance(String title, String content) {
        return newInstance(title, content, true);
    }

    public static TextDialog newInstance(String title, String content, boolean autoDismiss) {
        return newInstance(title, content, null, null, autoDismiss, true);
    }

    public static TextDialog newInstance(String content, boolean autoDismiss) {
        return newInstance(null, content, null, null, autoDismiss, true);
    }

    public static TextDialog newInstance(String content, boolean autoDismiss, boolean cancelable) {
        return newInstance(null, content, null, null, autoDismiss, cancelable);
    }

    public static TextDialog newInstance(String title, String content, String positiveText, String negativeText, boolean autoDismiss) {
        return newInstance(title, content, positiveText, negativeText, autoDismiss, true);
    }

    /**
     * The message is stored under the key "input", which onCreateDialog reads back as content;
     * null title or labels are replaced by defaults there.
     */
    public static TextDialog newInstance(String title, String content, String positiveText, String negativeText, boolean autoDismiss, boolean cancelable) {
        TextDialog textDialog = new TextDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("input", content);
        bundle.putBoolean("autoDismiss", autoDismiss);
        bundle.putString("positiveText", positiveText);
        bundle.putString("negativeText", negativeText);
        bundle.putBoolean("cancelable", cancelable);
        textDialog.setArguments(bundle);
        return textDialog;
    }

    String title, content;
    boolean autoDismiss;
    boolean cancelable;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogSingleButtonCallBack onPositiveCallback;
    private DialogSingleButtonCallBack onNegativeCallback;
    /**
     * Set by hideNegativeText; it has to be set before onCreateDialog runs to drop the negative
     * label.
     */
    private boolean hideNegativeText = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        content = getArguments().getString("input");
        positiveText = getArguments().getString("positiveText");
        negativeText = getArguments().getString("negativeText");
        autoDismiss = getArguments().getBoolean("autoDismiss", true);
        cancelable = getArguments().getBoolean("cancelable", true);
        // Empty values are replaced, so a title is always shown and a positive label always
        // supplied.
        if (TextUtils.isEmpty(title)) title = getString(R.string.dialog_title_hint);
        if (TextUtils.isEmpty(positiveText)) positiveText = getString(R.string.dialog_btn_sure);
        // Hiding wins over any negative label passed in; otherwise an empty label gets the default
        // cancel text.
        if (hideNegativeText)
            negativeText = null;
        else if (TextUtils.isEmpty(negativeText)) negativeText = getString(R.string.dialog_btn_cancel);
        // autoDismiss and cancelable are handed to the library builder; the button handlers only
        // forward to the optional callbacks.
        return new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(content)
                .cancelable(cancelable)
                .positiveText(positiveText)
                .autoDismiss(autoDismiss)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (onPositiveCallback != null) onPositiveCallback.onSingleButtonCallBack(TextDialog.this);
                    }
                })
                .negativeText(negativeText)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (onNegativeCallback != null) onNegativeCallback.onSingleButtonCallBack(TextDialog.this);
                    }
                })
                .build();
    }

    /**
     * 点击确定
     */
    public TextDialog onPositive(DialogSingleButtonCallBack callback) {
        onPositiveCallback = callback;
        return this;
    }

    /**
     * Stores the title and, if the dialog already exists, pushes it through Dialog.setTitle;
     * before creation onCreateDialog reads the title from the arguments instead.
     */
    public TextDialog title(String title) {
        this.title = title;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(title);
        }
        return this;
    }

    /**
     * Only a MaterialDialog has setContent, so another dialog type keeps its text while the field
     * still updates.
     */
    public TextDialog content(String input) {
        this.content = input;
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog instanceof MaterialDialog) {
                ((MaterialDialog) dialog).setContent(input);
            }
        }
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }

    public TextDialog onDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * 点击取消
     */
    public TextDialog onNegative(DialogSingleButtonCallBack callback) {
        onNegativeCallback = callback;
        return this;
    }

    /**
     * Must be called before show so onCreateDialog sees the flag; buttons already built are not
     * changed.
     */
    public TextDialog hideNegativeText() {
        hideNegativeText = true;
        return this;
    }

    public TextDialog show(FragmentManager fragmentManager) {
        super.show(fragmentManager, "TextDialog");
        return this;
    }

    /**
     * False both before the dialog is created and once the fragment no longer holds one.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The listener is attached on every resume to the live dialog; returning true consumes Back
     * key events, both down and up, so a non-cancelable dialog cannot be closed with it, while all
     * other keys fall through.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !cancelable) {
                    // 拦截返回按键
                    return true;
                }
                return false;
            }
        });
    }
}
