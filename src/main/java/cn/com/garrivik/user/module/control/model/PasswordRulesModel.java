/*
 * Password policy values held in boxed Integer fields, so each can be null.
 */
package cn.com.garrivik.user.module.control.model;

public class PasswordRulesModel {
    public Integer password_min_length;
    public Integer password_rules_active;
    public Integer password_min_upper;
    public Integer password_min_lower;
    public Integer password_min_digit;
    public Integer password_min_special;
}
