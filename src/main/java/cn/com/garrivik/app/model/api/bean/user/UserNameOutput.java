/*
 * Holds nickname, name and avatarUrl strings, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UserNameOutput {
    public String nickname;
    public String name;
    public String avatarUrl;
}
