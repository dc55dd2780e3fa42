// Stand-in for the SwipeRecyclerView 1.x library (com.yanzhenjie.recyclerview.swipe): the served
// com.yanzhenjie:recyclerview-swipe:1.1.4 is built on the old support RecyclerView and does not fit
// the androidx code. Written from the callers in this project.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/**
 * One button of a swipe menu: its text, colours and width in pixels.
 */
public class SwipeMenuItem {
    private final Context context;
    String text;
    int textColor = 0xFFFFFFFF;
    int backgroundColor = 0xFFE53935;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
        width = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }
}
