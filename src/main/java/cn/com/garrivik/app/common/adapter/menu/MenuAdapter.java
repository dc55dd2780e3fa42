/*
 * Binds a list of MenuBean entries to rows inflated from all_item_menu, each showing an optional
 * icon and a title. The icon slot is picked per bean: a tinted icon in the ImageTextView, a plain
 * image in the ImageView, or neither. The row background depends on position, so the first and
 * last rows get their own top and bottom selectors.
 */
package cn.com.garrivik.app.common.adapter.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.com.garrivik.ibolo1.R;

import java.util.List;

/**
 * 列表样式：图片 标题
 */
public class MenuAdapter extends BaseRecyAdapter<MenuAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference, so later changes to that list show up here, and item
     * count and binding read it directly.
     */
    public List<MenuBean> data;

    public MenuAdapter(List<MenuBean> list) {
        this.data = list;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, int position) {
        MenuBean bean = data.get(position);
        // A positive imageIconResId wins over imageResId, so when both are set only the tinted
        // icon is shown.
        if (bean.imageIconResId > 0) {
            holder.iv_front_icon.setVisibility(View.GONE);
            try {
                holder.ivItemImage.setVisibility(View.VISIBLE);
                holder.ivItemImage.setIcon(bean.imageIconResId);
                holder.ivItemImage.setColor(bean.imageIconColor);
            } catch (Exception e) {
                // If the icon cannot be applied, the view is made INVISIBLE rather than GONE, so
                // it keeps its layout space.
                e.printStackTrace();
                holder.ivItemImage.setVisibility(View.INVISIBLE);
            }
        } else {
            if (bean.imageResId > 0) {
                holder.ivItemImage.setVisibility(View.GONE);
                holder.iv_front_icon.setVisibility(View.VISIBLE);
                holder.iv_front_icon.setImageResource(bean.imageResId);
            } else {
                // INVISIBLE keeps the icon slot's space even when the row has no image.
                holder.ivItemImage.setVisibility(View.INVISIBLE);
                holder.iv_front_icon.setVisibility(View.GONE);
            }
        }

        // Position 0 is tested first, so in a one-item list that item gets the top selector and
        // never the bottom one.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.item_menu_top_selector);
        } else if (position == data.size() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.item_menu_bottom_selector);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_menu_center_selector);
        }
        holder.tvItemTitle.setText(bean.title);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_menu, parent, false));
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageTextView ivItemImage;
        TextView tvItemTitle;
        ImageView iv_front_icon;

        ViewHolder(View itemView) {
            super(itemView);
            ivItemImage = itemView.findViewById(R.id.iv_itemImage);
            tvItemTitle = itemView.findViewById(R.id.tv_itemTitle);
            iv_front_icon = itemView.findViewById(R.id.iv_front_icon);
        }
    }

}
