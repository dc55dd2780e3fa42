/*
 * Carries a single string id and nothing else.
 */
package cn.com.garrivik.app.model.api.bean.applyservice;

public class AddApplyServiceOutput {
    public String id;
}
