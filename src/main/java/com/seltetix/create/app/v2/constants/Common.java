package com.seltetix.create.app.v2.constants;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of the values typed into the forms.
 */
public class Common {

    /** Not null and not blank. */
    public static boolean isValidData(String data) {
        // Because of trim, "   " fails just as null and "" do.
        return data != null && data.trim().length() > 0;
    }

    public static boolean isValidEmailAddress(String email) {
        // Matched after trimming, so surrounding spaces pass the check but stay in the value.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Digits with an optional leading "+", 6 to 15 of them. */
    public static boolean isValidContactNumber(String number) {
        // "+1234567" passes. Spaces or dashes inside fail, and spaces around the number are
        // trimmed.
        return number != null && number.trim().matches("\\+?[0-9]{6,15}");
    }
}
