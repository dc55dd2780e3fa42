/*
 * Builds a two-field URL input dialog as a DialogFragment that wraps a MaterialDialog with a
 * custom layout. newInstance stores both starting URLs in the fragment arguments, and
 * onCreateDialog reads them back, fills the fields and wires the confirm and cancel buttons. The
 * confirm button only calls the callback registered with onPositive, which can then read getUrl1
 * and getUrl2 and decide whether to dismiss. Once shown, the first field is filled and focused and
 * the keyboard opens; on dismiss the keyboard is hidden again.
 */
package cn.com.garrivik.user.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.com.garrivik.user.R;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.MaterialDialog;

public class UrlDialog extends DialogFragment {
    private EditText et_input1, et_input2;
    private DialogSingleButtonCallBack onPositiveCallback;

    /**
     * Keeping the URLs in the arguments Bundle lets them survive when the system recreates the
     * fragment; an instance built without this method has no arguments to read.
     */
    public static UrlDialog newInstance(String url1, String url2) {
        UrlDialog dialog = new UrlDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url1", url1);
        bundle.putString("url2", url2);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String url1 = bundle.getString("url1");
        String url2 = bundle.getString("url2");
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_url, null);

        // autoDismiss(false) keeps the dialog open after a button tap, so confirm must dismiss it
        // explicitly and cancel dismisses it here.
        MaterialDialog inputDialog = new MaterialDialog.Builder(getActivity())
                .customView(customView, false)
                .autoDismiss(false)
                .contentLineSpacing(0f)
                .build();

        et_input1 = customView.findViewById(R.id.et_input1);
        et_input2 = customView.findViewById(R.id.et_input2);

        et_input2.setText(url2);

        TextView tvPositive = customView.findViewById(com.yw.library.R.id.tv_dialog_confirm);

        TextView btnNegative = customView.findViewById(com.yw.library.R.id.tv_dialog_cancel);

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveCallback != null) {
                    onPositiveCallback.onSingleButtonCallBack(UrlDialog.this);
                }
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });

        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The first field is filled and the keyboard requested 10 ms after the dialog
                // appears, giving the window time to take focus. The cursor is placed at the end
                // of the URL.
                et_input1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(url1)) {
                            et_input1.setText(url1);
                            try {
                                et_input1.setSelection(url1.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        KeyBoardUtil.showKeyBoard(et_input1);
                    }
                }, 10);
            }
        });

        return inputDialog;
    }


    public UrlDialog onPositive(DialogSingleButtonCallBack onPositiveCallback) {
        this.onPositiveCallback = onPositiveCallback;
        return this;
    }

    /**
     * Returns null until onCreateDialog has created the fields; after that it returns the trimmed
     * text, which may be empty.
     */
    public String getUrl1() {
        return et_input1 != null ? et_input1.getText().toString().trim() : null;
    }

    public String getUrl2() {
        return et_input2 != null ? et_input2.getText().toString().trim() : null;
    }

    /**
     * Uses the fixed tag "UrlDialog" and returns this, so calls can be chained after onPositive.
     */
    public UrlDialog show(FragmentManager manager) {
        super.show(manager, "UrlDialog");
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        KeyBoardUtil.hindKeyBoard(getActivity());
    }
}
