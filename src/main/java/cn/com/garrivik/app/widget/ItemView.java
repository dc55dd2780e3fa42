/*
 * A clickable row view that inflates item_view into itself and offers setters for an image icon,
 * title, content, trailing arrow and divider. The two-argument constructor looks up every child
 * view once; the setters then change them and skip null or empty input, so earlier values stay.
 * The icon comes from a drawable resource id in setItemAttrs or from a Bitmap in setImageBitmap,
 * whichever is called last. The getters return trimmed text.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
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

public class ItemView extends RelativeLayout {

    private ImageView ivItemImage;
    private ImageView ivItemArrow;
    private TextView tvItemTitle;
    private TextView tvItemContent;
    private View view_divider;

    /**
     * Delegates to the two-argument constructor, which inflates the layout.
     */
    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_view, this);
        // Making the row clickable lets it receive clicks and press states as a whole, apart from
        // its children.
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
     * A non-positive imageId and null or empty strings are skipped, so earlier values stay. For
     * example, setItemAttrs(0, "A", "", false) changes only the title and hides the arrow.
     */
    public void setItemAttrs(int imageId, String str1, String str2, boolean hasArrow) {
        if (imageId > 0) {
            // imageId is used as a drawable resource here, not as an icon-font string.
            ivItemImage.setImageResource(imageId);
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
            view_divider.setLayoutParams(layoutParams);
        }
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider() {
        if (view_divider != null) {
            // INVISIBLE keeps the divider's space, so hiding it does not change the row height.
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
     * 设置图标
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (ivItemImage != null) {
            // Replaces any icon set through setItemAttrs; the last call wins.
            ivItemImage.setImageBitmap(bitmap);
        }
    }

    public String getTitle() {
        // Trimmed, so leading and trailing whitespace is not returned.
        return tvItemTitle.getText().toString().trim();
    }

    public String getContent() {
        // Trimmed like getTitle.
        return tvItemContent.getText().toString().trim();
    }

}
