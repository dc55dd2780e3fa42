/*
 * Carries organization_id and name strings, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.org;

public class CreateOrgOutput {
    public String organization_id;
    public String name;
}
