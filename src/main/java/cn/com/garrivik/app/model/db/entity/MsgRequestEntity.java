/*
 * Carries one stored request message as twelve fields, each with a getter and a setter that store
 * or return the value unchanged. No value is checked, so null or empty text passes through as it
 * was given.
 */
package cn.com.garrivik.app.model.db.entity;

/**
 * A request message of the current user (table msg_request).
 * owner_id is the id of the user the message was received for; data holds the message body
 * as received. _id is a boxed Long, null until the row is inserted.
 */
public class MsgRequestEntity {

    /**
     * Private, unlike every other field, so outside code reads or sets the row id only through
     * get_id and set_id.
     */
    private Long _id;
    /**
     * Public fields and setters share the same storage; a direct assignment equals a setter call.
     */
    public String event;
    public String type;
    public String from;
    public String to;
    public String level;
    /**
     * Boxed, so the timestamp may be absent; unboxing a null getTimestamp() into a long throws
     * NullPointerException.
     */
    public Long timestamp;
    public String data;
    public String owner_id;
    public String operable;
    /**
     * Primitive, so a new entity is unread (false) by default and cannot be null.
     */
    public boolean isRead;
    public String msgid;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getOperable() {
        return operable;
    }

    public void setOperable(String operable) {
        this.operable = operable;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

}
