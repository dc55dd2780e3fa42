/*
 * Binds a list of stored host credential entries to a RecyclerView, showing each entry's desc,
 * user name and password in one row. The list is held by reference and can be swapped with
 * setDatas, which does not notify the view, so callers must call a notify method afterwards. Row
 * clicks go to an optional listener with the row's current position.
 */
package cn.com.garrivik.app.module.hostauth.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.ibolo1.R;

import java.util.ArrayList;
import java.util.List;

public class HostAuthAdapter extends RecyclerView.Adapter<HostAuthAdapter.HostViewHolder> {

    private List<HostPswEntity> datas;
    private BaseRecyAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Keeps the list as given. Unlike setDatas, it does not turn null into an empty list, so
     * getItemCount needs a non-null list here.
     */
    public HostAuthAdapter(List<HostPswEntity> datas) {
        this.datas = datas;
    }

    public List<HostPswEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<HostPswEntity> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(BaseRecyAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public HostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_host_auth_list_item, parent, false);
        return new HostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HostViewHolder holder, int position) {
        HostPswEntity entity = datas.get(position);
        holder.tvNickName.setText(entity.desc);
        holder.tvUserName.setText(entity.userName);
        holder.tvPassword.setText(entity.password);
        // The listener is read when the click happens, not at bind time, so a listener set after
        // binding is still used.
        holder.llContent.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // getAdapterPosition is read at click time, so the index follows rows that moved
                // since binding. It is RecyclerView.NO_POSITION while the row is being removed.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class HostViewHolder extends RecyclerView.ViewHolder {
        TextView tvNickName, tvUserName, tvPassword;
        LinearLayout llContent;

        HostViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            tvNickName = (TextView) itemView.findViewById(R.id.tvNickName);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tvPassword = (TextView) itemView.findViewById(R.id.tvPassword);
        }
    }


    public HostPswEntity getItem(int position) {
        return datas.get(position);
    }
}
