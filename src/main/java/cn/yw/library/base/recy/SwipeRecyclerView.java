/*
 * Subclass of the swipe-menu RecyclerView from the yanzhenjie library that adds no behaviour of
 * its own; each of its three constructors passes its arguments unchanged to the matching
 * superclass constructor.
 */
package cn.yw.library.base.recy;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 描述：侧滑菜单布局
 */
public class SwipeRecyclerView extends SwipeMenuRecyclerView {
    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
