/*
 * Serves spinner rows directly from a List, so a position in the data set is the same as a
 * position in the list.
 */
package cn.yw.library.widget.spinner;

import android.content.Context;

import java.util.List;

/**
 * 描述：以List为数据的下拉框适配器，列出全部条目
 */
public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter<T> {
    private final List<T> items;

    public NiceSpinnerAdapter(Context context, List<T> items, int textColor, SpinnerTextFormatter spinnerTextFormatter) {
        super(context, textColor, spinnerTextFormatter);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public T getItemInDataSet(int position) {
        return items.get(position);
    }
}
