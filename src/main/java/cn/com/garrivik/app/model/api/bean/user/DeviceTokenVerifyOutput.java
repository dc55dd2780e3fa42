/*
 * Carries one boolean, authorize_enable, which reads false when never set.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class DeviceTokenVerifyOutput {
    public boolean authorize_enable;
}
