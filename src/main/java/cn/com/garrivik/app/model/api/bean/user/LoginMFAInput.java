/*
 * Holds username and password plus two AuthObj slots, email and sms, each pairing a tmpToken with
 * a code.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class LoginMFAInput {
    public String username;
    public String password;
    public AuthObj email;
    public AuthObj sms;

    public static class AuthObj {
        public String tmpToken;
        public String code;
    }

}
