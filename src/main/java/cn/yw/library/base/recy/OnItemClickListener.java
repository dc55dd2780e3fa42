/*
 * Single-method callback given the clicked view and its list position.
 */
package cn.yw.library.base.recy;

import android.view.View;

/**
 * 描述：RecyclerView条目点击
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
