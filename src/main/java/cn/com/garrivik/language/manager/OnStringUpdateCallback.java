/*
 * Passed from StringManager.update to UpdateManager to report the end of an update.
 */
package cn.com.garrivik.language.manager;

public interface OnStringUpdateCallback {

    /**
     * 更新完成或更新失败执行
     */
    void onFinish();

    /**
     * 更新失败执行
     */
    void onError(String error);
}
