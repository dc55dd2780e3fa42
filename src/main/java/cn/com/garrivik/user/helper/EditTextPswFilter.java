/*
 * Accepts only characters from space through tilde, 0x20 to 0x7E, so the LoginFilter base drops
 * every other typed character.
 */
package cn.com.garrivik.user.helper;

import android.text.LoginFilter;

public class EditTextPswFilter extends LoginFilter.UsernameFilterGMail {


    @Override
    public boolean isAllowed(char c) {
        if (' ' <= c && c <= '~') {
            return true;
        }
        return false;
    }


}
