/*
 * Holds phone, country_code and checkcode strings, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class ModifyPhoneInput {
    public String phone;
    public String country_code;
    public String checkcode;
}
