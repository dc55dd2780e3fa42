/*
 * Password change body: current and new password, nested under user.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class ModifyPswInput {
    public UserInput user;

    public static class UserInput {
        public String original_password;
        public String password;
    }
}
