/*
 * Holds an invite request: a type, a from_user entry, a to_users list, group and channel strings,
 * and an is_voice flag, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.chat;

import java.util.ArrayList;

public class VideoInviteNewInput {
    public String type;

    public MsgUserInput from_user;

    public ArrayList<MsgUserInput> to_users;

    public String channel_type; //普通群聊:normal_group, pin群聊:pinned_group;
    public String groupid;

    public String channel;  //通知频道

    public boolean is_voice;

    /**
     * Static nested, so it can be created without an enclosing instance; uid is a long while
     * user_id is a string.
     */
    public static class MsgUserInput {
        public long uid;
        public String user_id;
    }


}
