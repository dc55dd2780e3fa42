/*
 * Holds nickname and avatar strings, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UserInfoUpdateInput {
    public String nickname;
    public String avatar;
}
