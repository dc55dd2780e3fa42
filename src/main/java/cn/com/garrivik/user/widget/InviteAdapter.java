package cn.com.garrivik.user.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.module.bean.ApplyService;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteHolder> {
    List<ApplyService> services;
    private Context context;


    /**
     * The list is kept by reference, so later changes to it show on the next notify.
     */
    public InviteAdapter(Context context, List<ApplyService> services) {
        this.context = context;
        this.services = services;
    }

    /**
     * A null list is stored without a notify.
     */
    public void setServices(List<ApplyService> services) {
        this.services = services;
        if (this.services != null) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public InviteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_invite, parent, false);
        return new InviteHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteHolder holder, int position) {

        ApplyService service = services.get(position);

        holder.updateWithService(service, this.getServiceStatus(service.state));
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Matching ignores case. A null or unrecognised state shows the "unknown" text.
     */
    public String getServiceStatus(String status) {
        if (status != null) {
            if (status.equalsIgnoreCase("approval")) {
                return context.getResources().getString(R.string.invite_service_status_approval);
            } else if (status.equalsIgnoreCase("agree")) {
                return context.getResources().getString(R.string.invite_service_status_agree);
            } else if (status.equalsIgnoreCase("refused")) {
                return context.getResources().getString(R.string.invite_service_status_refused);
            }
        }

        return context.getResources().getString(R.string.invite_service_status_unknown);
    }
}
