/*
 * Events from SmartConfigHelper.start: each linked device, completion, timeout, or an error text.
 */
package cn.com.garrivik.smartconfig;

public interface SmartConfigListenser {
    void onLinked(SmartConfigModule module);
    void onCompleted();
    void onTimeOut();
    void onError(String err);
}
