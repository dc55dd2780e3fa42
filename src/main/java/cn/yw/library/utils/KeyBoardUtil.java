/*
 * Shows the soft keyboard for an input field or hides it for an activity, fetching
 * InputMethodManager from the field's or the activity's context. Both methods return quietly when
 * given null.
 */
package cn.yw.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 描述：软键盘显示与隐藏
 */
public class KeyBoardUtil {

    /**
     * 让输入框获取焦点并弹出软键盘
     */
    public static void showKeyBoard(EditText editText) {
        if (editText == null) {
            return;
        }
        // The field must be focusable and hold focus before showSoftInput is called, because that
        // call acts on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏当前界面的软键盘，activity为null时不做处理
     */
    public static void hindKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        // When no view has focus, the decor view still supplies a window token that can be used to
        // hide the keyboard.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().peekDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
