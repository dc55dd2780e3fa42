/*
 * Called for every listener registered with StringManager when views must refresh.
 */
package cn.com.garrivik.language.manager;

public interface OnViewUpdateListener {
    void onFreshView();
}
