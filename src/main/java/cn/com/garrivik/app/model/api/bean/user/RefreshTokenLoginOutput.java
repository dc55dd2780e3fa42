/*
 * Wraps ret_code, ret_msg and a DataOutput that groups link, organization, admin, im user info,
 * role, vendor and host; every nested class is static and has no logic.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class RefreshTokenLoginOutput {

    public DataOutput data;
    public int ret_code;
    public String ret_msg;

    public static class DataOutput {
        public String link;

        public OrgOutput org;
        public AdminOutput admin;

        public static class AdminOutput {
            public String id;
            public String name;
        }


        public static class OrgOutput {
            public String name;
            /**
             * id and pid are ints here, while LoginOutput.OrgOutput keeps both as strings, so
             * values move between the two only with a conversion.
             */
            public int id;
            public String hash;
            public int pid;
            public String map_use; //地图服务开关 (nil/"gps"/"amap/guiji/gaode")
            public String push_server;//华为荣耀推送(nil/"enable")
        }

        public ImUserinfoOutput im_userinfo;

        public static class ImUserinfoOutput {
            public String userid;
            public String password;
        }

        public RoleOutput role;

        public static class RoleOutput {
            public String name;
            public int id;
        }

        public int vendor;
        public String host;

    }

}
