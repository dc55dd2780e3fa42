/*
 * A segmented control built as a LinearLayout, with one TextView per segment taken from the
 * pipe-separated sc_texts attribute. init reads XML attributes through initAttrs first. It then
 * sets the orientation and builds a rounded background: the stroke uses the selected background
 * color and the fill uses the normal one. Last it adds the segment views. Colors come from
 * sc_backgroundColors and sc_textColors when given, otherwise from state lists built from the
 * normal and selected colors. Without attrs no segments are added, so the control is just its
 * background.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garrivik.ibolo1.R;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.widget.RadiusDrawable;

import java.util.ArrayList;

/**
 * 分段选择控件
 */

public class SegmentControlStrong extends LinearLayout {

    // 已选颜色
    private int DEFAULT_SELECTED_COLOR = 0xFF32ADFF;
    // 未选颜色
    private int DEFAULT_NORMAL_COLOR = 0xFFFFFFFF;

    // 文字
    private String[] mTexts;
    // 文字颜色
    private ColorStateList mTextColors;
    // 背景
    private ColorStateList mBackgroundColors;

    // 文字大小
    private int mTextSize;
    // 文字左右空间
    private int mTextHSpace;

    // 圆角半径
    private int mCornerRadius;
    // 边框
    private int mBoundWidth;
    // 区分线宽度
    private int mSeparatorWidth;

    // 已选背景
    private RadiusDrawable mSelectedDrawable;
    // 整个背景
    private RadiusDrawable mBackgroundDrawable;

    private ArrayList<TextView> textViews = new ArrayList<>();

    private Context mContext;

    /**
     * Stays null when there are no attrs; init treats null as horizontal.
     */
    private Direction mDirection;

    public SegmentControlStrong(Context context) {
        super(context);
        init(context, null, -1);
    }

    public SegmentControlStrong(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public SegmentControlStrong(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Attributes must be read first: orientation, corner radius, width and the color lists come
     * from them. Without attrs the color lists stay null, and the background getters use the defaults.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;

        if (attrs != null) {
            initAttrs(attrs);
        }

        // With a null direction the else branch runs, giving a horizontal layout.
        if (mDirection == Direction.VERTICAL) {
            setOrientation(VERTICAL);
        } else {
            setOrientation(HORIZONTAL);
        }

        mBackgroundDrawable = new RadiusDrawable(mCornerRadius, true);
        // mBoundWidth stays 0 unless sc_boundWidth is set.
        mBackgroundDrawable.setStrokeWidth(mBoundWidth);
        mBackgroundDrawable.setStrokeColor(getSelectedBGColor());
        mBackgroundDrawable.setFillColor(getNormalBGColor());
        setBackground(mBackgroundDrawable);

        // Returns before adding any children when there are no texts, which is always so when
        // attrs is null.
        if (mTexts == null || mTexts.length == 0) return;

        for (String text : mTexts) {
            TextView item = new TextView(mContext);
            // Depends on mTextColors being set. It is, because mTexts is non-null only after
            // initAttrs ran, and initAttrs always fills mTextColors.
            item.setTextColor(getNormalTextColor());
            // mTextSize is already in pixels, so COMPLEX_UNIT_PX avoids scaling it twice.
            if (mTextSize > 0) item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            item.setText(text);
            item.setPadding(mTextHSpace, 0, mTextHSpace, 0);
            // Each segment wraps its text width and fills the control's height, so segment widths
            // follow their text.
            addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mSelectedDrawable = new RadiusDrawable(false);
        mSelectedDrawable.setFillColor(getSelectedBGColor());
        selectIndex(0);
    }

    private void selectIndex(int selectIndex) {
        if (mTexts != null) {
            int count = mTexts.length;
        }
    }

    /**
     * Reads the styleable attributes and fills in defaults: 14sp text size, 5dp corner radius,
     * horizontal orientation and 10dp horizontal text padding, all turned into pixels with the
     * current display metrics.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SegmentControlStrong);
        String mTextsValue = mTypedArray.getString(R.styleable.SegmentControlStrong_sc_texts);
        if (mTextsValue != null) {
            // The pipe is escaped because a bare "|" regex would split between every character.
            // For example, "Day|Week|Month" gives three segments.
            mTexts = mTextsValue.split("\\|");
        }
        // applyDimension returns a float and the cast truncates it. For example, 14sp at
        // scaledDensity 2.625 is 36.75, stored as 36.
        mTextSize = mTypedArray.getDimensionPixelSize(R.styleable.SegmentControlStrong_android_textSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, mContext.getResources().getDisplayMetrics()));
        mCornerRadius = mTypedArray.getDimensionPixelSize(R.styleable.SegmentControlStrong_sc_cornerRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()));

        // The orientation integer indexes Direction.values() directly. This needs HORIZONTAL and
        // VERTICAL declared in the order of their values 0 and 1; any other integer throws
        // ArrayIndexOutOfBoundsException.
        mDirection = Direction.values()[mTypedArray.getInt(R.styleable.SegmentControlStrong_android_orientation, Direction.HORIZONTAL.value)];

        mBackgroundDrawable = new RadiusDrawable(mCornerRadius, true);
        mBackgroundDrawable.setStrokeWidth(2);

        // The default colors are overwritten here, before the fallback state lists below are
        // built, so custom sc_normalColor and sc_selectedColor flow into them.
        DEFAULT_NORMAL_COLOR = mTypedArray.getColor(R.styleable.SegmentControlStrong_sc_normalColor, DEFAULT_NORMAL_COLOR);
        DEFAULT_SELECTED_COLOR = mTypedArray.getColor(R.styleable.SegmentControlStrong_sc_selectedColor, DEFAULT_SELECTED_COLOR);
        mBackgroundColors = mTypedArray.getColorStateList(R.styleable.SegmentControlStrong_sc_backgroundColors);
        mTextColors = mTypedArray.getColorStateList(R.styleable.SegmentControlStrong_sc_textColors);
        if (mBackgroundColors == null) {
            // Fallback background list: the selected state gets the selected color, and every
            // other state gets the normal color.
            mBackgroundColors = new ColorStateList(new int[][]{
                    {android.R.attr.state_selected},
                    {-android.R.attr.state_selected}
            }, new int[]{
                    DEFAULT_SELECTED_COLOR,
                    DEFAULT_NORMAL_COLOR
            });
        }
        if (mTextColors == null) {
            // The text fallback is the inverse of the background, so text contrasts with its
            // segment. With the defaults, unselected text is 0xFF32ADFF on a white fill.
            mTextColors = new ColorStateList(new int[][]{
                    {android.R.attr.state_selected},
                    {-android.R.attr.state_selected}
            }, new int[]{
                    DEFAULT_NORMAL_COLOR,
                    DEFAULT_SELECTED_COLOR
            });
        }
        // Falling back to the current field value keeps 0 when the attribute is absent.
        mBoundWidth = mTypedArray.getDimensionPixelSize(R.styleable.SegmentControlStrong_sc_boundWidth, mBoundWidth);
        mSeparatorWidth = mTypedArray.getDimensionPixelSize(R.styleable.SegmentControlStrong_sc_separatorWidth, mSeparatorWidth);
        mTextHSpace = mTypedArray.getDimensionPixelSize(R.styleable.SegmentControlStrong_sc_textHSpace, DensityUtils.dp2px(getContext(), 10));

        // Returns the TypedArray to its pool, so every attribute must be read before this line.
        mTypedArray.recycle();
    }

    private int getSelectedTextColor() {
        return mTextColors.getColorForState(new int[]{android.R.attr.state_selected}, DEFAULT_NORMAL_COLOR);
    }

    private int getNormalTextColor() {
        return mTextColors.getColorForState(new int[]{-android.R.attr.state_selected}, DEFAULT_SELECTED_COLOR);
    }

    private int getSelectedBGColor() {
        // Null only when initAttrs never ran, so a control built without attrs still gets the
        // default colors.
        if (mBackgroundColors == null) return DEFAULT_SELECTED_COLOR;
        return mBackgroundColors.getColorForState(new int[]{android.R.attr.state_selected}, DEFAULT_SELECTED_COLOR);
    }

    private int getNormalBGColor() {
        if (mBackgroundColors == null) return DEFAULT_NORMAL_COLOR;
        return mBackgroundColors.getColorForState(new int[]{-android.R.attr.state_selected}, DEFAULT_NORMAL_COLOR);
    }

    /**
     * value matches the android:orientation integer, and the declaration order must match it
     * because initAttrs indexes values() directly.
     */
    public enum Direction {
        HORIZONTAL(0), VERTICAL(1);
        int value;

        Direction(int value) {
            this.value = value;
        }
    }

}
