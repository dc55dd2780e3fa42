/*
 * A Drawable that fills, and optionally outlines, a rounded rectangle covering its bounds. Each
 * setter updates one or both paints and requests a redraw.
 */
package cn.yw.library.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 描述：圆角矩形背景（填充色+描边）
 */
public class RadiusDrawable extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int radius;
    /**
     * true时圆角半径不超过边界短边的一半
     */
    private final boolean isRadiusAdjustBounds;
    private int strokeWidth;

    public RadiusDrawable(int radius, boolean isRadiusAdjustBounds) {
        this.radius = radius;
        this.isRadiusAdjustBounds = isRadiusAdjustBounds;
        fillPaint.setStyle(Paint.Style.FILL);
        // Both colours start at 0, which is fully transparent, so nothing shows until a colour is
        // set.
        fillPaint.setColor(0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0);
    }

    public RadiusDrawable(boolean isRadiusAdjustBounds) {
        this(0, isRadiusAdjustBounds);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        invalidateSelf();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidateSelf();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the path, so the rectangle is inset by half the stroke width to
        // keep the stroke inside the bounds. Bounds of 100 x 40 with stroke 2 give a 98 x 38
        // rectangle.
        float half = strokeWidth / 2f;
        rect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        float r = radius;
        if (isRadiusAdjustBounds) {
            // With those numbers, a radius of 50 is capped at 19, half of 38, so the short sides
            // become semicircles.
            r = Math.min(r, Math.min(rect.width(), rect.height()) / 2f);
        }
        canvas.drawRoundRect(rect, r, r, fillPaint);
        // Android draws a zero-width stroke as a hairline, so the outline is skipped entirely when
        // the width is 0.
        if (strokeWidth > 0) {
            canvas.drawRoundRect(rect, r, r, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
