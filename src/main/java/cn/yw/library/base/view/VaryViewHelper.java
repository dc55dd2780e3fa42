/*
 * Swaps a target view in its parent for another view at the same child index, using the target's
 * layout params, and swaps it back on restoreView. Parent, index and params are captured on the
 * first showLayout, so the target must be in place by then.
 */
package cn.yw.library.base.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：把目标View在父布局中替换为另一个布局（同位置、同LayoutParams），restoreView时换回
 */
public class VaryViewHelper implements IVaryViewHelper {
    private final View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    private void init() {
        params = view.getLayoutParams();
        if (view.getParent() != null) {
            parentView = (ViewGroup) view.getParent();
        } else {
            // With no parent, the content root is used and viewIndex stays 0, since the loop below
            // will not find the view there.
            parentView = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
        int count = parentView.getChildCount();
        for (int index = 0; index < count; index++) {
            if (view == parentView.getChildAt(index)) {
                viewIndex = index;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated without a root, so the layout's own root params are dropped; showLayout applies
        // the target's params instead.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public void showLayout(View view) {
        if (parentView == null) {
            init();
        }
        if (currentView == view) {
            return;
        }
        currentView = view;
        // 先移除当前位置的View，再放入新的
        if (parentView.getChildAt(viewIndex) != view) {
            // A view can have only one parent, so it is detached from any previous one before
            // addView.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            parentView.removeViewAt(viewIndex);
            parentView.addView(view, viewIndex, params);
        }
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }
}
