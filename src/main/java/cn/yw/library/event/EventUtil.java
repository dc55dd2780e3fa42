/*
 * Static wrappers around the default EventBus: posts wrap a code and payload, plus a description
 * for sticky posts, in an EventBean, and register or unregister skip null targets.
 */
package cn.yw.library.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：Eventbus事件分发工具类
 */
public class EventUtil {

    public static void post(int code, Object msg) {
        EventBus.getDefault().post(new EventBean(code, msg));
    }

    /**
     * The target is unregistered before posting, so it does not receive this event itself.
     */
    public static void postUnRegister(int code, Object msg, Object target) {
        if (target != null && EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault().unregister(target);
        }
        post(code, msg);
    }

    public static void postSticky(int code, Object msg, String desc) {
        EventBus.getDefault().postSticky(new EventBean(code, msg, desc));
    }

    public static void register(Object target) {
        if (target != null) {
            EventBus.getDefault().register(target);
        }
    }

    public static void unregister(Object target) {
        // Null targets and targets that are not registered are both ignored.
        if (target != null && EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault().unregister(target);
        }
    }
}
