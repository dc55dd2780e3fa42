/*
 * Holds org_id, method and code strings, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.org;

public class JoinOrgInput {

    public String org_id;
    public String method;
    public String code;
}
