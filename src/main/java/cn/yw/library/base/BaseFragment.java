/*
 * Abstract fragment counterpart of BaseActivity: it inflates its layout once in onCreate, runs the
 * same subclass hooks, and forwards every IBaseView method to an IBaseViewImpl helper. Data is
 * loaded through loadNetData in one of two ways. By default it loads on each resume; in lazy mode
 * it loads once per created view when the fragment becomes visible, tracked by bIsViewCreated and
 * bIsDataLoaded. HTTP requests are bound to the host activity's lifecycle subject, and EventBus
 * registration follows isEventBindHere as in the activity.
 */
package cn.yw.library.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.yw.library.base.view.IBaseView;
import cn.yw.library.base.view.IBaseViewImpl;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventBean;
import cn.yw.library.http.HttpHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseFragment extends Fragment implements IBaseView {
    protected String tag;
    protected View rootView;
    protected Context appContext;

    public View getRootView() {
        return rootView;
    }

    private IBaseView baseView;

    public IBaseView getBaseView() {
        return baseView;
    }

    public void setBaseView(IBaseView baseView) {
        this.baseView = baseView;
    }

    private View targetView;// 需要显示不正常结果页面以及加载loading数据的view
    private boolean lazyLoad;// 是否需要懒加载
    protected boolean bIsViewCreated;// 标志位，判定是否已调用onCreateView()
    protected boolean bIsDataLoaded;// 标志位，判定页面数据是否已经加载

    /**
     * 当前fragment需要执行懒加载的时候，调用此方法设置为true
     *
     * @param lazyLoad
     */
    public void setLazyLoad(boolean lazyLoad) {
        // Should be set before onCreateView runs, since that is where lazy mode marks the view as
        // created and may load.
        this.lazyLoad = lazyLoad;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        // getActivity must be non-null here, which holds once the fragment is attached.
        appContext = getActivity().getApplicationContext();
        baseView = new IBaseViewImpl(this);

        // Only zero is rejected here, whereas BaseActivity also rejects negative IDs.
        if (getContentViewLayoutID() == 0) {
            throw new IllegalArgumentException(
                    "You must return a right contentView layout resource Id");
        }
        // The root view is built here rather than in onCreateView, so the same instance is
        // returned each time the view is recreated. Views found in findView therefore stay valid
        // across onDestroyView.
        rootView = LayoutInflater.from(getContext()).inflate(getContentViewLayoutID(), null);

        // Runs before the arguments are read and before findView.
        onRootViewInitFinish();

        Bundle bundle = getArguments();
        if (bundle != null) {
            getBundleExtras(bundle);
        }
        findView(rootView);
        targetView = getLoadingTargetView();
        if (targetView != null) {// 只有当待填充view不为空的时候才可以替换状态和显示loading
            getBaseView().setReplaceView(targetView);
        }
        // Registered only when isEventBindHere is true; unRegisterEvent in onDestroy checks the
        // same flag.
        if (isEventBindHere()) {
            EventBus.getDefault().register(this);
        }
        init();
        setListener();
    }

    /**
     * rootView创建完成后调用，如需对rootView做处理可以重写这个方法
     */
    protected void onRootViewInitFinish() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-lazy fragment reloads on every resume when it has a target view; a lazy one loads
        // only from setUserVisibleHint or onCreateView.
        if (!lazyLoad && targetView != null) {// 非懒加载的fragment显示之后就加载数据
            loadNetData();
        }
    }

    /**
     * 懒加载时，在fragment对用户可见且view已创建时加载一次数据
     *
     * @param isVisibleToUser
     *            是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lazyLoad) {
            // Loads at most once per created view. bIsDataLoaded is set even when targetView is
            // null, so a null target turns loading off instead of leaving it to retry.
            if (isVisibleToUser && bIsViewCreated && !bIsDataLoaded) {
                if (targetView != null) {
                    loadNetData();
                }
                bIsDataLoaded = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (lazyLoad) {
            bIsViewCreated = true;
            // Covers a fragment that is already visible when its view is created: an earlier
            // setUserVisibleHint(true) did nothing because bIsViewCreated was still false then.
            if (getUserVisibleHint()) {// 界面已经可见，懒加载的数据在这里加载
                if (!bIsDataLoaded) {
                    if (targetView != null) {
                        loadNetData();
                    }
                    bIsDataLoaded = true;
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes the next view creation plus visibility load the data again.
        if (lazyLoad) {
            bIsViewCreated = false; // view销毁后，设置标志位状态为false
            bIsDataLoaded = false; // view销毁后需要重新加载数据
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration is tied to onDestroy, not onDestroyView, matching the registration in
        // onCreate.
        unRegisterEvent();
    }

    /**
     * 加载页面数据，targetView不为空时会自动调用
     */
    public abstract void loadNetData();

    /**
     * 返回需要填充布局的ID
     *
     * @return
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 在这里获取传入的Arguments, 注意：如果传过来的Arguments为空，不会执行这里。
     *
     * @param extras
     */
    protected abstract void getBundleExtras(Bundle extras);

    /**
     * 用于初始化控件
     */
    protected abstract void findView(View view);

    /**
     * 用来初始化变量和数据
     */
    protected abstract void init();

    /**
     * 用于设置控件监听器
     */
    protected abstract void setListener();

    /**
     * 返回需要状态显示的位置view
     *
     * @return 返回的view，可能为null
     */
    protected abstract View getLoadingTargetView();

    /**
     * 当返回true时，需要重写onEventMainThread方法
     *
     * @return
     */
    protected boolean isEventBindHere() {
        return false;
    }

    /**
     * 访问HttpHelper的类下的具体实现方法带上参数Observable即可，所在activity不是BaseActivity时返回null
     */
    public Subscriber sendHttpRequestAutoCancel(Observable observable, Subscriber subscriber) {
        // Requests are tied to the host activity's DESTROY emission rather than to this fragment's
        // lifecycle. For any other host, null is returned and the observable is not subscribed
        // here.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            return new HttpHelper().observable(observable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, baseActivity.lifecycleSubject).subscriber(subscriber);
        } else {
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(final EventBean bean) {
        onEventMainThread(bean);
    }

    /**
     * 在事件的响应方法中，子类自己去做处理，这里不做任何处理，
     *
     * @param event
     */
    protected void onEventMainThread(EventBean event) {
    }

    /**
     * 专用于解绑订阅的事件，用子类自行判断
     */
    protected void unRegisterEvent() {
        if (isEventBindHere() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 简单的跳转
     *
     * @param cls
     */
    protected void readyGo(Class<?> cls) {
        // getAppContext comes from baseView, so these navigation helpers need onCreate to have
        // run.
        Intent intent = new Intent(getAppContext(), cls);
        startActivity(intent);
    }

    /**
     * @param cls
     * @param bundle
     */
    public void readyGo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getAppContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * @param cls
     */
    protected void readyGoThenFinish(Class<?> cls) {
        Intent intent = new Intent(getAppContext(), cls);
        startActivity(intent);
        // Finishes the whole host activity, not only this fragment; when the host is a
        // BaseActivity, its finish also applies the exit transition.
        getActivity().finish();
    }

    /**
     * @param cls
     * @param bundle
     */
    protected void readyGoThenFinish(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getAppContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void setReplaceView(View targetView) {
        // These forward to baseView and require onCreate to have created it.
        baseView.setReplaceView(targetView);
    }

    @Override
    public void replace2LoadLayout(String errorMessage) {
        baseView.replace2LoadLayout(errorMessage);
    }

    @Override
    public void restoreLayout() {
        baseView.restoreLayout();
    }

    @Override
    public void replace2ErrorLayout(String errorMessage) {
        baseView.replace2ErrorLayout(errorMessage);
    }

    @Override
    public void netErrorRetryLoadData() {
        baseView.netErrorRetryLoadData();
    }

    @Override
    public Dialog showLoadingDialog(String longMessage) {
        return baseView.showLoadingDialog(longMessage);
    }

    @Override
    public void hideLoadingDialog() {
        baseView.hideLoadingDialog();
    }

    @Override
    public void setMsgLayout(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        baseView.setMsgLayout(viewGroup, layoutParams);
    }

    @Override
    public void showMsg(String msg, boolean isLargeTime) {
        baseView.showMsg(msg, isLargeTime);
    }

    @Override
    public void clearMsg() {
        baseView.clearMsg();
    }

    @Override
    public Context getAppContext() {
        return baseView.getAppContext();
    }

    @Override
    public void finishView() {
        baseView.finishView();
    }
}
