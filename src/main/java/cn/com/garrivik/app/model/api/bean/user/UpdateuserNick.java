/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UpdateuserNick {
}
