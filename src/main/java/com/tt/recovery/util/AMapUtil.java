package com.tt.recovery.util;

import android.widget.EditText;

/**
 * Text checks for the AMap search box.
 */
public class AMapUtil {

    /** The trimmed text of the box, "" when it is empty. */
    public static String checkEditText(EditText editText) {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    public static boolean IsEmptyOrNullString(String s) {
        return s == null || s.trim().length() == 0;
    }
}
