/*
 * Checks a password against a minimum length and minimum counts of upper-case, lower-case, digit
 * and special characters, returning one message per unmet rule. An empty list means the password
 * passed.
 */
package cn.com.garrivik.user.util;

import java.util.ArrayList;
import java.util.List;

public class PasswordValidator {

    private static final String SPECIAL_CHARS = "!@#$%^&*";

    public static List<String> validatePassword(String password, int minLength, int minUpper, int minLower, int minDigit, int minSpecial) {
        List<String> errors = new ArrayList<>();
        if (password.length() < minLength) {
            errors.add("密码长度不足");
        }

        char[] chars = password.toCharArray();
        int upperCount = 0;
        int lowerCount = 0;
        int digitCount = 0;
        int specialCount = 0;
        // Each character falls into the first class it matches. Anything outside the four classes,
        // such as a space or '-', counts toward none of them.
        for (char aChar : chars) {
            if (Character.isUpperCase(aChar)) {
                upperCount++;
            } else if (Character.isLowerCase(aChar)) {
                lowerCount++;
            } else if (Character.isDigit(aChar)) {
                digitCount++;
            } else if (SPECIAL_CHARS.indexOf(aChar) != -1) {
                specialCount++;
            }
        }

        // A minimum of zero or less turns the rule off. For example, "Ab1!" with minLength 8 and
        // all other minimums at 1 yields only the length message.
        if (minUpper > 0 && upperCount < minUpper) {
            errors.add("大写字母数量不足");
        }

        if (minLower > 0 && lowerCount < minLower) {
            errors.add("小写字母数量不足");
        }

        if (minDigit > 0 && digitCount < minDigit) {
            errors.add("数字数量不足");
        }

        if (minSpecial > 0 && specialCount < minSpecial) {
            errors.add("特殊字符数量不足");
        }

        return errors;
    }

}
