/*
 * Holds a top-level id plus a nested user with its own id and name; the two ids are separate
 * fields.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UserRegisterOutput {
    public String id;
    public UserOutput user;

    public static class UserOutput {
        public String id;
        public String name;
    }
}
