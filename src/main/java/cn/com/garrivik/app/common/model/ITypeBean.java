package cn.com.garrivik.app.common.model;

/**
 * A row of MainListAdapter. The adapter type picks the row layout (MainListAdapter.TYPE_*); the line
 * type is the screen's own id for the row, which its click handler switches on.
 */
public interface ITypeBean {
    int getAdapterItemType();

    int getLineType();
}
