/*
 * Data holder pairing a list of conversations with one total unread count.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge.model;

import java.util.ArrayList;

public class ConversationList {
    public int allUnreadCount;
    public ArrayList<Conversation> conversations;
}
