/*
 * Mutable event payload: an integer code, any object and optional text.
 */
package cn.yw.library.event;

/**
 * 描述：EventBus 事件
 */
public class EventBean {
    public int eventCode;
    public Object obj;
    public String desc;

    /**
     * Leaves desc null, which toString prints as 'null'.
     */
    public EventBean(int eventCode, Object obj) {
        this.eventCode = eventCode;
        this.obj = obj;
    }

    public EventBean(int eventCode, Object obj, String desc) {
        this.eventCode = eventCode;
        this.obj = obj;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "EventBean{eventCode=" + eventCode + ", obj=" + obj + ", desc='" + desc + "'}";
    }
}
