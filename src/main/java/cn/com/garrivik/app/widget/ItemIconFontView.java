/*
 * A clickable row view that inflates item_icon_font_view into itself and offers setters for an
 * icon glyph, title, content, trailing arrow and divider. The icon is an ImageTextView, so it is
 * given as a string resource id or a raw string and drawn in the icon font, not as an image. init
 * looks up the child views once, and the setters only change them. The getters return trimmed
 * text.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.ibolo1.R;
import cn.yw.library.utils.DensityUtils;

/**
 * 图标和框和标题都显示的View
 */

public class ItemIconFontView extends RelativeLayout {

    private ImageView ivItemArrow;
    private ImageTextView ivItemImage;
    private TextView tvItemTitle;
    private TextView tvItemContent;
    private View view_divider;

    public ItemIconFontView(Context context) {
        super(context);
        init(context);
    }

    public ItemIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors route here. setClickable(true) lets the whole row take clicks and press
     * states even without its own listener.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_icon_font_view, this);
        setClickable(true);
        setEnabled(true);
        setBackgroundResource(R.drawable.item_gray_selector);
        ivItemImage = findViewById(R.id.iv_itemImage);
        ivItemArrow = findViewById(R.id.iv_itemArrow);
        tvItemTitle = findViewById(R.id.tv_itemTitle);
        tvItemContent = findViewById(R.id.tv_itemContent);
        view_divider = findViewById(R.id.view_divider);
    }

    /**
     * A non-positive imageId and null or empty strings are skipped, so earlier values stay. Only
     * the arrow visibility is always applied. For example, (0, "A", "", true) changes only the
     * title and shows the arrow.
     */
    public void setItemAttrs(int imageId, String str1, String str2, boolean hasArrow) {
        if (imageId > 0) {
            // imageId is read as a string resource and shown as a glyph in the icon-font view.
            ivItemImage.setText(getContext().getString(imageId));
        }
        if (!TextUtils.isEmpty(str1)) {
            tvItemTitle.setText(str1);
        }
        if (!TextUtils.isEmpty(str2)) {
            tvItemContent.setText(str2);
        }
        if (hasArrow) {
            ivItemArrow.setVisibility(VISIBLE);
        } else {
            ivItemArrow.setVisibility(GONE);
        }
    }

    public void setContent(String content) {
        // Null or empty input is ignored, so this cannot clear the content.
        if (!TextUtils.isEmpty(content)) {
            tvItemContent.setText(content);
        }
    }

    /**
     * 隐藏右侧箭头
     */
    public void hideArrow() {
        if (ivItemArrow != null) {
            ivItemArrow.setVisibility(GONE);
        }
    }

    /**
     * 设置分割线的边距
     */
    public void setDividerMargin() {
        if (view_divider != null) {
            // The same dimension is used for both the left and right margins.
            int space = DensityUtils.dimensResId2Px(getContext(), R.dimen.login_divider_margin_left);
            // This cast needs the divider's direct parent to be a RelativeLayout; any other parent
            // throws ClassCastException.
            LayoutParams layoutParams = (LayoutParams) view_divider.getLayoutParams();
            layoutParams.setMargins(space, 0, space, 0);
            // Setting the params back triggers a relayout with the new margins.
            view_divider.setLayoutParams(layoutParams);
        }
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider() {
        if (view_divider != null) {
            // INVISIBLE keeps the divider's space, so the row height does not change when it is
            // hidden.
            view_divider.setVisibility(INVISIBLE);
        }
    }

    /**
     * 显示分割线
     */
    public void showDivider() {
        if (view_divider != null) {
            view_divider.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置图标文字
     */
    public void setImageStr(String content) {
        if (ivItemImage != null) {
            // Unlike setItemAttrs, this sets the glyph from a raw string and does not skip empty
            // values.
            ivItemImage.setText(content);
        }
    }

    public String getTitle() {
        // Trimmed, so leading and trailing whitespace in the shown title is not returned.
        return tvItemTitle.getText().toString().trim();
    }

    public String getContent() {
        // Trimmed like getTitle.
        return tvItemContent.getText().toString().trim();
    }
}
