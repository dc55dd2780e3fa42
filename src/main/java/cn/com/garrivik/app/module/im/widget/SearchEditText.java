/*
 * Search box that draws its hint and left icon centered until the user clicks or focuses it, then
 * switches to a normal left-aligned layout with a clear icon on the right while it holds text. The
 * isShowNormal flag holds that mode. Click and focus set it, reset clears it, and each change is
 * reported through OnShowChangedListener. onDraw reads the flag and the clear icon chosen in
 * afterTextChanged, and onTouchEvent empties the text when a tap lands on that icon. Releasing
 * Enter hides the soft keyboard and fires OnSearchClickListener.
 */
package cn.com.garrivik.app.module.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import cn.com.garrivik.ibolo1.R;

public class SearchEditText extends AppCompatEditText implements View.OnKeyListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * Compound drawables captured in init; only index 0, the left search icon, is used later, in
     * both modes and after reset.
     */
    private Drawable[] drawables;

    private Drawable drawableLeft;

    /**
     * Right-hand clear icon; afterTextChanged sets it when there is text and nulls it when empty.
     */
    private Drawable drawableDel;
    /**
     * 保存是否显示的状态
     */
    private boolean isShowNormal = false;

    private OnShowChangedListener onShowChangedListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    public void addOnFocusChangeListener(View.OnFocusChangeListener l) {
        // Needed because init registers this view as its own focus listener; onFocusChange
        // forwards to the one listener kept here, and a new call replaces the old one.
        mOnFocusChangeListener = l;
    }
    // 键盘回车确定
    private OnSearchClickListener listener;
    private boolean pressSearch = false;

    public void setOnSearchClickListener(OnSearchClickListener l) {
        this.listener = l;
    }

    public SearchEditText(Context context) {
        this(context, null);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */

    private void init() {
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
        addTextChangedListener(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first click switches modes; later clicks return early, so the listener
                // is not told again.
                if (isShowNormal) {
                    return;
                }
                if (onShowChangedListener != null) {
                    onShowChangedListener.onShowChanged(true);
                }
                isShowNormal = true;
            }
        });
        // 取得EditText所有资源
        drawables = getCompoundDrawables();
    }



    /**
     * 绘制时计算并显示
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // In the compact mode the canvas is shifted so icon, drawable padding and hint sit
        // centered in the inner width, e.g. width 400, paddings 20 and 20, hint 100, icon 24,
        // drawable padding 8 give a body of 132 and a shift of (400 - 132 - 40) / 2 = 114.
        if (isShowNormal) {
            if (length() < 1) {
                drawableDel = null;
            }
            drawableLeft = drawables[0];
            // Reapplied on each draw in normal mode so the right icon follows the current text.
            setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableDel, null);
            super.onDraw(canvas);
        } else {
            // 搜索符
            drawableLeft = drawables[0];
            // hint信息的大小
            float mHintTextWidth = getPaint().measureText(getHint().toString());
            // drawablePadding的大小
            float mDrawablePadding = getCompoundDrawablePadding();
            // 图标的大小
            float mDrawableWidth = drawableLeft.getIntrinsicWidth();
            // 整个hint的水平宽度
            float mBodyWidth = mHintTextWidth + mDrawableWidth + mDrawablePadding;
            // 绘制hint的left, 就是hint信息的left
            canvas.translate((getWidth() - mBodyWidth - getPaddingLeft() - getPaddingRight()) / 2f, 0);
            super.onDraw(canvas);
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }

        // Losing focus leaves the mode unchanged; only reset returns to the compact layout.
        if (!isShowNormal && hasFocus) {
            isShowNormal = true;

            if (onShowChangedListener != null) {
                onShowChangedListener.onShowChanged(true);
            }
        }
    }

    /**
     * 重置搜索框
     */
    public void reset() {
        setText("");
        // Only the left icon is restored, so the clear icon disappears at once.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], null, null, null);

        isShowNormal = false;
        if (onShowChangedListener != null) {
            onShowChangedListener.onShowChanged(false);
        }
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        pressSearch = (keyCode == KeyEvent.KEYCODE_ENTER);

        if (pressSearch && listener != null) {
            InputMethodManager imm = (InputMethodManager) v
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden on both the press and the release of Enter whenever a search
            // listener is set.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v
                                .getApplicationWindowToken(),
                        0);
            }

            if (event.getAction() == KeyEvent.ACTION_UP) {
                pressSearch = false; // 当在ACTION_UP时返回，只进行ACTION_UP后的事件，在ACTION_DOWN时并不进行onSearchClick
                listener.onSearchClick(v);
            }
        }

        // Returning false leaves the key event to the default EditText handling.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Between width minus total right padding and width minus right padding lies the right
            // compound drawable, so a release on the clear icon empties the text; the event still
            // reaches the default handling.
            if (event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight()) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * EditText有内容时显示清除图标
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the clear tap and reset; with text present the clear
        // drawable is loaded again from resources on each edit.
        if (length() < 1) {
            drawableDel = null;
        } else {
            drawableDel = getResources().getDrawable(R.mipmap.et_clear_icon);
        }
    }

    /**
     * 外部使用，用于监听当前搜索框的展现状态
     */
    public void setOnShowChangedListener(OnShowChangedListener onShowChangedListener) {
        this.onShowChangedListener = onShowChangedListener;
    }

    public interface OnShowChangedListener {
        void onShowChanged(boolean isShow);
    }

    // 回调键盘回车的执行动作
    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }
}
