package cn.com.garrivik.push.model;

/**
 * One received push as it travels inside the app: JSON under Constant.EXT_MESSAGE. The type tells
 * VendorPushManager which JS event carries the data.
 */
public class PushMessage {
    public enum MESSAGE_TYPE {
        MESSAGE,
        NOTIFICATION,
        NOTIFICATION_CLICK
    }

    private String title;
    private String description;
    private String data;
    private MESSAGE_TYPE messageType;

    public PushMessage(String title, String description, String data, MESSAGE_TYPE messageType) {
        this.title = title;
        this.description = description;
        this.data = data;
        this.messageType = messageType;
    }

    public String getData() {
        return data;
    }

    public MESSAGE_TYPE getMessageType() {
        return messageType;
    }
}
