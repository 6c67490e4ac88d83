package com.pelnemex.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Digits only, with no + or separators. "12345678" matches, "+12345678" and "1234 5678" do
     * not.
     */
    private static final Pattern PHONE = Pattern.compile("^\\d{6,15}$");
    private static final Pattern CAPTCHA = Pattern.compile("^\\d+$");

    /**
     * True when text contains any of the items.
     */
    public static boolean hasContains(String text, String[] items) {
        if (text == null || items == null) {
            return false;
        }
        for (String item : items) {
            // Null items are skipped. An empty item is contained in any text, so it makes the
            // result true.
            if (item != null && text.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when text equals one of the items.
     */
    public static boolean hasEquals(String text, String[] items) {
        if (text == null || items == null) {
            return false;
        }
        for (String item : items) {
            // A null item never equals the non-null text.
            if (text.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmail(String text) {
        // Surrounding spaces are ignored, and text of only spaces fails.
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * A phone number without country code: 6 to 15 digits.
     */
    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && PHONE.matcher(text.trim()).matches();
    }

    /**
     * A captcha is made of digits only; its length is checked by the caller.
     */
    public static boolean isValidCaptcha(String text) {
        return !TextUtils.isEmpty(text) && CAPTCHA.matcher(text.trim()).matches();
    }
}
