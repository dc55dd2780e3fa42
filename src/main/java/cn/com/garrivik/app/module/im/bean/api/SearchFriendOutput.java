/*
 * Holds friend-search results as a list of FriendOutput records whose fields are all public
 * strings; the list stays null until something assigns it.
 */
package cn.com.garrivik.app.module.im.bean.api;

import java.util.ArrayList;

public class SearchFriendOutput {

    public ArrayList<FriendOutput> friends;

    public static class FriendOutput {
        public String id;
        public String icon_url;
        public String email;
        public String im_userid;
        public String nickname;
        public String name;
        public static class TagOutput {
            public String id;
            public String name;
        }
    }

}
