/*
 * Holds an org_id plus a list of AuthOutput entries, each with name, alias, its own org_id and a
 * role_id.
 */
package cn.com.garrivik.app.model.api.bean.org;

import java.util.List;

public class OrgAuthOutput {
    public long org_id;//上级组织ID， 客户门户使用
    public List<AuthOutput> authorizations;

    public static class AuthOutput{
        public String name;
        public String alias;

        /**
         * Separate from the outer org_id field; both are longs.
         */
        public long org_id;
        public int role_id;

    }
}
