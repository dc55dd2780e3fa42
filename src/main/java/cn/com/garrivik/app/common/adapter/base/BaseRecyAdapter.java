package cn.com.garrivik.app.common.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that binds through myBindViewHolder and reports a tap on a row as
 * onItemClick(row view, adapter position).
 */
public abstract class BaseRecyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private cn.yw.library.base.recy.OnItemClickListener onItemClickListener;

    /**
     * Takes effect for rows bound before the call too: the listener is read at tap time.
     */
    public void setOnItemClickListener(cn.yw.library.base.recy.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        myBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so rows moved since binding report where they
                // are now; a row being removed reports nothing.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    public abstract void myBindViewHolder(VH holder, int position);

    /**
     * The library's row click listener under this adapter's name.
     */
    public interface OnItemClickListener extends cn.yw.library.base.recy.OnItemClickListener {
    }
}
