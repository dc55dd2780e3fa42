/*
 * Plain data holder for one chat conversation: its ID, last message time, unread count and
 * summary, a type code, and nested Contact and Tribe records for the peer and group details.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge.model;

import java.util.ArrayList;

public class Conversation {
    /**
     * 类型:  1单聊 2团聊 3客服
     */
    public static final int MSG_P2P = 1;                //单聊
    public static final int MSG_TRIBE = 2;              //群
    public static final int MSG_CUSTOMER = 3;           //客服


    /**
     * 会话ID
     */
    public String conversationId;
    /**
     * 最近一条消息时间
     */
    public long dataTime;
    /**
     * 未读消息数量
     */
    public int unReadCount;
    /**
     * 会话Summery
     */
    public String summery;

    /**
     * Holds one of the MSG_* codes above.
     */
    public int type;
    public Contact contact;
    public Tribe tribe;

    public static class Contact {
        /**
         * 用户昵称
         */
        public String nickName;
        public String imId;
    }
    public static class Tribe {
        public String groupType;
        public String name;
        public String ticketId;
        public ArrayList<String> tribeIds;
    }
}
