/*
 * Declares an empty helper class that has no fields or methods.
 */
package cn.com.garrivik.app.helper;

public class MsgHandleHelper {
}
