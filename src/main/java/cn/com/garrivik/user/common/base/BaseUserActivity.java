/*
 * Abstract activity base for the user module. Its lifecycle hooks only forward to the library
 * base. It reports the MINE string module, looks up strings by resource id, and leaves the view
 * refresh callback empty.
 */
package cn.com.garrivik.user.common.base;

import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.language.manager.OnViewUpdateListener;
import cn.yw.library.base.BaseActivity;

public abstract class BaseUserActivity extends BaseActivity implements OnViewUpdateListener {

    @Override
    protected void onCreateSetContentAfter() {
        super.onCreateSetContentAfter();
    }

    public StringModule setModule() {
        return StringModule.MINE;
    }

    public String getStrings(int id) {
        return getResources().getString(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFreshView() {

    }

}
