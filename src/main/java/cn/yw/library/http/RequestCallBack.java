/*
 * Callback pair with the same shapes as ProgressSubscriber's onSucceed and onFailed.
 */
package cn.yw.library.http;

public interface RequestCallBack <T>{
    void onSucceed(T data);
    void onFailed(int httpCode,int retCode,String msg,Throwable e);
}
