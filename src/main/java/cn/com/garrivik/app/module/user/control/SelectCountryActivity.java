/*
 * Shows a country list fetched from the server and reports the tapped country through the event
 * bus before closing. init sets the toolbar and calls loadCountry, which requests the list from a
 * UserService built with RetrofitHelper.create rather than tokenCreate. loadCountry keeps only
 * entries that carry a calling code and passes them through initRecyclerList to setRecyclerData.
 * The adapter is created once with the current code and name from the launch extras. A tap posts
 * SELECT_COUNTRY with the chosen name and code, and onFreshView redraws the list after a refresh.
 */
package cn.com.garrivik.app.module.user.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.country.CountryBean;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.user.adapter.CountryAdapter;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.user.config.UserEventCode;
import cn.com.garrivik.user.module.bean.CountryListOutput;
import cn.com.garrivik.user.module.bean.CountrySelectBean;
import cn.yw.library.base.recy.OnItemClickListener;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseAppActivity {

    private RecyclerView mRecyclerView;
    private CountryAdapter countryAdapter;

    /**
     * Current selection read from the launch extras and given to the adapter when it is created;
     * either value is null if its key is missing.
     */
    private String countryCode, countryName;

    private String countryListJson = "[{\"letter\":\"#\",\"name\":\"#\",\"py\":\"#\",\"type\":1},"
            +"{\"code\":\"+86\",\"letter\":\"#\",\"name\":\"中国\",\"py\":\"ZHONGGUO\",\"type\":0},"
            +"{\"code\":\"+1\",\"letter\":\"#\",\"name\":\"美国\",\"py\":\"MEIGUO\",\"type\":0},"
            +"{\"code\":\"+1\",\"letter\":\"#\",\"name\":\"加拿大\",\"py\":\"JIANADA\",\"type\":0},"
            +"{\"code\":\"+65\",\"letter\":\"#\",\"name\":\"新加坡\",\"py\":\"XINJIAPO\",\"type\":0}]";

    @Override
    public StringModule setModule() {
        // Names COUNTRY as the string module this screen's text comes from.
        return StringModule.COUNTRY;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        countryCode = extras.getString("countryCode");
        countryName = extras.getString("countryName");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_country;
    }

    @Override
    protected void findView(View view) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.select_country_title), 1);

        // Loading starts from init, since loadNetData has an empty body in this class.
        loadCountry();
  }

    private void loadCountry() {
        // The loading layout stays until restoreLayout runs on success or replace2ErrorLayout runs
        // on failure.
        replace2LoadLayout(getString(R.string.req_loading));
        sendHttpRequestAutoCancel(RetrofitHelper.create(UserService.class).getCountryList(), new ProgressSubscriber<ArrayList<CountryListOutput>>() {
            @Override
            protected void onSucceed(ArrayList<CountryListOutput> countryListOutputs) {

                ArrayList<CountryBean> countrys = new ArrayList<>();
                // A null or empty response leaves countrys empty, and the adapter is still built
                // with that empty list.
                if (ArrayUtils.isNotEmpty(countryListOutputs)) {
                    for (CountryListOutput output : countryListOutputs) {
                        CountryBean countryBean = new CountryBean();

                        if (TextUtils.isEmpty(output.code)) {
                            // section header entry, not listed
                            countryBean.type = 1;
                        } else {
                            // Only entries with a non-empty code reach the list, for example one
                            // whose code is "+65", and each carries its name, code and letter.
                            countryBean.type = 0;
                            countryBean.name = output.name;
                            countryBean.code = output.code;
                            countryBean.letter = output.letter;
                            countrys.add(countryBean);
                        }
                    }
                }

                // The list is built before restoreLayout, so the rows are already in place when
                // the loading layout goes away.
                initRecyclerList(countrys);

                restoreLayout();
            }

            @Override
            protected void onFailed(int errCode, int type, String msg, Throwable t) {
                super.onFailed(errCode, type, msg, t);
                replace2ErrorLayout(msg);
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    /**
     * Each distinct letter is collected once, in first-seen order, so letters A, B, A give [A, B].
     */
    private void initRecyclerList(ArrayList<CountryBean> countrys) {

        List<String> initSortList = new ArrayList<>();
        for (CountryBean countryBean : countrys) {
            if (!initSortList.contains(countryBean.letter)) {
                initSortList.add(countryBean.letter);
            }
        }

        // The full country list is passed on in server order.
        setRecyclerData(countrys);
    }

    private void setRecyclerData(List<CountryBean> countryList) {

        // The adapter and recycler are set up only once; a second load swaps the data and redraws
        // the whole list.
        if (countryAdapter == null) {
            countryAdapter = new CountryAdapter(this, countryList);
            countryAdapter.setCountryCode(countryCode);
            countryAdapter.setCountryName(countryName);
            countryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The position indexes the adapter's current data, which is the list last
                    // passed to the constructor or to setNewData.
                    CountryBean countryBean = countryAdapter.getData().get(position);
                    // A type 1 row is ignored by the tap handler, and the screen stays open.
                    if(countryBean.type == 1) return;

                    CountrySelectBean countrySelectBean = new CountrySelectBean();
                    countrySelectBean.name = countryBean.name;
                    countrySelectBean.code = countryBean.code;

                    // The choice leaves this screen only through the SELECT_COUNTRY event, because
                    // no activity result is set before finish.
                    EventUtil.post(UserEventCode.SELECT_COUNTRY, countrySelectBean);

                    finish();
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(countryAdapter);
        } else {
            countryAdapter.setNewData(countryList);
            countryAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFreshView() {
        // After the base refresh, the whole list is redrawn if it holds at least one entry; with
        // no adapter or an empty list nothing is redrawn.
        super.onFreshView();
        if (countryAdapter != null) {
            List<CountryBean> list = countryAdapter.getData();
            if (list != null && list.size() > 0) {
                for (CountryBean countryBean : list) {
                    TextUtils.isEmpty(countryBean.code);
                }
                countryAdapter.notifyDataSetChanged();
            }
        }
    }
}
