/*
 * Callback invoked with the dialog fragment when one of its buttons is pressed.
 */
package cn.yw.library.widget.dialog;

import androidx.fragment.app.DialogFragment;

public interface DialogSingleButtonCallBack {

    void onSingleButtonCallBack(DialogFragment dialog);
}
