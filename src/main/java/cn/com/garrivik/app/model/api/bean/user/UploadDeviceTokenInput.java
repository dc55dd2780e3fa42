/*
 * Request body made of an appkey and a device_token string.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UploadDeviceTokenInput {
    public String appkey;
    public String device_token;
}
