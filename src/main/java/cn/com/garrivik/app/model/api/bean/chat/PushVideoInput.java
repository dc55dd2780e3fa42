/*
 * Holds five strings (type, meetingId, roomUrl, roomId, to_user_id) with no logic or validation.
 */
package cn.com.garrivik.app.model.api.bean.chat;

/**
 * 分享在线视频
 */
public class PushVideoInput {

    public String type;
    public String meetingId;

    public String roomUrl;
    public String roomId;

    public String to_user_id;
}
