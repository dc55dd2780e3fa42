/*
 * Lets the user close a screen by dragging from its left edge. Every touch passes through
 * dispatchTouchEvent before any view sees it, and handleSwipe follows one gesture across down,
 * move and up using the tracking, dragging and down-point fields. Once a drag is claimed, the
 * child views get a cancel and the content follows the finger. On release the activity finishes or
 * the content slides back.
 */
package cn.yw.library.base;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 描述：支持从屏幕左边缘向右滑动关闭的Activity；滑过内容宽度的1/3松手即关闭，否则复位
 */
public abstract class SwipeBackActivity extends AppCompatActivity {
    private static final int EDGE_DP = 20;
    private boolean swipeBackEnable = true;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    /**
     * 是否允许滑动返回，默认允许
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (!enable) {
            // Clears a drag in progress so the content does not stay shifted.
            resetSwipe();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable && handleSwipe(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean handleSwipe(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The edge strip in pixels, e.g. 60 px at density 3.
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                tracking = ev.getX() <= edge;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                // Returning false lets the down reach the child views, so taps and scrolls start
                // normally.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = ev.getX() - downX;
                if (!dragging) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // A drag is claimed only rightward, past the touch slop, and more horizontal
                    // than vertical.
                    if (dx > slop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        // 子View不再处理这次触摸
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(ev.getY() - downY) > slop) {
                        // A mostly vertical move ends tracking for the rest of this gesture.
                        tracking = false;
                    }
                }
                if (dragging) {
                    // Clamped at 0 so moving back left never shifts the content past its start.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                tracking = false;
                dragging = false;
                if (wasDragging) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getX() - downX > content.getWidth() / 3f) {
                        finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                return false;
            default:
                // While dragging, other actions such as extra pointers are consumed too.
                return dragging;
        }
    }

    private void resetSwipe() {
        tracking = false;
        dragging = false;
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setTranslationX(0);
        }
    }
}
