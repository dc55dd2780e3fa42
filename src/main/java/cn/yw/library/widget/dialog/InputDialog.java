/*
 * Text-input dialog fragment built on a MaterialDialog whose custom layout holds a title, a
 * clearable edit field and its own cancel and confirm views. Title, preset text and the
 * auto-dismiss flag travel through the fragment arguments, which onCreateDialog reads back.
 * Callbacks and the edit-field hook are plain fields, so they must be set through the fluent
 * setters before the dialog is created to take part there. When the window appears, a short
 * delayed post fills in the preset text, moves the cursor to its end and raises the soft keyboard;
 * dismissal hides the keyboard again and forwards to an optional listener.
 */
package cn.yw.library.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.widget.ClearEditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yw.library.R;

/**
 * 输入对话框
 */
public class InputDialog extends DialogFragment {

    /**
     * Extra listener notified from onDismiss after the fragment's own handling; the setter returns
     * this for chaining.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    public  InputDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public static InputDialog newInstance(String title, String input) {
        return newInstance(title, input, true);
    }

    /**
     * Stores all values in the arguments bundle so onCreateDialog can read them; autoDismiss false
     * leaves closing to the caller, for example after checking getEditTextInput in the confirm
     * callback.
     */
    public static InputDialog newInstance(String title, String input, boolean autoDismiss) {
        InputDialog inputDialog = new InputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("input", input);
        bundle.putBoolean("autoDismiss", autoDismiss);
        inputDialog.setArguments(bundle);
        return inputDialog;
    }

    String title, input;
    boolean autoDismiss;
    private ClearEditText etDialogInput;//输入EditText
    private InitEditTextCallBack initEditTextCallBack;
    private DialogSingleButtonCallBack onPositiveCallback;
    private DialogSingleButtonCallBack onNegativeCallback;
    private TextView tvDialogCancel;
    private TextView tvDialogConfirm;
    private TextView tv_title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        input = bundle.getString("input");
        // A missing flag defaults to true, matching the two-argument factory.
        autoDismiss = bundle.getBoolean("autoDismiss", true);

        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_simple_input, null);
        etDialogInput = layoutView.findViewById(R.id.et_dialog_input);
        // The hook runs right after inflation, before the preset text is applied on show, so it
        // can set input type, filters or hints; a hook set after creation is never called.
        if (initEditTextCallBack != null) {
            initEditTextCallBack.initEditText(etDialogInput);
        }

        // 标题
        tv_title = layoutView.findViewById(R.id.tv_title);
        // An empty or null title collapses the title view instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_title.setText(title);

        tvDialogCancel = layoutView.findViewById(R.id.tv_dialog_cancel);
        tvDialogConfirm = layoutView.findViewById(R.id.tv_dialog_confirm);

        // The builder's own auto-dismiss is off because the buttons are views in the custom
        // layout; the click handlers below dismiss based on the autoDismiss argument instead.
        final MaterialDialog inputDialog = new MaterialDialog.Builder(getActivity())
                .customView(layoutView, false)
                .autoDismiss(false) // 自行处理
                .contentLineSpacing(0f)
                .build();

        // 确定
        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, so it can still read the edit field while
                // the dialog is open.
                if (onPositiveCallback != null) onPositiveCallback.onSingleButtonCallBack(InputDialog.this);
                if (autoDismiss) inputDialog.dismiss();
            }
        });

        // 取消
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNegativeCallback != null) onNegativeCallback.onSingleButtonCallBack(InputDialog.this);
                if (autoDismiss) inputDialog.dismiss();
            }
        });
        //弹出软键盘
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Posting with a 10 ms delay lets the shown window settle before text is set and
                // the keyboard is requested.
                etDialogInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 赋值
                        if (!TextUtils.isEmpty(input)) {
                            etDialogInput.setText(input);
                            // 光标移到末尾
                            try {
                                etDialogInput.setSelection(input.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        KeyBoardUtil.showKeyBoard(etDialogInput);
                    }
                }, 10);
            }
        });

        return inputDialog;
    }

    public InputDialog initEditTextCallBack(InitEditTextCallBack callback) {
        initEditTextCallBack = callback;
        return this;
    }

    public interface InitEditTextCallBack {
        void initEditText(EditText editText);
    }

    /**
     * 点击确定
     */
    public InputDialog onPositive(DialogSingleButtonCallBack callback) {
        onPositiveCallback = callback;
        return this;
    }

    /**
     * 点击取消
     */
    public InputDialog onNegative(DialogSingleButtonCallBack callback) {
        onNegativeCallback = callback;
        return this;
    }

    /**
     * Changes the visible title only once the dialog and its title view exist; before that the
     * value is only stored, and onCreateDialog reads the title from the arguments.
     */
    public InputDialog title(String title) {
        this.title = title;
        Dialog dialog = getDialog();
        if (dialog != null && tv_title != null) {
            tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tv_title.setText(title);
        }
        return this;
    }

    /**
     * Replaces the field text at once if the view exists; the stored value is what the on-show
     * step applies if it runs later.
     */
    public InputDialog input(String input) {
        this.input = input;
        if (etDialogInput != null) {
            etDialogInput.setText(input);
        }
        return this;
    }

    public InputDialog show(FragmentManager fragmentManager) {
        super.show(fragmentManager, "InputDialog");
        return this;
    }

    /**
     * Returns the field text with leading and trailing whitespace removed, e.g. "  hi " gives
     * "hi"; null until onCreateDialog has inflated the view.
     */
    public String getEditTextInput() {
        if (etDialogInput != null) {
            return etDialogInput.getText().toString().trim();
        }
        return null;
    }

    /**
     * Hides the soft keyboard raised on show, after notifying the extra listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
        KeyBoardUtil.hindKeyBoard(getActivity());
    }
}
