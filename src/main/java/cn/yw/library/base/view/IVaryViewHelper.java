/*
 * Inflates a layout, shows a view in the target's place, or restores the target.
 */
package cn.yw.library.base.view;

import android.view.View;

/**
 * 描述：在原View的位置上切换显示其他布局（加载中，网络错误）
 */
public interface IVaryViewHelper {
    View inflate(int layoutId);

    void showLayout(View view);

    void restoreView();
}
