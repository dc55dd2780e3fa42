/*
 * Holds channel_id, role, user_id and a long expire_timestamp, with no logic or validation.
 */
package cn.com.garrivik.app.model.api.bean.chat;

public class GenerateTokenInput {
    public String channel_id;
    public String role;//角色: 主播--publisher 观众--subscriber 只听--none
    public int user_id;
    public long expire_timestamp;
}
