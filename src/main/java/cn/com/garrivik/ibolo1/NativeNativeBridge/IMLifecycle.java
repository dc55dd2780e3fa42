/*
 * Reports IM connection state to JavaScript. Each send method wraps one of the three status
 * constants in an IMLifecycleMessage, turns it into JSON with GsonUtil, and emits it on the
 * IMMessageEvent channel through IMMessageManager.sharedInstance.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.yw.library.utils.GsonUtil;

public class IMLifecycle {
    public static String im_lifecycle_messageKey = "im_lifecycle_messageKey";
    public static String im_lifecycle_status_connected = "im_lifecycle_status_connected";
    public static String im_lifecycle_status_connecting = "im_lifecycle_status_connecting";
    public static String im_lifecycle_status_disconnected = "im_lifecycle_status_disconnected";

    /**
     * Payload whose fixed msgKey marks it as a lifecycle update among other messages on the same
     * event. Because it is a non-static inner class, it can only be built from an IMLifecycle
     * instance.
     */
    public class IMLifecycleMessage {
        public String msgKey = IMLifecycle.im_lifecycle_messageKey;
        public String status;

        public IMLifecycleMessage(String s) {
            status = s;
        }
    }

    public void sendDisconnectMessage() {
        IMLifecycleMessage message = new IMLifecycleMessage(im_lifecycle_status_disconnected);
        String messageString = GsonUtil.toJson(message);
        // sharedInstance is only set between host resume and host destroy, so a call outside that
        // window reaches a null reference.
        IMMessageManager.sharedInstance.sendMessageToJs(messageString);
    }

    public void sendConnectingMessage() {
        IMLifecycleMessage message = new IMLifecycleMessage(im_lifecycle_status_connecting);
        String messageString = GsonUtil.toJson(message);
        IMMessageManager.sharedInstance.sendMessageToJs(messageString);
    }

    public void sendConnectedMessage() {
        IMLifecycleMessage message = new IMLifecycleMessage(im_lifecycle_status_connected);
        String messageString = GsonUtil.toJson(message);
        IMMessageManager.sharedInstance.sendMessageToJs(messageString);
    }
}
