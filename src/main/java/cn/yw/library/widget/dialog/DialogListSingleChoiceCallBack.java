/*
 * Callback for a single-choice list pick: dialog, clicked view, index and item text.
 */
package cn.yw.library.widget.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public interface DialogListSingleChoiceCallBack {

    void onListSingleChoice(DialogFragment dialog, View view, int which, CharSequence text);
}
