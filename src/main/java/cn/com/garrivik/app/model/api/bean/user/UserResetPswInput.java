package cn.com.garrivik.app.model.api.bean.user;

public class UserResetPswInput {
    public UserInput user;

    public static class UserInput {
        /**
         * 1 or 2: the screen's method index 0 or 1 plus one, as for registration.
         */
        public int method;
        public String name;
        public String password;
        public String checkcode;
    }
}
