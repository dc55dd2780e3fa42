/*
 * Feeds a RecyclerView a mixed list of ITypeBean rows, each drawn as one of four layouts picked by
 * the bean's own type code. getItemViewType asks the bean for its code, onCreateViewHolder
 * inflates the matching layout and holder, and myBindViewHolder casts the bean and the holder back
 * to the matching pair. A per-type bind method then copies bean fields into the views. The list is
 * shared by reference with the caller, and edit rows write typed text straight back into their
 * bean, so the list also holds the form's current state. Lookups by line type scan the same list
 * in order.
 */
package cn.com.garrivik.app.common.adapter.mainlist;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListEditBean;
import cn.com.garrivik.app.common.model.MainListGroupBean;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.common.model.MainListSelectBean;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.com.garrivik.ibolo1.R;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.SwitchButton;

import java.util.List;

public class MainListAdapter extends BaseRecyAdapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: changes the caller makes to this list, and text typed into
     * edit rows, are visible on both sides.
     */
    public List<ITypeBean> data;
    /**
     * These four codes must equal what the beans return from getAdapterItemType, because both
     * onCreateViewHolder and myBindViewHolder branch on them.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_EDIT = 3;

    /**
     * Side inset in pixels for dividers styled DEFAULT_MARGIN, converted once from 12 dp at
     * construction so binds do no conversion.
     */
    private int divider_default_margin;

    /**
     * The context is used only for the dp conversion and is not kept.
     */
    public MainListAdapter(Context mContext, List<ITypeBean> data) {
        this.data = data;
        divider_default_margin = DensityUtils.dp2px(mContext, 12.0f);
    }

    public List<ITypeBean> getData() {
        return data;
    }

    /**
     * Returns null instead of throwing for a null list or an index outside 0 to size minus one, so
     * with three items both -1 and 3 give null.
     */
    public ITypeBean getItem(int position) {
        if (data == null || position >= data.size() || position < 0){
            return null;
        }
        return data.get(position);
    }

    /**
     * Swaps the list reference only; no change notification is issued here, so the rows on screen
     * stay as they were until the adapter is notified.
     */
    public void setNewDatas(List<ITypeBean> newDatas) {
        this.data = newDatas;
    }


    @Override
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts the bean, so the bean must be the subclass that matches its view type,
        // or a ClassCastException is thrown. A code outside the four falls to default and leaves
        // the holder's views as they were inflated or recycled.
        ITypeBean itemBean = data.get(position);
        switch (holder.getItemViewType()) {
            case TYPE_NORMAL:
                bindNormalViewHolder( (MainListNormalBean) itemBean, (NormalViewHolder) holder, position);
                break;
            case TYPE_SELECT:
                bindSelectViewHolder( (MainListSelectBean) itemBean, (SelectViewHolder) holder, position);
                break;
            case TYPE_GROUP:
                bindGroupViewHolder( (MainListGroupBean) itemBean, (GroupViewHolder) holder, position);
                break;
            case TYPE_EDIT:
                bindEditViewHolder( (MainListEditBean) itemBean, (EditViewHolder) holder, position);
                break;
            default:
                break;

        }
    }

    private void bindEditViewHolder(MainListEditBean itemBean, EditViewHolder holder, int position) {
        holder.tvTitle.setText(itemBean.title);
        // a recycled holder still carries the watcher of the item it showed before
        if (holder.textWatcher != null) {
            holder.editText.removeTextChangedListener(holder.textWatcher);
        }
        // The old watcher is already removed before this setText, so the new item's text is not
        // written into the previous row's bean.
        holder.editText.setText(itemBean.text);
        holder.editText.setEnabled(itemBean.enable);
        // Attached only after the text and enabled state are set, so filling the field does not
        // echo back into the bean; after that, every change stores the field's full current text
        // in this row's bean.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                itemBean.text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.editText.addTextChangedListener(holder.textWatcher);
    }

    private void bindGroupViewHolder(MainListGroupBean itemBean, GroupViewHolder holder, int position) {
        // Row height comes from the bean and is used directly as the layout height, which
        // LayoutParams takes in pixels; a recycled group row is reset to the new item's height on
        // every bind.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = itemBean.groupHeight;
        holder.itemView.setLayoutParams(layoutParams);


        // INVISIBLE hides the line but keeps its space. Any other style shows the line:
        // DEFAULT_MARGIN and FULL reset its side margins, while a style that is neither keeps the
        // margins left by the holder's previous bind. The cast needs the divider to sit in a
        // RelativeLayout.
        if (itemBean.bottomLineStyle == MainListBottomLineStyle.INVISIBLE){
            holder.viewDivider.setVisibility(View.INVISIBLE);
        }else{
            holder.viewDivider.setVisibility(View.VISIBLE);
            if (itemBean.bottomLineStyle == MainListBottomLineStyle.DEFAULT_MARGIN){
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.viewDivider.getLayoutParams();
                layoutParams2.setMargins(divider_default_margin, 0, divider_default_margin, 0);
                holder.viewDivider.setLayoutParams(layoutParams2);
            }else if (itemBean.bottomLineStyle == MainListBottomLineStyle.FULL){
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.viewDivider.getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, 0);
                holder.viewDivider.setLayoutParams(layoutParams2);
            }
        }
    }

    private void bindSelectViewHolder(MainListSelectBean itemBean, SelectViewHolder holder, int position) {
        holder.tvItemTitle.setText(itemBean.title);
        // The icon shows only for a positive imageSource; 0 or below hides it with GONE, so the
        // title takes its space.
        if (itemBean.imageSource>0){
            holder.ivItemImage.setIcon(itemBean.imageSource);
            holder.ivItemImage.setColor(itemBean.imageColor);
            holder.ivItemImage.setVisibility(View.VISIBLE);
        }else{
            holder.ivItemImage.setVisibility(View.GONE);
        }

        if (itemBean.showNews) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }
        holder.itemView.setEnabled(itemBean.enable);
        // The switch only mirrors select. It is disabled so taps do not flip it by themselves, and
        // its tag carries the adapter position of this bind.
        holder.switchButton.setChecked(itemBean.select);
        holder.switchButton.setEnabled(false);
        holder.switchButton.setTag(position);



        // Same divider rules as group rows, including keeping old margins for an unhandled style.
        if (itemBean.bottomLineStyle == MainListBottomLineStyle.INVISIBLE){
            holder.viewDivider.setVisibility(View.INVISIBLE);
        }else{
            holder.viewDivider.setVisibility(View.VISIBLE);
            if (itemBean.bottomLineStyle == MainListBottomLineStyle.DEFAULT_MARGIN){
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.viewDivider.getLayoutParams();
                layoutParams2.setMargins(divider_default_margin, 0, divider_default_margin, 0);
                holder.viewDivider.setLayoutParams(layoutParams2);
            }else if (itemBean.bottomLineStyle == MainListBottomLineStyle.FULL){
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.viewDivider.getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, 0);
                holder.viewDivider.setLayoutParams(layoutParams2);
            }
        }
    }

    private void bindNormalViewHolder(MainListNormalBean itemBean, NormalViewHolder holder, int position) {
        holder.tvItemTitle.setText(itemBean.title);
        // A drawable resource in imageResId wins over the icon in imageSource. With imageResId 0
        // and imageSource 5, iv_image is hidden and the icon shows; with both 0, both are hidden.
        if (itemBean.imageResId > 0) {
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.ivItemImage.setVisibility(View.GONE);
            holder.iv_image.setImageResource(itemBean.imageResId);
        } else {
            holder.iv_image.setVisibility(View.GONE);
            if (itemBean.imageSource > 0) {
                holder.ivItemImage.setVisibility(View.VISIBLE);
                holder.ivItemImage.setIcon(itemBean.imageSource);
                holder.ivItemImage.setColor(itemBean.imageColor);
                holder.ivItemImage.setVisibility(View.VISIBLE);
            } else {
                holder.ivItemImage.setVisibility(View.GONE);
            }
        }

        // The text is set even when empty, so a recycled row does not keep the previous item's
        // content.
        if (TextUtils.isEmpty(itemBean.content)) {
            holder.tvItemContent.setVisibility(View.GONE);
        } else {
            holder.tvItemContent.setVisibility(View.VISIBLE);
        }
        holder.tvItemContent.setText(itemBean.content);
        if (itemBean.showArrow) {
            holder.ivItemArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivItemArrow.setVisibility(View.GONE);
        }

        if (itemBean.showNews) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }
        // Only the row view follows the bean's enable flag; the child views keep their own state.
        holder.itemView.setEnabled(itemBean.enable);

        // Divider handling matches the other row types.
        if (itemBean.bottomLineStyle == MainListBottomLineStyle.INVISIBLE){
            holder.viewDivider.setVisibility(View.INVISIBLE);
        }else{
            holder.viewDivider.setVisibility(View.VISIBLE);
            if (itemBean.bottomLineStyle == MainListBottomLineStyle.DEFAULT_MARGIN){
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.viewDivider.getLayoutParams();
                layoutParams2.setMargins(divider_default_margin, 0, divider_default_margin, 0);
                holder.viewDivider.setLayoutParams(layoutParams2);
            }else if (itemBean.bottomLineStyle == MainListBottomLineStyle.FULL){
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.viewDivider.getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, 0);
                holder.viewDivider.setLayoutParams(layoutParams2);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code other than select, group or edit falls through to the normal layout, so the
        // normal holder is the default.
        if (viewType == TYPE_SELECT) {
            SelectViewHolder selectViewHolder = new SelectViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_select_item, parent, false));
            return selectViewHolder;
        } else if (viewType==TYPE_GROUP){
            GroupViewHolder selectViewHolder = new GroupViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_group_item, parent, false));
            return selectViewHolder;
        }else if (viewType==TYPE_EDIT){
            EditViewHolder selectViewHolder = new EditViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_edit_item, parent, false));
            return selectViewHolder;
        }else {

            NormalViewHolder normalViewHolder = new NormalViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_normal_item, parent, false));
            return normalViewHolder;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the list must be non-null by the time the view asks for a
        // count.
        return data.size();
    }

    /**
     * Views are found once for each inflated row and reused on every bind; the ids come from
     * main_list_normal_item.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageTextView ivItemImage;
        ImageView iv_image;
        TextView tvItemTitle;
        ImageView ivNew;
        TextView tvItemContent;
        ImageView ivItemArrow;
        View viewDivider;
        FrameLayout frame_image;

        NormalViewHolder(View itemView) {
            super(itemView);
            ivItemImage = (ImageTextView) itemView.findViewById(R.id.iv_itemImage);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            frame_image = (FrameLayout) itemView.findViewById(R.id.frame_image);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tv_itemTitle);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
            tvItemContent = (TextView) itemView.findViewById(R.id.tv_itemContent);
            ivItemArrow = (ImageView) itemView.findViewById(R.id.iv_itemArrow);
            viewDivider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Holds the views of main_list_select_item, looked up once when the row is inflated.
     */
    class SelectViewHolder extends RecyclerView.ViewHolder {
        ImageTextView ivItemImage;
        TextView tvItemTitle;
        ImageView ivNew;

        SwitchButton switchButton;
        View viewDivider;

        SelectViewHolder(View itemView) {
            super(itemView);
            ivItemImage = (ImageTextView) itemView.findViewById(R.id.iv_itemImage);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tv_itemTitle);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
            switchButton = (SwitchButton) itemView.findViewById(R.id.switch_button);
            viewDivider = itemView.findViewById(R.id.view_divider);
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        View viewDivider;

        GroupViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            viewDivider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * textWatcher belongs to the holder, not to the item, so each bind can remove the listener the
     * previous bind attached before it adds one for the new item.
     */
    class EditViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ClearEditText editText;
        TextWatcher textWatcher;

        EditViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_itemTitle);
            editText = (ClearEditText) itemView.findViewById(R.id.main_list_edit);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Asks the bean itself, so the type follows whatever the bean reports at the moment of the
        // call.
        return data.get(position).getAdapterItemType();
    }

    /**
     * Linear scan that returns the index of the first bean with the given line type, or -1 if none
     * matches; with duplicates only the first one counts.
     */
    public int getPosWithLineType(int lineType) {
        int pos = 0;
        for (ITypeBean listBean : data) {
            if (listBean.getLineType() == lineType) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    /**
     * Same scan as getPosWithLineType, but it returns the bean itself, or null when no bean
     * matches.
     */
    public ITypeBean getItemWithLineType(int lineType) {
        for (ITypeBean listBean : data) {
            if (listBean.getLineType() == lineType) {
                return listBean;
            }
        }
        return null;
    }


    /**
     * Holds at most one listener; each call to the setter replaces it, and passing null clears it.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Callback shape: the view involved, the new checked state and the row position.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, boolean isChecked, int pos);
    }
}
