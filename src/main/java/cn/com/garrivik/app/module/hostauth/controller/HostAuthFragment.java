/*
 * Lists the current user's stored host credential entries. init loads them from DbHostPswHelper
 * and hands them to setRecyclerData, which sets up the adapter and list on the first call and only
 * swaps the data on later calls. recyclerView must already be set by findView when init runs,
 * because setRecyclerData uses it directly.
 */
package cn.com.garrivik.app.module.hostauth.controller;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppFragment;
import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.app.model.db.helper.DbHostPswHelper;
import cn.com.garrivik.app.module.hostauth.adapter.HostAuthAdapter;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.config.StringModule;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class HostAuthFragment extends BaseAppFragment {

    private HostAuthAdapter hostAuthAdapter;
    SwipeMenuRecyclerView recyclerView;

    @Override
    public StringModule setModule() {
        return StringModule.HOME;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_host_auth;
    }

    @Override
    protected void findView(View view) {
        // The list is looked up in the fragment view passed in: findView runs in onCreate, before
        // that view is in the activity's.
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void init() {
        refreshHostAuth();
    }

    private void refreshHostAuth() {
        // The database read is a direct synchronous call on the calling thread, and its result is
        // exactly what setRecyclerData shows.
        List<HostPswEntity> list = DbHostPswHelper.getInstance().loadAllForCurrentUser();
        setRecyclerData(list);
    }

    /**
     * 设置data
     */
    private void setRecyclerData(List<HostPswEntity> data) {
        // A null result leaves the list as it was; on the first load this means no adapter is
        // attached at all.
        if (data == null) {
            return;
        }
        // The adapter doubles as the first-load flag: it stays null until the first non-null list
        // arrives.
        if (null == hostAuthAdapter) {
            hostAuthAdapter = new HostAuthAdapter(data);
            //点击事件
            hostAuthAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // Fixed size tells RecyclerView that content changes do not change its own size, so it
            // can skip resizing itself on updates.
            recyclerView.setHasFixedSize(true);
            //创建Adapter，并指定数据集
            recyclerView.setAdapter(hostAuthAdapter);
        } else {
            //已有数据，只做更新操作
            hostAuthAdapter.setDatas(data);
            // A full refresh is used because the new list is not compared with the old one.
            hostAuthAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    @Override
    public void loadNetData() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
