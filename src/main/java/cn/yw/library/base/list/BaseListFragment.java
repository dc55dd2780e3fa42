/*
 * Runs a paged list with pull-to-refresh inside a fragment, driving the same first load, refresh
 * and load-more cycle over a subclass's observables, parser and row binding. init binds the views
 * through rootView before loadNetData posts the first page. Every successful response goes through
 * setSingleRecyclerData, which builds the shared BaseListSingleAdapter once and refills it
 * afterwards. pageNum and enableLoadMore hold the paging state that refresh and load-more read and
 * update.
 */
package cn.yw.library.base.list;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.yw.library.base.BaseFragment;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.http.ProgressSubscriber;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yw.library.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class BaseListFragment<O, T> extends BaseFragment {

    protected SwipeRecyclerView recyclerView;
    protected SwipeRefreshLayout swipeLayout;
    protected BaseListSingleAdapter singleAdapter;
    private FrameLayout frameListContent;
    private View emptyView;
    //SwipeMenu点击事件
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 所有侧滑菜单项的点击统一交给onSwipeMenuClick处理
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int position = menuBridge.getPosition();
            onSwipeMenuClick(menuBridge, direction, adapterPosition, position);
        }
    };
    /**
     * A page shorter than this ends load-more after the first load; in loadMoreData only a page at
     * least this long keeps it open.
     */
    protected int pageSize = 10;
    /**
     * Advances after the first load and after each load-more. A refresh sets it back to 2.
     */
    protected int pageNum = 1;
    //是否支持加载更多,简单来说，不够一页将关闭该功能
    protected boolean enableLoadMore;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Overwrites the counter directly; the next successful first load or load-more adds one to it.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * The layout is fixed and final, so the ids init looks up always come from fragment_base_list.
     */
    @Override
    protected final int getContentViewLayoutID() {
        return R.layout.fragment_base_list;
    }

    /**
     * Loading placeholders target only the list frame, not the whole fragment; the frame is
     * assigned in init, so this returns null before then.
     */
    @Override
    protected View getLoadingTargetView() {
        return frameListContent;
    }

    /**
     * No arguments are read from the bundle.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Views are bound first, then the optional swipe menu and the hidden, full-size empty view,
     * then the refresh layout; initBaseListFinish comes last so subclass code sees every field
     * set.
     */
    @Override
    protected void init() {
        frameListContent = (FrameLayout) rootView.findViewById(R.id.frame_list_content);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        recyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recyclerView);
        SwipeMenuCreator swipeMenuCreator = getSwipeMenuCreator();
        if (swipeMenuCreator != null) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        }
        emptyView = getEmptyView();
        if (emptyView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameListContent.addView(emptyView, params);
            emptyView.setVisibility(View.GONE);
        }
        initSwipeLayout();
        initBaseListFinish();
    }

    /**
     * init() 之后的初始化完成回调，给一些控件添加监听事件请写在该方法里
     */
    protected abstract void initBaseListFinish();

    /**
     * A null FIRST observable returns early, leaving pull-to-refresh disabled; otherwise the
     * gesture is enabled and the first load is posted to rootView.
     */
    @Override
    public void loadNetData() {
        final Observable<O> observable = loadObservable(LoadDataType.FIRST);
        if (observable == null) {
            return;
        }
        swipeLayout.setEnabled(true);
        // 延后到视图处理完毕再开始首次加载
        rootView.post(new Runnable() {

            @Override
            public void run() {
                firstLoadList(observable);
            }
        });

    }

    /**
     * A null parsed list is treated as empty, which shows the empty view and ends load-more; with
     * pageSize 10, 9 rows end it and 10 keep it on. setSingleRecyclerData always leaves
     * singleAdapter set, which the following calls depend on.
     */
    protected void firstLoadList(Observable<O> observable) {
        restoreLayout();
        swipeLayout.setRefreshing(true);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<O>() {
            @Override
            protected void onSucceed(O o) {
                // The parser gets no load type here, so one implementation serves first load,
                // refresh and load-more alike.
                List<T> responseList = getResponseList(o);
                if (responseList == null) {
                    responseList = new ArrayList<>();
                }
                setSingleRecyclerData(responseList);
                if (responseList.size() < pageSize) {
                    singleAdapter.loadMoreEnd();
                    enableLoadMore = false;
                } else {
                    singleAdapter.setEnableLoadMore(true);
                    enableLoadMore = true;
                }
                pageNum++;
                swipeLayout.setRefreshing(false);
            }

            @Override
            protected void onFailed(int code, int errorCode, String errorDescription, Throwable exception) {
                // A failure stops the spinner and hands errorDescription to replace2ErrorLayout,
                // leaving pageNum unchanged.
                super.onFailed(code, errorCode, errorDescription, exception);
                swipeLayout.setRefreshing(false);
                replace2ErrorLayout(errorDescription);
            }
        });
    }

    /**
     * Starts the spinner disabled until loadNetData finds a FIRST observable; each pull calls
     * refreshList.
     */
    protected void initSwipeLayout() {
        swipeLayout.setColorSchemeResources(R.color.swipe_refresh_default_first_color, R.color.swipe_refresh_default_second_color, R.color.swipe_refresh_default_third_color, R.color.swipe_refresh_default_fourth_color);
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    /**
     * Load-more is paused during the refresh request if it was on, and resumed on success or
     * failure under the same enableLoadMore check, which this method never recomputes.
     */
    protected void refreshList() {
        final Observable<O> observable = loadObservable(LoadDataType.REFRESH);
        if (observable == null) {
            return;
        }
        if (enableLoadMore && singleAdapter != null) {
            singleAdapter.setEnableLoadMore(false);
        }
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<O>() {

            @Override
            protected void onSucceed(O o) {
                List<T> responseList = getResponseList(o);
                // A null response keeps the current rows. The refreshed first page replaces them,
                // so load-more goes on from page 2.
                if (responseList != null) {
                    setSingleRecyclerData(responseList);
                    pageNum = 2;
                }
                if (enableLoadMore && singleAdapter != null) {
                    singleAdapter.setEnableLoadMore(true);
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            protected void onFailed(int code, int errorCode, String errorDescription, Throwable exception) {
                // A failed refresh keeps the current rows and pageNum and shows no error layout.
                swipeLayout.setRefreshing(false);
                if (enableLoadMore && singleAdapter != null) {
                    singleAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    /**
     * Unlike the activity, the adapter is built only on the first call, with its header, footer,
     * listener and a fixed vertical LinearLayoutManager. Later calls hand it the new list through
     * setNewData. onListViewUpdate is not called. The empty view is shown for zero items and
     * hidden otherwise, but only when both the list and the view exist.
     */
    protected void setSingleRecyclerData(List<T> data) {
        if (data != null && emptyView != null) {
            if (data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        if (singleAdapter == null) {
            singleAdapter = new BaseListSingleAdapter(data);
            View headerView = getHeaderView();
            View footerView = getFooterView();
            if (headerView != null) {
                singleAdapter.addHeaderView(headerView);
            }
            if (footerView != null) {
                singleAdapter.addFooterView(footerView);
            }
            initAdapterFinish(singleAdapter);
            // Called only to test for null; a null MORE observable means no load-more listener is
            // attached.
            if (loadObservable(LoadDataType.MORE)!=null) {
                singleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadMoreData();
                    }
                }, recyclerView);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(singleAdapter);
        } else {
            singleAdapter.setNewData(data);
        }
    }

    /**
     * Refresh is disabled while the page request runs, so rows cannot be replaced during an
     * append; both callbacks enable it again.
     */
    protected void loadMoreData() {
        final Observable<O> observable = loadObservable(LoadDataType.MORE);
        if (observable == null) {
            return;
        }
        swipeLayout.setEnabled(false);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<O>() {

            @Override
            protected void onSucceed(O o) {
                // Appended rows keep load-more open only when the page was full, for example 10 of
                // pageSize 10; fewer or none end it. pageNum advances even for a null list. A null
                // response ends load-more without advancing pageNum.
                if (o != null && singleAdapter != null) {
                    List<T> responseList = getResponseList(o);
                    if (responseList != null) {
                        singleAdapter.addData(responseList);
                    }
                    if (responseList != null && responseList.size() >= pageSize && responseList.size() != 0) {
                        singleAdapter.loadMoreComplete();
                    } else {
                        enableLoadMore = false;
                        singleAdapter.loadMoreEnd();
                    }
                    pageNum++;
                } else if (singleAdapter != null) {
                    enableLoadMore = false;
                    singleAdapter.loadMoreEnd();
                }
                swipeLayout.setEnabled(true);
            }

            // loadMoreFail leaves pageNum and enableLoadMore as they were, so the next request
            // asks for the same page.
            @Override
            protected void onFailed(int code, int errorCode, String errorDescription, Throwable exception) {
                if (singleAdapter != null) {
                    singleAdapter.loadMoreFail();
                }
                swipeLayout.setEnabled(true);
            }
        });
    }

    /**
     * @param loadType 请求类型，大致有3类，第一次加载数据（FIRST），刷新数据（REFRESH），加载更多（MORE）
     * @Description 获取数据的api设置
     */
    protected abstract Observable<O> loadObservable(LoadDataType loadType);

    /**
     * @param requestObject 网络请求返回数据
     * @Description 具体的数据解析
     */
    protected abstract List<T> getResponseList(O requestObject);

    /**
     * item布局ID
     */
    protected abstract int getAdapterItemResId();

    /**
     * @Description adapter初始化完成后调用，加入一些监听器或其它方法
     */
    protected abstract void initAdapterFinish(BaseListSingleAdapter mAdapter);

    /**
     * ConvertView 回调
     * <p>
     * fullSpan 修改请在{@link #initAdapterFinish(BaseListSingleAdapter)} 中
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * 定义侧滑菜单样式，不需要可返回null，注意是null不是New SwipeMenuCreator()
     *
     * @Description 创建侧滑菜单创建者
     */
    protected abstract SwipeMenuCreator getSwipeMenuCreator();

    /**
     * 侧滑菜单的点击事件
     *
     * @Description 侧滑菜单点击事件
     */
    protected abstract void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int position);

    /**
     * {@link BaseListSingleAdapter} adapter RecyclerView的尾
     */
    protected abstract View getFooterView();

    /**
     * {@link BaseListSingleAdapter} adapter RecyclerView的头
     */
    protected abstract View getHeaderView();

    /**
     * RecyclerView为空时显示的View
     */
    protected abstract View getEmptyView();

    /**
     * An inner class, so it reads the item layout from getAdapterItemResId and passes row binding
     * to the fragment's convert. Unlike the activity's adapter it does not override getData.
     */
    public class BaseListSingleAdapter extends BaseSingleAdapter<T, BaseViewHolder> {

        public BaseListSingleAdapter(List<T> data) {
            super(getAdapterItemResId(), data);

        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            BaseListFragment.this.convert(helper, item);
        }

        @Override
        public void setData(List<T> newData) {
            // Same null-to-empty rule as BaseSingleAdapter; no change notification is sent.
            mData = newData == null ? new ArrayList<T>() : newData;
        }
    }

}
