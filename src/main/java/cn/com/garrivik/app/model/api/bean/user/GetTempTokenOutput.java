package cn.com.garrivik.app.model.api.bean.user;

/**
 * Reply of checkcode/generate. The temp token itself comes in the X-Temp-Token response header.
 */
public class GetTempTokenOutput {
    public String checkcode;
}
