/*
 * Base RecyclerView holder bound to a model of type M. Subclasses fill rows in setData, and the
 * holder is built either from a ready view or by inflating a layout against the parent without
 * attaching it.
 */
package cn.com.garrivik.app.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int resLayout) {
        super(LayoutInflater.from(parent.getContext()).inflate(resLayout, parent, false));
    }

    public abstract void setData(M data);

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * The generic return lets callers assign the view without a cast, and the result is null when
     * the id is not in this row.
     */
    protected <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }
}
