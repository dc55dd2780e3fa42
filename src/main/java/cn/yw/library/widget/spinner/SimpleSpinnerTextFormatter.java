/*
 * Returns the text as a Spannable with no styling added.
 */
package cn.yw.library.widget.spinner;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * 描述：原样显示文字
 */
public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter {

    @Override
    public Spannable format(String text) {
        return new SpannableString(text);
    }
}
