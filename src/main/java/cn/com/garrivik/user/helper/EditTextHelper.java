/*
 * Installs input filters on password and account fields. Each non-null EditText gets the printable
 * character filter plus a length cap read from an integer resource, one for passwords and one for
 * accounts. setFilters replaces any filters the field already had, and null entries among the
 * varargs are skipped.
 */
package cn.com.garrivik.user.helper;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import cn.com.garrivik.user.R;

public class EditTextHelper {

    public static void setEditTextPswFilter(Context context, EditText... editTexts) {
        int psw_length = context.getResources().getInteger(R.integer.user_psw_max_length);
        for (EditText editText : editTexts) {
            if (editText != null) {
                editText.setFilters(new InputFilter[]{new EditTextPswFilter(), new InputFilter.LengthFilter(psw_length)});
            }
        }
    }

    public static void setEditTextUserNameFilter(Context context, EditText... editTexts) {
        int account_length = context.getResources().getInteger(R.integer.user_account_max_length);
        for (EditText editText : editTexts) {
            if (editText != null) {
                editText.setFilters(new InputFilter[]{new EditTextPswFilter(), new InputFilter.LengthFilter(account_length)});
            }
        }
    }

}
