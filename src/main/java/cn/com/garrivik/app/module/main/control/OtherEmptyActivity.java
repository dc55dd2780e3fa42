/*
 * Placeholder screen for features that have nothing more to offer. It sets the toolbar title and
 * makes the empty-state layout visible.
 */
package cn.com.garrivik.app.module.main.control;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.config.StringModule;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;

/**
 * 无更多功能页面
 */
public class OtherEmptyActivity extends BaseAppActivity{

    public static final String TAG = "OtherEmptyActivity";

    @Override
    public StringModule setModule() {
        return StringModule.HOME;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_activity_empty;
    }

    RelativeLayout rlEmpty;
    @Override
    protected void findView(View rootView) {
        // init makes this view visible, so it depends on findView having run first.
        rlEmpty = (RelativeLayout)rootView.findViewById(R.id.rl_empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        LogUtil.d("init");
        // The title text means "no more features for now".
        ToolBarUtil.setToolBarAttrs(this,toolbar, "暂无更多功能", 1);
        rlEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected boolean isEventBindHere() {
        // Returns true while onEventMainThread below is empty, so any event that reaches this
        // screen is ignored.
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume:");

    }

}
