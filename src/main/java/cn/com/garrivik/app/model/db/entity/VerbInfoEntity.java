/*
 * Carries one stored websocket message as fourteen fields, each with a getter and setter that pass
 * the value through unchanged. Text fields start as null, the four long fields as 0 and isRead as
 * false; only _id is boxed and so can be null.
 */
package cn.com.garrivik.app.model.db.entity;

/**
 * A message received over the websocket (table verb_info); isRead marks it as seen.
 */
public class VerbInfoEntity {

    /**
     * Private, unlike the other fields, so the row id is reached only through get_id and set_id.
     */
    private Long _id;
    public String type;
    public String obj;
    public String event;
    public String to;
    /**
     * Primitive long, so an unset time reads 0 and cannot be told apart from a real 0.
     */
    public long time;
    public String ws_client_id;
    public boolean isRead;
    /**
     * Kept apart from time; neither setter derives one value from the other.
     */
    public long saveTime;
    public String msgIp;
    public String msgMac;
    /**
     * msgType and msgStatus are plain numbers here; any long is accepted, with no range check.
     */
    public long msgType;
    public long msgStatus;
    public String msgInfo;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWs_client_id() {
        return ws_client_id;
    }

    public void setWs_client_id(String ws_client_id) {
        this.ws_client_id = ws_client_id;
    }

    /**
     * Returns false for a message never marked, since the field is primitive.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getMsgIp() {
        return msgIp;
    }

    public void setMsgIp(String msgIp) {
        this.msgIp = msgIp;
    }

    public String getMsgMac() {
        return msgMac;
    }

    public void setMsgMac(String msgMac) {
        this.msgMac = msgMac;
    }

    public long getMsgType() {
        return msgType;
    }

    public void setMsgType(long msgType) {
        this.msgType = msgType;
    }

    public long getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(long msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

}
