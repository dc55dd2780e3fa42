/*
 * Generic result channel: an error message string, or a typed value.
 */
package cn.com.garrivik.user.module.control.inter.callback;

public interface IRequestCallBack<T>{
    void onError(String error);
    void onSuccess(T t);
}
