/*
 * Holds username, password and checkCode strings, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class LoginStaticCodeInput {
    public String username;
    public String password;
    public String checkCode;
}
