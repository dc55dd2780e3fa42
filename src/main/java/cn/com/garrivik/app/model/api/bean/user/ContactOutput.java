/*
 * Wraps a list of contacts, each a set of eight strings, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.ArrayList;

public class ContactOutput {
    public ArrayList<Contact> lists;

    /**
     * Inner (non-static), so constructing one directly needs an enclosing ContactOutput instance.
     */
    public class Contact {
        public String remarkname;
        public String nickname;
        public String contact_user_id;
        public String contact_im_user_id;
        public String name;
        public String phone;
        public String email;
        public String avatarUrl;
    }
}
