/*
 * Describes a user record of profile strings, tags, organizations, MFA switches, last login data
 * and im credentials, all in static nested classes with no logic. TagsOutput is reused for both
 * the single belong_org and the tags list, so both share the id and name shape.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class UserInfoOutput {
    public UserOutput user;

    public static class UserOutput {
        /**
         * 头像ID
         */
        public String avatar;
        /**
         * 头像链接
         */
        public String avatarUrl;
        /**
         * 电子邮件
         */
        public String email;

        /**
         * 用户账号
         */
        public String name;

        public String phone;
        /**
         *  用户所在电话区域
         */
        public String country_code;
        /**
         * 全名
         */
        public String fullname;

        public String id;

        public TagsOutput belong_org;

        public String nickname;
        public List<TagsOutput> tags;
        /**
         * 管理员所属组织及工程师账号授权的组织
         */
        public List<OrgOutput> org;

        public int mfa_method; // 0 邮箱验证 ，1 短信验证。
        /**
         * Int switches beside mfa_method; a value never set reads 0.
         */
        public int mfa_email_enable;
        public int mfa_sms_enable;

        public String last_login_ip;
        public String last_login_time;
        /**
         * An int, the same type as last_login_role in LoginOutput.
         */
        public int last_login_role;

        public ImUserinfoOutput im_userinfo;

        public static class ImUserinfoOutput {
            public String userid;
            public String password;
        }

        public static class TagsOutput {
            /**
             * 标签ID。要注意，虚拟资源的ID格式为，"组织ID,资源类型.标签名称"，例如，"0,location.ShenZhen"，
             * 其中0表示顶级组织，location是厂区类型，ShenZhen为厂区名。
             */
            public String id;
            /**
             * 标签名称。要注意，为了在公网中支持中文，需对中文部分使用URL方式编码，即将UTF8中文转义为"%XY"格式，其中X和Y为中文的UTF8编码值用十六进制表示时的值
             */
            public String name;
        }

        public static class OrgOutput {
            public String name;
            /**
             * id is a long here, while role_id is a string.
             */
            public long id;
            public String role_id;
            /**
             * 状态：归档无法操作，*-inactive状态不可操作
             */
            public String status;
            public String hash;
            public String alias;

            /**
             * Int switch that reads 0 when never set.
             */
            public int expire_enable;
        }
    }
}
