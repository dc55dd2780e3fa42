/*
 * Abstract base screen that builds the window layout, runs a fixed sequence of subclass hooks
 * during creation, and publishes each lifecycle step to a subject that HTTP requests can bind to.
 * onCreate inflates the subclass layout and wraps it in a RelativeLayout, with an optional
 * gradient status-bar strip and toolbar above it. It then hands the wrapper and the loading target
 * view to an IBaseView helper, and every status, dialog and message method here forwards to that
 * helper. Subclasses supply the layout ID, extras handling, view lookup, init, listeners and
 * loadNetData, which onResume calls automatically when a loading target exists. Touch dispatch
 * hides the soft keyboard when a tap lands outside the focused EditText, and the enter and exit
 * animations are picked from TransitionMode.
 */
package cn.yw.library.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import cn.yw.library.base.view.IBaseView;
import cn.yw.library.base.view.IBaseViewImpl;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventBean;
import cn.yw.library.http.HttpHelper;

import com.yw.library.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public abstract class BaseActivity extends SwipeBackActivity implements IBaseView {
    /**
     * Receives CREATE, START, RESUME, PAUSE, STOP and DESTROY from the matching callbacks, each
     * sent before the super call. sendHttpRequestAutoCancel here and in BaseFragment passes it to
     * HttpHelper with DESTROY as the binding event. As a PublishSubject it gives subscribers only
     * the events emitted after they subscribe.
     */
    public final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    protected String tag;

    protected Context appContext;

    protected Toolbar toolbar;
    protected View statusBar;
    protected View contentView;
    /**
     * The RelativeLayout root actually passed to setContentView. It is set in
     * initLayoutContentView and later used as the container for the message layout.
     */
    private ViewGroup wrapContentView;

    public View getContentView() {
        return contentView;
    }

    public ViewGroup getWrapContentView() {
        return wrapContentView;
    }

    /**
     * Helper that every IBaseView method of this class forwards to. It is created in onCreate, so
     * those methods work only after onCreate, and setBaseView can swap it.
     */
    private IBaseView baseView;

    /**
     * 在oncreate，setContentView之前需要做的操作
     */
    protected void onCreateSetContentBefore() {
    }


    /**
     * Set from getLoadingTargetView in onCreate; whether it is non-null decides if onResume loads
     * data automatically.
     */
    private View targetView;// 需要显示不正常结果页面以及加载loading数据的view

    public IBaseView getBaseView() {
        return baseView;
    }

    public void setBaseView(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is chosen at the very start of creation, from
        // getStartOverridePendingTransitionMode.
        handleStartTransition();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        appContext = getApplicationContext();
        baseView = new IBaseViewImpl(this);
        // Registration happens only when isEventBindHere returns true, and unRegisterEvent checks
        // the same flag, so an override should return the same value every time.
        if (isEventBindHere()) {
            EventBus.getDefault().register(this);
        }

        // getBundleExtras is skipped entirely when the launching Intent carries no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getBundleExtras(bundle);
        }

        // A zero or negative layout ID stops creation before any view is built.
        if (getContentViewLayoutID() <= 0) {
            throw new IllegalArgumentException(
                    "You must return a right contentView layout resource Id");
        }
        // Inflated with a null parent, so the layout params of the XML root are not kept;
        // initLayoutContentView supplies MATCH_PARENT params instead.
        contentView = this.getLayoutInflater().inflate(
                getContentViewLayoutID(), null);
        // The hook order is fixed: onCreateSetContentBefore runs before setContentView (which
        // happens inside initLayoutContentView), onCreateSetContentAfter runs after it, and
        // findView runs last on the inflated content. By then toolbar and statusBar already exist.
        onCreateSetContentBefore();
        initLayoutContentView(contentView);
        onCreateSetContentAfter();
        findView(contentView);

        // The message overlay is pushed below the status bar and, when present, the toolbar's
        // minimum height; e.g. a 63px status bar and a 147px toolbar minimum give a 210px top
        // margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (toolbar != null) {
            toolbar.getHeight();
            layoutParams.setMargins(0, toolbar.getMinimumHeight() + getStatusHeight(this), 0, 0);// 设置浮层顶部的间距
        } else {
            layoutParams.setMargins(0, getStatusHeight(this), 0, 0);// 设置浮层顶部的间距
        }
        getBaseView().setMsgLayout(wrapContentView, layoutParams);


        // Subclasses can return another color from getContentBgColor; only a positive value is
        // applied.
        int contentBgColor = getContentBgColor();
        if (contentBgColor > 0) {
            setContentBackgroundColor(contentBgColor);
        }
        targetView = getLoadingTargetView();
        if (targetView != null) {// 只有当待填充view不为空的时候才可以替换状态和显示loading
            getBaseView().setReplaceView(targetView);
        }
        // init and setListener run last, after views are found and the status helper knows its
        // target view.
        init();
        setListener();
    }

    /**
     *  等比例 dp 转换为 px
     *
     * @param context
     * @param dpValue 当前dp值
     * @return 对应像素px
     */
    public static int dp2px(Context context, float dpValue) {
        // Scales by the display density of the given context, and the float result is truncated:
        // 1.5dp at density 2.0 gives 3px, while 1.4dp gives 2px (2.8 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取设置 根布局 背景颜色
     * @return
     */
    protected int getContentBgColor() {
        return  getResources().getColor(R.color.main_gray_bg);
    }

    /**
     * 将contentview嵌套在RelativeLayout中，需要时在其上方加入状态栏和toolbar
     *
     * @param contentView
     */
    private void initLayoutContentView(View contentView) {
        // The wrapper is created on both branches, so wrapContentView is set whenever onCreate
        // gets past this call.
        RelativeLayout rlGroup = new RelativeLayout(this);
        wrapContentView = rlGroup;
        boolean handleStatusBar = handleStatusBar();
        boolean handleTitleBar = handleTitleBar();
        // When either bar is wanted, status bar, toolbar and content are stacked with BELOW rules;
        // otherwise the content fills the wrapper alone.
        if (handleStatusBar || handleTitleBar) {
            if (handleStatusBar) {
                // 透明状态栏
                getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // Together with FLAG_TRANSLUCENT_STATUS, this view of exactly status-bar height
                // fills the area under the system status bar with the gradient drawable.
                statusBar = new View(this);
                statusBar.setBackgroundResource(R.drawable.toolbar_gradient_shape);
                // A fixed ID is needed so that the toolbar and the content can be placed BELOW it.
                statusBar.setId(R.id.id_status_bar);
                RelativeLayout.LayoutParams statusBarLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusHeight(this)
                );
                rlGroup.addView(statusBar, statusBarLayoutParams);
            }
            if (handleTitleBar) {
                // Inflated from layout_toolbar with no parent; the ID it carries from that layout
                // is what the content's BELOW rule refers to.
                toolbar = (Toolbar) (this.getLayoutInflater().inflate(R.layout.layout_toolbar, null));
                //加入toolbar
                RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (statusBar != null) {
                    toolbarLayoutParams.addRule(RelativeLayout.BELOW, statusBar.getId());
                }
                rlGroup.addView(toolbar, toolbarLayoutParams);
            }
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Content goes below the toolbar when there is one, otherwise below the status bar.
            // Because the toolbar itself sits below the status bar, the content ends up under
            // both.
            if (toolbar != null) {
                relativeLayoutParams.addRule(RelativeLayout.BELOW, toolbar.getId());
            } else if (statusBar != null) {
                relativeLayoutParams.addRule(RelativeLayout.BELOW, statusBar.getId());
            }
            rlGroup.addView(contentView, relativeLayoutParams);
            setContentView(rlGroup);
        } else {
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlGroup.addView(contentView, relativeLayoutParams);
            setContentView(rlGroup);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    protected static int getStatusHeight(Context context) {
        // Reads the platform's status_bar_height dimension from system resources rather than this
        // app's resources or the getResources override below.
        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * 在oncreate，setContentView之后需要做的操作
     */
    protected void onCreateSetContentAfter(){
    }

    /**
     * 是否处理statebar，默认都需要
     *
     * @return
     */
    protected boolean handleStatusBar() {
        return true;
    }

    /**
     * 是否处理titlebar，默认都需要
     *
     * @return
     */
    protected boolean handleTitleBar() {
        return true;
    }

    /**
     * 设置根view背景色
     *
     * @param color
     */
    protected void setContentBackgroundColor(int color) {
        // Both a missing content view and a non-positive color make this call do nothing.
        if (contentView != null && color > 0) {
            try {
                contentView.setBackgroundColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.START);
        super.onStart();
    }

    @Override
    protected void onResume() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        super.onResume();
        // Runs on every resume, not just once, so coming back to this screen reloads its data
        // unless needAutoLoadNetData is overridden to return false.
        if (targetView != null && needAutoLoadNetData()) {//当view为空的时候默认不会执行加载数据
            loadNetData();
        }
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // DESTROY is published before EventBus unregistration and super.onDestroy, so subscribers
        // of the subject see it before the activity tears down.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        unRegisterEvent();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish, taken from endTransitionMode.
        handleEndTransition();
    }

    /**
     * 加载页面数据，targetView不为空时在onResume中会自动调用
     */
    public abstract void loadNetData();

    /**
     * 当前界面是否需要在onResume时自动loadNetData，返回false的时候需手动调用loadNetData()。
     *
     * @return
     */
    protected boolean needAutoLoadNetData() {
        return true;
    }

    /**
     * 返回需要填充布局的ID
     *
     * @return
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 当返回true时，需要重写onEventMainThread方法
     *
     * @return
     */
    protected boolean isEventBindHere() {
        return false;
    }

    /**
     * 在这里获取传入的Extras, 注意：如果传过来的Extras为空，不会执行这里。
     *
     * @param extras
     */
    protected abstract void getBundleExtras(Bundle extras);

    /**
     * 用于初始化控件
     *
     * @param view
     */
    protected abstract void findView(View view);

    /**
     * 用于初始化变量和数据
     */
    protected abstract void init();

    /**
     * 用于设置控件监听器
     */
    protected abstract void setListener();

    /**
     * 返回需要状态显示的位置view，
     *
     * @return 返回的view，可能为null
     */
    protected abstract View getLoadingTargetView();

    /**
     * 访问HttpHelper的类下的具体实现方法带上参数Observable即可
     *
     * @param observable
     * @param subscriber
     */
    public Subscriber sendHttpRequestAutoCancel(Observable observable, Subscriber subscriber) {
        // Builds an HttpHelper chain bound to lifecycleSubject with DESTROY as the trigger event,
        // and returns whatever subscriber(subscriber) yields.
        return new HttpHelper().observable(observable).bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject).subscriber(subscriber);
    }

    /**
     * Runs on the main thread and only while this activity is registered, that is when
     * isEventBindHere is true. It is final, so subclasses react by overriding onEventMainThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(final EventBean event) {
        onEventMainThread(event);
    }

    /**
     * 在事件的响应方法中，子类自己去做处理
     *
     * @param event
     */
    protected void onEventMainThread(EventBean event) {
    }

    /**
     * 专用于解绑订阅的事件，用子类自行判断
     */
    protected void unRegisterEvent() {
        // The isRegistered check avoids unregistering a subscriber that is not registered, for
        // example when this method is called more than once.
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
        // The Intent is built on the application context but started through this activity.
        Intent intent = new Intent(getApplicationContext(), cls);
        this.startActivity(intent);
    }

    /**
     * @param cls
     * @param bundle
     */
    public void readyGo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getApplicationContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }

    /**
     * @param cls
     */
    protected void readyGoThenFinish(Class<?> cls) {
        Intent intent = new Intent(getApplicationContext(), cls);
        this.startActivity(intent);
        // This goes through the overridden finish, so the end transition is applied as well.
        this.finish();
    }

    /**
     * @param cls
     * @param bundle
     */
    protected void readyGoThenFinish(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getApplicationContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public Resources getResources() {
        // Each call resets the Resources to a default Configuration (font scale 1.0 among other
        // fields), so the system font-size setting does not scale this activity's text. The update
        // is repeated on every call.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (autoHideKeyBoard() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View view = getCurrentFocus();
            //触摸位置在view之外 && 当前view是EditText
            if (isShouldHideKeyboard(view, ev)) {
                //隐藏键盘
                View edittext = getWindow().peekDecorView();
                // The decor view's window token identifies this window to InputMethodManager;
                // peekDecorView returns null when no decor view exists yet.
                if (edittext != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否启用触摸屏幕时自动隐藏键盘
     *
     * @return
     */
    protected boolean autoHideKeyBoard() {
        return true;
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Any focus other than an EditText, including no focus at all, leaves the keyboard as it
        // is.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            //获取当前view在窗口中的位置
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();//当前view位置的坐标系
            // The bounds are exclusive. With the field at left 100, top 200, 300 wide and 50 high,
            // a tap at (250, 225) keeps the keyboard, while (250, 200) on the top edge or (50,
            // 220) to the left hides it.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);//在当前view的位置之外
        }
        return false;
    }

    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE, NONE
    }

    /**
     * Exit animation used by finish; RIGHT by default and changeable per instance with
     * setEndTransitionMode.
     */
    private TransitionMode endTransitionMode = TransitionMode.RIGHT;

    protected void setEndTransitionMode(TransitionMode mode) {
        endTransitionMode = mode;
    }

    /**
     * Override to change the enter animation; returning null or NONE skips
     * overridePendingTransition.
     */
    protected TransitionMode getStartOverridePendingTransitionMode(){
        return TransitionMode.RIGHT;
    }

    private void handleStartTransition(){
        TransitionMode mode = getStartOverridePendingTransitionMode();
        if (mode == null || mode == TransitionMode.NONE) {
            return;
        }
        switch (mode) {
            case LEFT:
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case RIGHT:
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case TOP:
                overridePendingTransition(R.anim.top_in, R.anim.top_out);
                break;
            case BOTTOM:
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                break;
            case SCALE:
                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;
            case FADE:
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    private void handleEndTransition() {
        if (endTransitionMode == null || endTransitionMode == TransitionMode.NONE) {
            return;
        }
        // LEFT and RIGHT use the opposite resource pairs from handleStartTransition: a RIGHT start
        // uses right_in/left_out, while a RIGHT end uses left_in/right_out. TOP, BOTTOM, SCALE and
        // FADE use the same pair in both methods.
        switch (endTransitionMode) {
            case LEFT:
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case RIGHT:
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case TOP:
                overridePendingTransition(R.anim.top_in, R.anim.top_out);
                break;
            case BOTTOM:
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                break;
            case SCALE:
                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;
            case FADE:
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }


    @Override
    public void setReplaceView(View targetView) {
        // This and the IBaseView methods below forward to baseView, so they require onCreate to
        // have created it.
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
