package cn.com.garrivik.app.common.base.activity;

import cn.com.garrivik.user.common.base.BaseUserActivity;

/**
 * Base of the app module's screens. It plays the same part as the user module's base (string
 * module, getStrings, onFreshView), so it is that class under the app module's name.
 */
public abstract class BaseAppActivity extends BaseUserActivity {
}
