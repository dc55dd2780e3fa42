/*
 * Integer event codes for the user module, spaced from 1000001 upward so each event has its own
 * value.
 */
package cn.com.garrivik.user.config;

public interface UserEventCode {

    /**
     * 登录界面关闭.
     */
    int LOGIN_ACTIVITY_FINISH = 1000001;

    /**
     * 选择国家代码.
     * 针对于注册界面.
     */
    int SELECT_COUNTRY = 1000002;


    /**
     * 注册成功的事件.
     */
    int REGISTER_SUCCESS = 1000003;

}
