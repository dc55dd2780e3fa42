package cn.com.garrivik.app.model.api.bean.user;

/**
 * 密码强度规则
 */
public class PasswordRulesOutput {
    /**
     * 是否开启密码强度校验
     */
    public Integer password_rules_active;
    // 密码最小长度, 即密码长度至少为 [password_min_length]
    public Integer password_min_length;
    /*大写字母的最少个数*/
    public Integer password_min_upper;
    /*小写字母的最少个数*/
    public Integer password_min_lower;
    /*纯数字的最少个数*/
    public Integer password_min_digit;
    /*特殊符号的最少个数*/
    public Integer password_min_special;
}
