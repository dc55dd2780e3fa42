/*
 * Wraps a DataOutput of role and organization next to ret_code and ret_msg, with no logic; every
 * nested class is static, so each can be built alone.
 */
package cn.com.garrivik.app.model.api.bean.org;

public class LoginOrgOutput {

    public DataOutput data;
    public int ret_code;
    public String ret_msg;


    public static class DataOutput{
        public RoleOutput role;
        public OrgOutput org;

        public static class RoleOutput{
            public String name;
            public int id;
        }

        public static class OrgOutput{//组织信息
            public String name;
            public int id;
            public String hash;
        }
    }

}
