/*
 * Spinner-like widget: a horizontal row with a text label and a drop-down arrow that, when tapped,
 * opens a PopupWindow containing a ListView of the attached items. attachDataSource builds the
 * adapter, selects index 0 and sizes the label and popup from the widest String item. A list click
 * updates the selected index, adapter and label, calls the listeners, then dismisses the popup.
 * showDropDown opens the list below the widget when an estimate of the list height fits under it
 * on screen, otherwise above it, and the arrow rotates 180 degrees on open and back on close
 * unless the hideArrow attribute is set.
 */
package cn.yw.library.widget.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.DensityUtils;

import com.yw.library.R;

import java.util.List;

public class NiceSpinner extends LinearLayout {

    private static final int MAX_LEVEL = 10000;
    /**
     * Arrow column width in dp; also a term in the popup width sum in attachDataSource.
     */
    private static final int IMAGE_W = 22;
    public static final int VERTICAL_OFFSET = 1;
    public static final int POP_WINDOW_SHADOW_W = 5;
    private ListView listView;
    private PopupWindow popupWindow;
    /**
     * Position of the current choice; every attachDataSource call resets it to 0.
     */
    private int selectedIndex;
    private int textColor;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private ImageView arrowImage;
    private TextView textView;
    private Drawable arrowDrawable;

    private boolean isArrowHidden;
    private int parentVerticalOffset;
    private NiceSpinnerBaseAdapter adapter;
    private SpinnerTextFormatter spinnerTextFormatter = new SimpleSpinnerTextFormatter();
    private SpinnerTextFormatter selectedTextFormatter = new SimpleSpinnerTextFormatter();

    /**
     * Natural height of the list content, measured at attach time with unspecified specs.
     */
    private int popupHeight;
    /**
     * Offset subtracted on both axes when placing the popup, set to 7 dp in init; twice its value
     * is kept as a margin in the fits-below test.
     */
    private int popYOffset;
    /**
     * Caller-set horizontal shift added to the popup's x position in both placements.
     */
    private int popXOffset = 0;
    /**
     * Popup width in px, either computed from the widest text or taken from the caller.
     */
    private float popWindowW;

    public NiceSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * 设置下拉列表的x轴偏移量
     */
    public void setPopXOffset(int popXOffset) {
        this.popXOffset = popXOffset;
    }

    /**
     * Order matters: the text and arrow views must exist before initAttrs styles them, and the
     * list view before initPopWindow sets it as content.
     */
    private void init(Context context, AttributeSet attrs) {

        popYOffset = DensityUtils.dp2px(getContext(), 7);
        setOrientation(HORIZONTAL);

        textView = new TextView(context);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // Zero width with weight 1 lets the label take all space left beside the fixed-width
        // arrow.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        addView(textView, params);

        arrowImage = new ImageView(context);
        arrowImage.setScaleType(ImageView.ScaleType.CENTER);
        arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black_24dp);
        arrowImage.setImageDrawable(arrowDrawable);

        params = new LayoutParams(DensityUtils.dp2px(context, IMAGE_W), ViewGroup.LayoutParams.MATCH_PARENT);
        addView(arrowImage, params);

        initAttrs(context, attrs);
        setClickable(true);
        initListView(context);
        initPopWindow(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });

    }

    /**
     * Focusable and outside-touchable, so a touch outside closes it; the dismiss listener turns
     * the arrow back down however the popup closes.
     */
    private void initPopWindow(Context context) {
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.drop_down_shadow));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!isArrowHidden) {
                    animateArrow(false);
                }
            }
        });
    }

    private void initListView(Context context) {
        listView = new ListView(context);
        listView.setId(getId());
        listView.setDivider(null);
        listView.setItemsCanFocus(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        // A click records the index, notifies the click listener and then the selection listener,
        // marks the adapter row, updates the label through the formatter, and closes the popup.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }

                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
                adapter.setSelectedIndex(position);
                setTextInternal(adapter.getItemInDataSet(position).toString());
                dismissDropDown();
            }
        });

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);
        setClickable(true);
        setBackgroundResource(typedArray.getResourceId(R.styleable.NiceSpinner_backgroundSelector, R.drawable.spinner_selector));
        textColor = typedArray.getColor(R.styleable.NiceSpinner_android_textColor, getDefaultTextColor(context));
        // A missing or zero size falls back to 14 sp; a given size is applied as raw pixels
        // because getDimension already returns pixels.
        float textSize = typedArray.getDimension(R.styleable.NiceSpinner_android_textSize, 0);
        textView.setTextColor(textColor);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            textView.setTextSize(14);
        }
        // The hideArrow attribute also suppresses the arrow animation on open and close.
        isArrowHidden = typedArray.getBoolean(R.styleable.NiceSpinner_hideArrow, false);
        if (isArrowHidden) {
            arrowImage.setVisibility(GONE);
        } else {
            arrowImage.setVisibility(VISIBLE);
        }
        typedArray.recycle();
    }

    /**
     * Resolves the theme's primary text color, falling back to black when it cannot be read.
     */
    private int getDefaultTextColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[]{
                android.R.attr.textColorPrimary});
        int color = arr.getColor(0, Color.BLACK);
        arr.recycle();
        return color;
    }

    /**
     * Without an adapter the call is ignored; a negative position throws IllegalArgumentException.
     */
    public void setSelectedIndex(int position) {
        if (adapter != null) {
            if (position >= 0 && position <= adapter.getCount()) {
                adapter.setSelectedIndex(position);
                selectedIndex = position;
                setTextInternal(adapter.getItemInDataSet(position).toString());
            } else {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }
        }
    }

    /**
     * Caches the widget's on-screen top after the first positive reading; a result of 0 is
     * measured again on the next call.
     */
    private int getParentVerticalOffset() {
        if (parentVerticalOffset > 0) {
            return parentVerticalOffset;
        } else {
            int[] location = new int[2];
            getLocationOnScreen(location);
            parentVerticalOffset = location[1];
            return parentVerticalOffset;
        }
    }

    /**
     * Hides the arrow when arrows are disabled or no drawable is given, otherwise shows the new
     * drawable.
     */
    private void setArrowDrawableOrHide(Drawable drawable) {
        if (isArrowHidden || drawable == null) {
            arrowImage.setVisibility(GONE);
        } else {
            arrowImage.setVisibility(VISIBLE);
            arrowImage.setImageDrawable(drawable);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setArrowDrawable(Drawable drawable) {
        arrowDrawable = drawable;
        setArrowDrawableOrHide(drawable);
    }

    /**
     * The selected-text formatter is applied when present, so the label may differ from the raw
     * item string.
     */
    public void setTextInternal(String string) {
        if (selectedTextFormatter != null) {
            textView.setText(selectedTextFormatter.format(string));
        } else {
            textView.setText(string);
        }
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public <T> void attachDataSource(List<T> dataset) {
        adapter = new NiceSpinnerAdapter<>(getContext(), dataset, textColor, spinnerTextFormatter);
        setAdapterInternal(adapter);
        View rootView = popupWindow.getContentView();
        // Measuring with zero specs, i.e. unspecified, gives the list's natural height for
        // popupHeight.
        rootView.measure(0, 0);
        popupHeight = rootView.getMeasuredHeight();
        // Only String items count toward width; with no String items, or only empty ones, the
        // label and popup keep their previous sizes.
        if (dataset != null && dataset.size() > 0) {
            TextPaint paint = textView.getPaint(); //获取原textView上的画笔
            float maxWidthText = 0f;
            for (T t : dataset) {
                if (t instanceof String) {
                    String str = (String) t;
                    float textWidth = paint.measureText(str);
                    if (textWidth > maxWidthText) {
                        maxWidthText = textWidth;
                    }
                }
            }
            if (maxWidthText > 0) {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                // The label is fixed to the widest item's text width.
                layoutParams.width = (int) maxWidthText;
                textView.setLayoutParams(layoutParams);
                int leftPaddingWidth = DensityUtils.dp2px(getContext(), 10);
                // Width sums a 10 dp left padding, the widest text, the arrow column, the widget's
                // horizontal padding and a 6 dp margin; e.g. with 120 px text, zero padding and
                // dp2px giving 30, 66 and 18 px, the popup is 234 px wide.
                popWindowW = leftPaddingWidth + maxWidthText + DensityUtils.dp2px(getContext(), IMAGE_W)
                        + getPaddingLeft() + getPaddingRight() + DensityUtils.dp2px(getContext(), 6);
                popupWindow.setWidth((int) popWindowW);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * @param width 下拉列表宽度
     */
    public <T> void attachDataSource(List<T> dataset, int width) {
        // Same flow as the one-argument version, except the popup width is the given pixel value
        // instead of the computed sum; the label is still sized from the widest String.
        adapter = new NiceSpinnerAdapter<>(getContext(), dataset, textColor, spinnerTextFormatter);
        setAdapterInternal(adapter);
        View rootView = popupWindow.getContentView();
        rootView.measure(0, 0);
        popupHeight = rootView.getMeasuredHeight();
        if (dataset != null && dataset.size() > 0) {
            TextPaint paint = textView.getPaint(); //获取原textView上的画笔
            float maxWidthText = 0f;
            for (T t : dataset) {
                if (t instanceof String) {
                    String str = (String) t;
                    float textWidth = paint.measureText(str);
                    if (textWidth > maxWidthText) {
                        maxWidthText = textWidth;
                    }
                }
            }
            if (maxWidthText > 0) {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = (int) maxWidthText;
                textView.setLayoutParams(layoutParams);
                popWindowW = width;
                popupWindow.setWidth((int) popWindowW);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * Each new adapter resets the selection to index 0 and shows that item in the label.
     */
    private void setAdapterInternal(NiceSpinnerBaseAdapter adapter) {
        selectedIndex = 0;
        listView.setAdapter(adapter);
        setTextInternal(adapter.getItemInDataSet(selectedIndex).toString());
    }

    private void animateArrow(boolean shouldRotateUp) {
        // Rotates about the arrow's center: 0 to 180 degrees when opening, 180 to 0 when closing,
        // over 300 ms; fillAfter keeps the end angle after it finishes.
        RotateAnimation arrowAnim = new RotateAnimation(shouldRotateUp?0:180, shouldRotateUp?180:0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowImage.setAnimation(arrowAnim);
        arrowAnim.setDuration(300);
        arrowAnim.setFillAfter(true);
        arrowImage.startAnimation(arrowAnim);
    }

    public void dismissDropDown() {
        if (!isArrowHidden) {
            animateArrow(false);
        }
        popupWindow.dismiss();
    }

    public void showDropDown() {
        // Without attached data nothing opens and the arrow stays put.
        if (adapter == null) {
            return;
        }
        if (!isArrowHidden) {
            animateArrow(true);
        }

        //判断控件在屏幕上的绝对坐标值
        int [] location = new int[2];
        this.getLocationOnScreen(location);
        //控件距离屏幕左边的距离
        int x = location[0];
        //控件距离屏幕顶部的距离
        int y = location[1];

        //屏幕高度
        int screenH = AppUtils.getScreenHeight(getContext());
        //控件高度
        int h = getHeight();
        //item总高度
        int itemH = DensityUtils.dp2px(getContext(), adapter.getCount() * 44);

        // Space below is the screen height minus the widget's top, its height and twice
        // popYOffset; e.g. screenH 1920, y 1500, h 100 and popYOffset 21 leave 278 px, so a 396 px
        // list opens above instead.
        if (screenH - y - h - (2 * popYOffset) > itemH) { // 下方
            popupWindow.showAsDropDown(this, -popYOffset + popXOffset, -popYOffset);
        } else {
            // Screen coordinates place the popup's top itemH plus popYOffset above the widget's
            // top, shifted left by popYOffset plus the caller's x offset.
            popupWindow.showAtLocation(this, Gravity.TOP | Gravity.LEFT, x - popYOffset + popXOffset, y - itemH - popYOffset); //上弹出
        }
    }

}
