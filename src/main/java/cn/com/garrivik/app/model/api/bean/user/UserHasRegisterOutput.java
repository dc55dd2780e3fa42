package cn.com.garrivik.app.model.api.bean.user;

public class UserHasRegisterOutput {
    /**
     * 1 when the account is registered, 0 when it is not.
     */
    public int isReg;
}
