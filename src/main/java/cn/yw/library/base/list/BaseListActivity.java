/*
 * Runs a paged list screen with pull-to-refresh inside an activity. A subclass supplies one
 * request observable per load type, a parser that turns each response into rows, and row binding;
 * the base runs the first load, refresh and load-more against them. init binds the views and must
 * run before loadNetData, which turns refresh on and posts the first load. Each successful load
 * feeds setSingleRecyclerData, which creates or refills the shared BaseListSingleAdapter, while
 * pageNum and enableLoadMore carry the paging state from one request to the next. Refresh and
 * load-more each switch the other off while their own request is running.
 */
package cn.yw.library.base.list;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.yw.library.base.BaseActivity;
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

public abstract class BaseListActivity<O, T> extends BaseActivity {

    protected SwipeRecyclerView recyclerView;
    protected SwipeRefreshLayout swipeLayout;
    protected BaseListSingleAdapter singleAdapter;
    private FrameLayout frameListContent;
    private View emptyView;
    //SwipeMenu点击事件
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        // Registered in init only when getSwipeMenuCreator returns a creator, so with a null
        // creator onSwipeMenuClick is never called.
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
     * The length that decides whether more pages may follow. In firstLoadList a page shorter than
     * this ends load-more, and in loadMoreData only a page at least this long keeps it open.
     */
    protected int pageSize = 10;
    /**
     * Advances after each successful first load or load-more. With the default of 1, it holds 2
     * once the first page has arrived, and again after a refresh.
     */
    protected int pageNum = 1;
    //是否支持加载更多,简单来说，不够一页将关闭该功能
    protected boolean enableLoadMore;

    /**
     * Only later response checks read the new value; no request is sent again.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Overwrites the counter directly. The next successful first load or load-more still adds one
     * to whatever value is set here.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * A custom layout replaces the default entirely, so it must still contain swipeLayout and
     * recyclerView, plus frame_list_content when an empty view is used, because init looks up and
     * uses each of them.
     */
    @Override
    protected final int getContentViewLayoutID() {
        int customContentViewLayoutID = getCustomContentViewLayoutID();
        return customContentViewLayoutID == -1 ? R.layout.activity_base_list : customContentViewLayoutID;
    }

    /**
     * 如果要在BaseListActivity的基础上自定义xml,则返回自定义的xml布局的layout文件id，不自定义则返回默认的-1
     */
    public int getCustomContentViewLayoutID() {
        // -1 is the value getContentViewLayoutID checks for to fall back to activity_base_list.
        return -1;
    }

    /**
     * Hands BaseActivity the whole content view as the target for its loading layout; final, so
     * subclasses cannot narrow it.
     */
    @Override
    protected final View getLoadingTargetView() {
        return getContentView();
    }

    /**
     * Order matters: views are bound first, then the optional swipe menu and empty view, then the
     * refresh layout, and initBaseListFinish last so subclass code sees every field already set.
     */
    @Override
    protected final void init() {
        frameListContent = (FrameLayout) findViewById(R.id.frame_list_content);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        SwipeMenuCreator swipeMenuCreator = getSwipeMenuCreator();
        if (swipeMenuCreator != null) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        }
        emptyView = getEmptyView();
        if (emptyView != null) {
            // The empty view fills the frame and starts hidden; setSingleRecyclerData shows it
            // only when a list with zero items arrives.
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
     * A null FIRST observable means no request is made, and the method returns before enabling
     * pull-to-refresh, so the gesture stays off as initSwipeLayout left it.
     */
    @Override
    public void loadNetData() {
        final Observable<O> observable = loadObservable(LoadDataType.FIRST);
        if (observable == null) {
            return;
        }
        swipeLayout.setEnabled(true);
        // 延后到视图处理完毕再开始首次加载
        getWrapContentView().post(new Runnable() {

            @Override
            public void run() {
                firstLoadList(observable);
            }
        });

    }

    /**
     * On success a null list counts as empty, which shows the empty view and ends load-more. For
     * example, with pageSize 10, 7 rows end it and 10 rows keep it on. In this class
     * setSingleRecyclerData always leaves singleAdapter non-null, and the calls after it depend on
     * that.
     */
    protected void firstLoadList(Observable<O> observable) {
        restoreLayout();
        swipeLayout.setRefreshing(true);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<O>() {
            @Override
            protected void onSucceed(O o) {
                List<T> responseList = getResponseList(o, LoadDataType.FIRST);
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
                // Counted even when the page was short or empty.
                pageNum++;
                swipeLayout.setRefreshing(false);
            }

            // A failed first load stops the spinner and passes errorDescription to
            // replace2ErrorLayout; pageNum and the rows stay as they were.
            @Override
            protected void onFailed(int code, int errorCode, String errorDescription, Throwable exception) {
                super.onFailed(code, errorCode, errorDescription, exception);
                swipeLayout.setRefreshing(false);
                replace2ErrorLayout(errorDescription);
            }
        });
    }

    /**
     * Styles the spinner and starts it disabled; loadNetData turns it on only once a FIRST
     * observable exists. Each pull calls refreshList.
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
     * While the request runs, load-more is paused if it was on, so the adapter cannot start a page
     * request in the middle of a refresh. Success and failure both turn it back on under the same
     * enableLoadMore check.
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
                List<T> responseList = getResponseList(o, LoadDataType.REFRESH);
                // The refreshed first page replaces the rows, so load-more goes on from page 2. A
                // null response keeps the current rows and pageNum.
                if (responseList != null) {
                    setSingleRecyclerData(responseList);
                    pageNum = 2;
                }
                // enableLoadMore is not recomputed from the size of the refreshed list, so the
                // load-more state from before the refresh carries over.
                if (enableLoadMore && singleAdapter != null) {
                    singleAdapter.setEnableLoadMore(true);
                }
                swipeLayout.setRefreshing(false);
            }

            // A failed refresh keeps the current rows and pageNum and, unlike firstLoadList, shows
            // no error layout.
            @Override
            protected void onFailed(int code, int errorCode, String errorDescription, Throwable exception) {
                swipeLayout.setRefreshing(false);
                if (enableLoadMore && singleAdapter != null) {
                    singleAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    /**
     * The empty view follows the list only when both exist: zero items shows it, and any item
     * hides it. With isRecyclerCache true an existing adapter just receives the new list.
     * Otherwise a new adapter is built on every call, and its header, footer, initAdapterFinish,
     * load-more listener and layout manager are all wired again. onListViewUpdate runs after
     * either path.
     */
    protected void setSingleRecyclerData(List<T> data) {
        if (data != null && emptyView != null) {
            if (data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        if (isRecyclerCache() && singleAdapter != null) {
            singleAdapter.setNewData(data);
            singleAdapter.notifyDataSetChanged();
        } else {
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
            // loadObservable is called here only to test for null and its result is discarded; a
            // null result means no load-more listener is set, so the list never asks for another
            // page.
            if (loadObservable(LoadDataType.MORE) != null) {
                singleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadMoreData();
                    }
                }, recyclerView);
            }
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // An override of getLayoutManager may return null, in which case a vertical
            // LinearLayoutManager is used.
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(getAppContext());
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(singleAdapter);
        }
        onListViewUpdate();
    }

    /**
     * 已经给出线性布局，如果想定义其他布局方式，重写此方法就可以
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getAppContext());
    }

    /**
     * Pull-to-refresh is disabled while the request runs, so a refresh cannot replace the rows
     * while a page is being appended; both callbacks enable it again.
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
                // Rows are appended, and load-more stays open only after a full page. With
                // pageSize 10, a page of 10 rows calls loadMoreComplete, while 6 rows or a null
                // list call loadMoreEnd. pageNum advances in both cases. A null response ends
                // load-more without advancing pageNum.
                if (o != null && singleAdapter != null) {
                    List<T> responseList = getResponseList(o, LoadDataType.MORE);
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

            // loadMoreFail leaves enableLoadMore and pageNum unchanged, so the next load-more
            // request asks for the same page again.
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
     * @param loadType      FIRST:加载第一页；REFRESH:刷新；MORE:加载更多
     * @Description 具体的数据解析
     */
    protected abstract List<T> getResponseList(O requestObject, LoadDataType loadType);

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
     * {@link BaseListActivity.BaseListSingleAdapter} adapter RecyclerView的尾
     */
    protected View getFooterView() {
        return null;
    }

    /**
     * {@link BaseListActivity.BaseListSingleAdapter} adapter RecyclerView的头
     */
    protected View getHeaderView() {
        return null;
    }

    /**
     * RecyclerView为空时显示的View
     */
    protected View getEmptyView() {
        return null;
    }

    /**
     * index counts data rows only, not header positions, and an index outside the list throws from
     * List.remove. singleAdapter must already exist, which means after the first load. The whole
     * list is redrawn, not just one row.
     */
    protected void removeDateAtIndex(int index) {
        singleAdapter.getData().remove(index);
        singleAdapter.notifyDataSetChanged();
    }

    /**
     * 首次加载或刷新后列表数据设置完成的回调，更新View；注意：返回的数据可为空
     */
    protected void onListViewUpdate() {

    }


    /**
     * default true
     */
    protected boolean isRecyclerCache() {
        // Returning false makes every setSingleRecyclerData call build and attach a new adapter.
        return true;
    }

    /**
     * An inner class, so it takes its item layout from getAdapterItemResId and forwards row
     * binding to the activity's convert. getData returns mData itself, which removeDateAtIndex
     * edits in place.
     */
    public class BaseListSingleAdapter extends BaseSingleAdapter<T, BaseViewHolder> {

        public BaseListSingleAdapter(List<T> data) {
            super(getAdapterItemResId(), data);

        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            BaseListActivity.this.convert(helper, item);
        }

        @Override
        public void setData(List<T> newData) {
            // Same null-to-empty rule as BaseSingleAdapter; mData is swapped without notifying the
            // view.
            mData = newData == null ? new ArrayList<T>() : newData;
        }

        @Override
        public List<T> getData() {
            return mData;
        }
    }

}
