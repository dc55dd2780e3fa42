/*
 * Keys shared by every broadcast that carries a serialized push message.
 */
package cn.com.garrivik.push;

public class Constant {
    public static String EXT_MESSAGE = "EXT_MESSAGE";
    public static String MESSAGE_ACTION = "cn.com.garrivik.ibolo1.broadcast.message";
}
