/*
 * Supplies a list of strings to an AdapterView, with one row per string inflated from item_popup
 * and the string shown in its tv TextView. getItemId returns the position itself. getView reuses
 * recycled rows through a holder kept in the view tag, so findViewById runs only when a row is
 * first inflated.
 */
package cn.com.garrivik.user.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.garrivik.user.R;

import java.util.List;

public class ListPopupAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public ListPopupAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since getCount and getView read it
        // directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if(convertView == null){
            holder=new MyHolder();
            // Inflating with a null parent ignores any layout params set on the root of
            // item_popup.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_popup,null);
            holder.tv=(TextView)convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else{
            holder=(MyHolder)convertView.getTag();
        }

        holder.tv.setText(list.get(position));
        return convertView;
    }

    class MyHolder{
        TextView tv;
    }
}
