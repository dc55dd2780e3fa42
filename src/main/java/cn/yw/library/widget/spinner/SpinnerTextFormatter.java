/*
 * Turns an item's text into the Spannable that is shown for it.
 */
package cn.yw.library.widget.spinner;

import android.text.Spannable;

/**
 * 描述：下拉框条目/选中项文字的格式化
 */
public interface SpinnerTextFormatter {
    Spannable format(String text);
}
