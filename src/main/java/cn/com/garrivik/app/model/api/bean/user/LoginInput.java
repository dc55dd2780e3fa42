/*
 * Models a login request as a chain of nested static classes (auth, identity, password, user) and
 * offers a factory that builds the whole chain for password login. Callers that use the factory
 * get every level created, so they can read down the chain without null checks.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.ArrayList;
import java.util.List;

public class LoginInput {
    public AuthInput auth;

    public static class AuthInput {
        public IdentityInput identity;

        public static class IdentityInput {

            public PasswordInput password;

            public List<String> methods;

            public String checkcode;

            public static class PasswordInput {
                public UserInput user;

                public static class UserInput {
                    public String name;
                    public String password;
                }
            }
        }
    }

    /**
     * For example, ("user1", "pw") gives methods ["password"], user.name "user1" and user.password
     * "pw", while checkcode stays null.
     */
    public static LoginInput createLoginInput(String userName, String passwd) {
        LoginInput loginInput = new LoginInput();
        loginInput.auth = new AuthInput();
        loginInput.auth.identity = new AuthInput.IdentityInput();
        // A fresh mutable list holding only "password", so callers can add more entries
        // afterwards.
        loginInput.auth.identity.methods = new ArrayList<>();
        loginInput.auth.identity.methods.add("password");
        loginInput.auth.identity.password = new AuthInput.IdentityInput.PasswordInput();
        loginInput.auth.identity.password.user = new AuthInput.IdentityInput.PasswordInput.UserInput();
        loginInput.auth.identity.password.user.name = userName;
        loginInput.auth.identity.password.user.password = passwd;
        return loginInput;
    }


}
