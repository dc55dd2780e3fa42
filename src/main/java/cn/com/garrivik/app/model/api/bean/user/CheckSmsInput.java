package cn.com.garrivik.app.model.api.bean.user;

/**
 * Body of checkcode/verify: the code the user received, checked against the X-Temp-Token it was
 * issued with.
 */
public class CheckSmsInput {
    public String checkcode;
}
