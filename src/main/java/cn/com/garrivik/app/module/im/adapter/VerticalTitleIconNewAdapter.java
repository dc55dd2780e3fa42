/*
 * RecyclerView adapter that binds MenuBean items to rows built from the all_item_vertical_title
 * layout, each with an icon, a title and an optional subtitle. Binding reads the bean at each
 * position from the shared data list: the icon shows only for a positive resource id, the title
 * color and the row's enabled state follow bean.enable, and an empty subtitle is hidden. Callers
 * swap the list with setDatas and read it back through getItem or getData.
 */
package cn.com.garrivik.app.module.im.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.com.garrivik.ibolo1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题图标适配器
 */
public class VerticalTitleIconNewAdapter extends BaseRecyAdapter<VerticalTitleIconNewAdapter.ViewHolder> {
    /**
     * Public and returned as-is by getData, so changes made to this list from outside appear at
     * the next bind.
     */
    public List<MenuBean> data;
    /**
     * Both colors are parsed once in the constructor, so binding never reparses the hex strings.
     */
    private int enableTextColor;
    private int disableTextColor;

    public VerticalTitleIconNewAdapter(List<MenuBean> data) {
        this.data = data;
        enableTextColor = Color.parseColor("#333333");
        disableTextColor = Color.parseColor("#999999");
    }

    public void setDatas(List<MenuBean> datas) {
        // Null becomes an empty list, so getItemCount never dereferences null after this call;
        // only the reference is swapped and no notify call is made here, so the rows change when
        // the caller refreshes.
        data = datas == null ? new ArrayList<>() : datas;
    }

    @Override public void myBindViewHolder(ViewHolder holder, final int position) {
        MenuBean bean = data.get(position);
        // Zero or negative ids mean no icon; INVISIBLE rather than GONE keeps the icon's space, so
        // the row layout does not shift.
        if (bean.imageIconResId > 0) {
            try {
                holder.ivItemImageNew.setVisibility(View.VISIBLE);
                holder.ivItemImageNew.setIcon(bean.imageIconResId);
                holder.ivItemImageNew.setColor(bean.imageIconColor);
            }catch (Exception e){
                e.printStackTrace();
                holder.ivItemImageNew.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.ivItemImageNew.setVisibility(View.INVISIBLE);
        }

        // The title gets the enabled or disabled color from bean.enable, which also sets whether
        // the item view itself is enabled.
        holder.tvItemTitleNew.setTextColor(bean.enable ? enableTextColor : disableTextColor);
        holder.itemView.setEnabled(bean.enable);

        holder.tvItemTitleNew.setText(bean.title);
        // GONE removes the subtitle's space entirely when it is null or empty.
        if (TextUtils.isEmpty(bean.subtitle)) {
            holder.tvItemSubTitleNew.setVisibility(View.GONE);
        } else {
            holder.tvItemSubTitleNew.setVisibility(View.VISIBLE);
            holder.tvItemSubTitleNew.setText(bean.subtitle);
        }
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_vertical_title, parent, false));
    }

    @Override public int getItemCount() {
        return data.size();
    }

    public MenuBean getItem(int position) {
        // Returns null when data is null or the position is at or past the end, e.g. position 5 on
        // a list of 5 items.
        if (data == null || position >= data.size()) return null;
        return data.get(position);
    }

    /**
     * Looks up the three views once per inflated row, so binding does not call findViewById again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageTextView ivItemImageNew;
        TextView tvItemTitleNew;
        TextView tvItemSubTitleNew;

        ViewHolder(View itemView) {
            super(itemView);
            ivItemImageNew = itemView.findViewById(R.id.iv_itemImageNew);
            tvItemTitleNew = itemView.findViewById(R.id.tv_itemTitleNew);
            tvItemSubTitleNew = itemView.findViewById(R.id.tv_itemSubTitleNew);
        }
    }

    public List<MenuBean> getData() {
        return data;
    }
}
