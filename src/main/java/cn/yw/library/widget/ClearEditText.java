/*
 * An AppCompatEditText that uses its right compound-drawable slot for a clear icon and, when a
 * listener is set, for a dropdown icon as well. Text changes, focus changes and setListener all
 * call updateIcons, which rebuilds the slot from the focus state, the text length and whether a
 * listener is present. onTouchEvent maps a finger-up inside the slot to an icon by its x position.
 * The dropdown state flips on each dropdown tap and resets when the window regains focus.
 */
package cn.yw.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.yw.library.R;

/**
 * 描述：带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击清空内容。
 * 设置了 {@link OnGetPopupListener} 时，清除图标右边另有一个下拉图标，点击时交替回调打开/关闭下拉列表。
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;
    private Drawable popupDrawable;
    /**
     * 布局中设置的右侧图标，不显示清除图标时仍显示它
     */
    private Drawable layoutRightDrawable;
    private int iconSize;
    private int gap;
    private OnGetPopupListener listener;
    private boolean isPopupVisible;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 20dp converted to pixels; at density 1.5 this gives 30 px icons with a 15 px gap.
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        gap = iconSize / 2;
        // Read after the superclass constructor has applied the layout attributes; index 2 is the
        // right-hand drawable.
        layoutRightDrawable = getCompoundDrawables()[2];
        // mutate gives this view its own drawable state, so the alpha changes made later do not
        // affect other users of the same resource.
        clearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.et_clear_icon).mutate();
        clearDrawable.setBounds(0, 0, iconSize, iconSize);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateIcons();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateIcons();
    }

    /**
     * 设置下拉列表回调，同时显示下拉图标
     */
    public void setListener(OnGetPopupListener listener) {
        this.listener = listener;
        if (listener != null && popupDrawable == null) {
            popupDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black_24dp).mutate();
        }
        updateIcons();
    }

    private boolean isClearVisible() {
        return isFocused() && getText() != null && getText().length() > 0;
    }

    private void updateIcons() {
        // Focus or text callbacks that arrive before init has set the drawable are ignored.
        if (clearDrawable == null) {
            return;
        }
        Drawable right;
        // With a listener set, the clear icon is hidden by alpha instead of being removed, so the
        // dropdown icon keeps its position. Without a listener, the slot switches back to the
        // layout's drawable.
        clearDrawable.setAlpha(isClearVisible() ? 255 : 0);
        if (listener == null) {
            right = isClearVisible() ? clearDrawable : layoutRightDrawable;
        } else {
            // With 30 px icons, the layer is 75 px wide: the clear icon covers 0–30, the gap
            // covers 30–45 and the dropdown icon covers 45–75.
            LayerDrawable layer = new LayerDrawable(new Drawable[]{clearDrawable, popupDrawable});
            layer.setLayerInset(0, 0, 0, iconSize + gap, 0);
            layer.setLayerInset(1, iconSize + gap, 0, 0, 0);
            layer.setBounds(0, 0, iconSize * 2 + gap, iconSize);
            right = layer;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcons();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // 下拉列表（获取焦点的弹窗）关闭后窗口重新获得焦点
        if (hasWindowFocus) {
            isPopupVisible = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Only finger-up is intercepted, and never when the slot holds the layout's own drawable,
        // so ordinary taps still move the cursor.
        if (right != null && right != layoutRightDrawable && event.getAction() == MotionEvent.ACTION_UP) {
            int end = getWidth() - getPaddingRight();
            // The slot is assumed to end at the right padding edge and to span the width of the
            // drawable's bounds.
            int start = end - right.getBounds().width();
            float x = event.getX();
            if (x >= start && x <= end) {
                // This is the clear icon's area; a tap here while the icon is hidden does nothing.
                if (x < start + iconSize) {
                    if (isClearVisible()) {
                        setText("");
                    }
                } else if (listener != null && x >= start + iconSize + gap) {
                    // A tap in the gap between the icons reaches neither branch.
                    isPopupVisible = !isPopupVisible;
                    listener.onClick(isPopupVisible);
                }
                // Every tap inside the slot is consumed, so the text field does not also react to
                // it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 下拉列表打开/关闭回调
     */
    public interface OnGetPopupListener {
        void onClick(boolean isVisible);
    }
}
