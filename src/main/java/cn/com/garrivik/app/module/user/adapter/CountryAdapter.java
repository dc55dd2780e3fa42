/*
 * Binds a flat list of CountryBean rows to a RecyclerView and picks a header or a country layout
 * for each row from the bean's type. The list is held as given, so getData hands out the same list
 * the adapter reads. Changes to that list, or to the selection, only show once the caller notifies
 * the adapter. The selection is a code and name pair, set separately by the two setters and
 * compared on every bind.
 */
package cn.com.garrivik.app.module.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.helper.country.CountryBean;
import cn.com.garrivik.ibolo1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家/地区列表: section headers (type 1, showing the letter) and countries (type 0, name and
 * dialling code). The country matching the current code and name is marked.
 */
public class CountryAdapter extends BaseRecyAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_COUNTRY = 0;
    private static final int TYPE_HEADER = 1;

    private final LayoutInflater inflater;
    private List<CountryBean> data;
    private String countryCode;
    private String countryName;

    public CountryAdapter(Context context, List<CountryBean> data) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getItemCount and get never meet null.
        this.data = data == null ? new ArrayList<CountryBean>() : data;
    }

    /**
     * Only stores the value; rows already bound keep their tick until they are bound again.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public List<CountryBean> getData() {
        return data;
    }

    /**
     * Swaps the list; the caller notifies.
     */
    public void setNewData(List<CountryBean> data) {
        this.data = data == null ? new ArrayList<CountryBean>() : data;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 makes a header; any other value, 0 included, is drawn as a country.
        return data.get(position).type == 1 ? TYPE_HEADER : TYPE_COUNTRY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_pinned_header, parent, false));
        }
        return new CountryHolder(inflater.inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryBean bean = data.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).tvLetter.setText(bean.letter);
        } else {
            CountryHolder countryHolder = (CountryHolder) holder;
            countryHolder.tvName.setText(bean.name);
            countryHolder.tvCode.setText(bean.code);
            // Both code and name must match, so countries that share a dialling code are not all
            // ticked; TextUtils.equals treats two nulls as equal, so an unset pair matches a bean
            // whose code and name are also null.
            boolean selected = TextUtils.equals(bean.code, countryCode) && TextUtils.equals(bean.name, countryName);
            // INVISIBLE rather than GONE keeps the tick's space, so names line up whether a row is
            // marked or not.
            countryHolder.ivSelect.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;

        HeaderHolder(View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tv_title);
        }
    }

    static class CountryHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCode;
        ImageView ivSelect;

        CountryHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            tvCode = itemView.findViewById(R.id.tv_code);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
