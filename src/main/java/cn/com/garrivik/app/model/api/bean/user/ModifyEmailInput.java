/*
 * Holds an email and a checkcode string, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class ModifyEmailInput {
    public String email;
    public String checkcode;
}
