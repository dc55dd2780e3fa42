package cn.com.garrivik.user.config;

/**
 * 当前模块使用的一些int型常量.
 */

public interface RegisterType {
    /**
     * 注册类型.
     * 使用手机注册
     */
    int PHONE = 0;

    /**
     * 注册类型.
     * 使用电子邮箱注册
     */
    int EMAIL = 1;
}
