/*
 * Wraps one ApplyServiceInput under the field name apply_service, with no logic of its own.
 */
package cn.com.garrivik.app.model.api.bean.applyservice;

import cn.com.garrivik.user.module.bean.ApplyServiceInput;

public class AddApplyServiceInput {
    public ApplyServiceInput apply_service;
}
