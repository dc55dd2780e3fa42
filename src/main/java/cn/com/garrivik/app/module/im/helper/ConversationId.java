/*
 * String keys kept as constants: three conversation ids, then nine custom message type keys that
 * all share the msg_ prefix.
 */
package cn.com.garrivik.app.module.im.helper;

public class ConversationId {

    /* Conversation ID. */
    public static final String SYSTEM_TRIBE_CONVERSATION  = "sysTribe";
    /**
     * These are compile-time constant strings, so other classes inline their values, and changing
     * one requires recompiling the classes that use it.
     */
    public static final String SYSTEM_FRIEND_REQ_CONVERSATION  = "sysfrdreq";
    public static final String RELATED_ACCOUNT  = "relatedAccount";

    public static final String CUSTOM_MSG_SYSTEM  = "msg_system";
    public static final String CUSTOM_MSG_CONTRACT  = "msg_contract";
    public static final String CUSTOM_MSG_LABORATORY  = "msg_laboratory";
    public static final String CUSTOM_MSG_SHARE  = "msg_share";
    public static final String CUSTOM_MSG_RELATION  = "msg_relation";
    public static final String CUSTOM_MSG_PAYMENT  = "msg_payment";
    public static final String CUSTOM_MSG_EVENT  = "msg_event";
    public static final String CUSTOM_MSG_SECURITY  = "msg_security";
    public static final String CUSTOM_MSG_TEAM  = "msg_team";
}
