/*
 * Common abstract base for the library's multi-type lists; the constructor passes the item list
 * straight to the quick adapter, which picks each row's layout by item type.
 */
package cn.yw.library.base.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    public BaseMultiAdapter(List<T> data) {
        super(data);
    }
}
