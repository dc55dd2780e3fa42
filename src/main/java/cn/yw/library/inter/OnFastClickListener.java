/*
 * Click listener that calls onSingleClick when more than timeInterval milliseconds (default 1000)
 * have passed since the last accepted click, and onFastClick otherwise.
 */
package cn.yw.library.inter;

import android.view.View;

/**
 * <p>解决快速点击的监听
 */
public abstract class OnFastClickListener implements View.OnClickListener {

    private long mLastClickTime;
    // 两次点击按钮之间的点击间隔不能少于多少毫秒
    private long timeInterval = 1000;

    public OnFastClickListener() {

    }

    public OnFastClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime > timeInterval) {
            onSingleClick();
            // Only accepted clicks move the timestamp, so a run of fast taps stays measured from
            // the last accepted one.
            mLastClickTime = currentTime;
        } else {
            onFastClick();
        }
    }
}
