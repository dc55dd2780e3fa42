/*
 * Abstract fragment base for the user module whose two lifecycle overrides only forward to the
 * library base.
 */
package cn.com.garrivik.user.common.base;

import cn.yw.library.base.BaseFragment;

public abstract class BaseUserFragment extends BaseFragment {

    @Override
    protected void onRootViewInitFinish() {
        super.onRootViewInitFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
