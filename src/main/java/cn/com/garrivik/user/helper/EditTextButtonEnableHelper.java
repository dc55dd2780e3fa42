/*
 * Keeps a button enabled only while every given EditText holds non-blank text. Each field gets a
 * watcher that re-checks the whole list after any edit, and then the starting state is set once. A
 * null or empty list, or a null button, leaves everything untouched.
 */
package cn.com.garrivik.user.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

/**
 * 使点击不可用.
 * 类似注册界面、找回密码的提交按钮
 */

public class EditTextButtonEnableHelper {

    public static void handlerButtonEnable(final List<EditText> editTexts, final Button button) {
        if (editTexts == null || editTexts.size() == 0) {
            return;
        }
        if (button == null) {
            return;
        }
        for (final EditText et : editTexts) {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied field disables the button at once without scanning the others.
                    // This check does not trim, so whitespace-only text goes on to
                    // setButtonEnable, whose trimmed check still disables the button.
                    if (TextUtils.isEmpty(editable.toString())) {
                        button.setEnabled(false);
                    } else {
                        setButtonEnable(editTexts, button);
                    }
                }
            });
        }

        setButtonEnable(editTexts, button);
    }

    private static void setButtonEnable(List<EditText> editTexts, Button button) {
        for (EditText et : editTexts) {
            if (TextUtils.isEmpty(et.getText().toString().trim())) {
                button.setEnabled(false);
                return;
            }
        }
        button.setEnabled(true);
    }


}
