/*
 * String keys for the user module's values: country code, verification code, temporary token,
 * registration type and account, device token, names, role and password rule settings. Each
 * constant is only a key and holds no value itself. The password rule keys are upper-case strings
 * equal to their constant names. Every other key is a lower-case string, and some of them differ
 * from their constant names. Changing any key string breaks every reader that still uses the old
 * text.
 */
package cn.com.garrivik.user.config;

public interface UserExtra {

    /**
     * 国家代码.
     */
    String COUNTRY_CODE = "country_code";

    /**
     * 验证码.
     */
    String AUTH_CODE = "auth_code";

    /**
     * 临时令牌.
     */
    String TEMP_TOKEN = "temp_token";


    /**
     * 验证码类型.
     */
    String AUTH_CODE_TYPE = "auth_code_type";


    /**
     * 注册类型.
     * 如：PHONE/EMAIL
     */
    String REGISTER_TYPE = "register_type";

    /**
     * 注册的账号.
     * 如：手机号码、邮箱
     */
    String USER_ACCOUNT = "user_account";

    /**
     * 设备令牌
     */
    String DEVICE_TOKEN = "device_token";

    /**
     *  IM session 被踢出
     */
    String IM_KIC_OUT = "im_kic_out";

    /**
     * 用戶姓名使用
     */
    String FULL_NAME = "user_full_name";

    /**
     * 用戶店铺名称使用
     */
    String STORE_NAME = "user_store_name";

    /**
     * 工程师用戶注册
     */
    String ENGINEER_RRGISTER = "user_register";
    /**
     * 注冊角色
     */
    String REGISTER_ROLE_TYPE = "register_role_type";

    /**
     * 密码强度
     */
    String PASSWORD_REGULAR_STRENGTH="PASSWORD_REGULAR_STRENGTH";
    /**
     * 密码长度
     */
    String PASSWORD_REGULAR_LENGTH="PASSWORD_REGULAR_LENGTH";
    /**
     * 密码规则提示信息
     */
    String PASSWORD_REGULAR_MESSAGE="PASSWORD_REGULAR_MESSAGE";

    /**
     * Title
     */
    String PASSWORD_REGULAR_TITLE = "PASSWORD_REGULAR_TITLE";

    /**
     * 认证令牌
     */
    String PASSWORD_REGULAR_AUTH_TOKEN = "PASSWORD_REGULAR_AUTH_TOKEN";

}
