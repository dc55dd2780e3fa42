/*
 * Wraps one UserInput of seven strings plus an int method, with no logic; method reads 0 when
 * never set.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class RegisterInput {
    public UserInput user;

    public static class UserInput {
        public String name;
        public int method;
        public String password;
        public String checkcode;
        public String org_name;
        public String fullname;
        public String address;
        public String country_code;
    }
}
