/*
 * Carries organization_id and name strings, the same shape as CreateOrgOutput.
 */
package cn.com.garrivik.app.model.api.bean.org;

public class JoinOrgOutput {
    public String organization_id;
    public String name;
}
