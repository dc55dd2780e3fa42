package cn.com.garrivik.user.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.config.RegisterType;

/**
 * Checks an account typed on the register, reset-password, phone/email and device verification
 * screens before a code is asked for: a phone number (registerType 0) or an email address (1).
 */
public class CheckHelper {

    private static final String EMAIL_REGEX = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    /**
     * Returns the message to show, or null when the account can be used. A mainland China number
     * (country code "+86" or "86") has 11 digits starting with 1; other numbers 4 to 15 digits.
     */
    public static String checkAccount(Context context, String account, int registerType, String countryCode) {
        if (registerType == RegisterType.PHONE) {
            if (TextUtils.isEmpty(account)) {
                return context.getString(R.string.phone_input_empty);
            }
            String code = countryCode == null ? "" : countryCode.replace("+", "").trim();
            String regex = "86".equals(code) ? "^1\\d{10}$" : "^\\d{4,15}$";
            if (!account.matches(regex)) {
                return context.getString(R.string.phone_error_hint);
            }
        } else {
            if (TextUtils.isEmpty(account)) {
                return context.getString(R.string.email_input_empty);
            }
            if (!accoutIsEmail(account)) {
                return context.getString(R.string.email_error_hint);
            }
        }
        return null;
    }

    /**
     * True when the account is written as an email address.
     */
    public static boolean accoutIsEmail(String account) {
        return account != null && account.matches(EMAIL_REGEX);
    }
}
