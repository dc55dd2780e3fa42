package cn.com.garrivik.app.common.base.activity;

import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.user.common.base.BaseUserFragment;

/**
 * Base of the app module's fragments: the user module's base fragment plus the string module
 * choice that the app's screens make.
 */
public abstract class BaseAppFragment extends BaseUserFragment {

    /**
     * Picks the MINE string module, as BaseAppActivity does; subclasses override it.
     */
    public StringModule setModule() {
        return StringModule.MINE;
    }
}
