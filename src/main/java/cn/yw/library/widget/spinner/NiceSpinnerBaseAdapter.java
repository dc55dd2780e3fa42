/*
 * Builds each dropdown row as a styled TextView. The text goes through the SpinnerTextFormatter,
 * and the row at selectedIndex is drawn bold. Subclasses supply the items and the count.
 */
package cn.yw.library.widget.spinner;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 描述：下拉框列表的适配器，每行一个44dp高的文字，选中行的文字加粗
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {
    private static final int ITEM_HEIGHT_DP = 44;
    private final Context context;
    private final int textColor;
    private final SpinnerTextFormatter spinnerTextFormatter;
    /**
     * Starts at 0, so the first row is bold until setSelectedIndex is called.
     */
    protected int selectedIndex;

    NiceSpinnerBaseAdapter(Context context, int textColor, SpinnerTextFormatter spinnerTextFormatter) {
        this.context = context;
        this.textColor = textColor;
        this.spinnerTextFormatter = spinnerTextFormatter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Styling is applied only when a row view is created; a recycled view keeps its styling
        // and receives only new text and weight.
        if (convertView == null) {
            textView = new TextView(context);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                    context.getResources().getDisplayMetrics());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setTextSize(14);
            textView.setTextColor(textColor);
        } else {
            textView = (TextView) convertView;
        }
        // String.valueOf turns a null item into the text "null".
        textView.setText(spinnerTextFormatter.format(String.valueOf(getItem(position))));
        // Set on every bind, because a recycled view may previously have been the selected row.
        textView.getPaint().setFakeBoldText(position == selectedIndex);
        return textView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws the visible rows so the bold highlight moves to the new row.
        notifyDataSetChanged();
    }

    public abstract T getItemInDataSet(int position);

    @Override
    public long getItemId(int position) {
        // Positions also serve as item IDs.
        return position;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public abstract int getCount();
}
