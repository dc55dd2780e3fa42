/*
 * Draws the border of the crop area as a white stroked rectangle over the view, inset from the
 * left and right edges by a settable padding and centred vertically.
 */
package cn.com.garrivik.app.widget.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 剪裁区域
 */
public class ClipImageBorderView extends View
{

    /**
     * This stays 0 until set, and then the border spans the full width.
     */
    private int mHorizontalPadding;//水平方向与View的边距,左右竖边
    private int mBorderWidth = 2;
    private Paint mPaint;

    public ClipImageBorderView(Context context)
    {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
    {

        super(context, attrs, defStyle);

        // This turns the starting 2 into pixels, so 6px at density 3.
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mBorderWidth, getResources().getDisplayMetrics());

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // For example, with width 1080, height 1920 and padding 40, the rectangle runs from 40 to
        // 1040 across and from 440 to 1480 down, which is 1000 wide and 1040 tall.
        canvas.drawRect(mHorizontalPadding, (height - (width - mHorizontalPadding)) / 2,
                width - mHorizontalPadding, (height + (width - mHorizontalPadding)) / 2, mPaint);

    }

    /**
     * 设置竖直两条竖边距离左右的距离
     */
    public void setHorizontalPadding(int mHorizontalPadding)
    {
        // No redraw is requested here, so the new padding shows on the next draw.
        this.mHorizontalPadding = mHorizontalPadding;
    }

}
