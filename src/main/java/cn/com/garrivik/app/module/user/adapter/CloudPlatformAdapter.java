package cn.com.garrivik.app.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.manager.StringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域（云平台）列表: one row per platform, named in the current language; the platform whose url
 * equals the selected url (ignoring case) is marked. A tap hands the platform to the listener,
 * which decides whether it becomes the selection.
 */
public class CloudPlatformAdapter extends RecyclerView.Adapter<CloudPlatformAdapter.ViewHolder> {

    public interface CloudPlatformAdapterListener {
        void onSelected(ItPlatformOutput.ItPlatform platform);
    }

    private final List<ItPlatformOutput.ItPlatform> platforms;
    private String selectedPlatformUrl;
    private final CloudPlatformAdapterListener listener;

    public CloudPlatformAdapter(List<ItPlatformOutput.ItPlatform> platforms, String selectedPlatformUrl,
                                CloudPlatformAdapterListener listener) {
        this.platforms = platforms == null ? new ArrayList<ItPlatformOutput.ItPlatform>() : platforms;
        this.selectedPlatformUrl = selectedPlatformUrl;
        this.listener = listener;
    }

    /**
     * Moves the mark to the platform with this url and redraws.
     */
    public void setSelectedPlatformUrl(String selectedPlatformUrl) {
        this.selectedPlatformUrl = selectedPlatformUrl;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_area_switch, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ItPlatformOutput.ItPlatform platform = platforms.get(position);
        holder.tvPlatformName.setText(getName(platform));
        boolean selected = platform.url != null && platform.url.equalsIgnoreCase(selectedPlatformUrl);
        holder.ivAreaSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.llArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(platform);
                }
            }
        });
    }

    /**
     * The English name when the current language is "en", else the Chinese one; the url when the
     * platform has no name.
     */
    private static String getName(ItPlatformOutput.ItPlatform platform) {
        if (platform.name == null) {
            return platform.url;
        }
        if ("en".equals(StringManager.getInstance().getCurrentLanguage())) {
            return platform.name.en;
        }
        return platform.name.zh;
    }

    @Override
    public int getItemCount() {
        return platforms.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llArea;
        TextView tvPlatformName;
        ImageView ivAreaSelected;

        ViewHolder(View itemView) {
            super(itemView);
            llArea = itemView.findViewById(R.id.ll_area);
            tvPlatformName = itemView.findViewById(R.id.tv_platform_name);
            ivAreaSelected = itemView.findViewById(R.id.iv_area_selected);
        }
    }
}
