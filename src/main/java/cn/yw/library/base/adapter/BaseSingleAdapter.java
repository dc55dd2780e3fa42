/*
 * Wraps the single-layout quick adapter with three constructors that forward to it, and adds
 * setData, which replaces the backing list.
 */
package cn.yw.library.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSingleAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseSingleAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseSingleAdapter(List<T> data) {
        super(data);
    }

    public BaseSingleAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * A null list becomes an empty ArrayList, so mData is never null afterwards; no change
     * notification is sent, so the caller must refresh the view itself.
     */
    public void setData(List<T> newData) {
        mData = newData == null ? new ArrayList<T>() : newData;
    }
}
