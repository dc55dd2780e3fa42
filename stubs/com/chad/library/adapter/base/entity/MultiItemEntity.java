// Stand-in for MultiItemEntity of the BaseRecyclerViewAdapterHelper library (com.chad.library), which
// no registry here serves. Written from the callers in this project.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its row type.
 */
public interface MultiItemEntity {
    int getItemType();
}
