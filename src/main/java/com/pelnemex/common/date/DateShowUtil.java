/*
 * Formats epoch milliseconds with a caller-given SimpleDateFormat pattern, in the default time
 * zone and locale.
 */
package com.pelnemex.common.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateShowUtil {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getToday() {
        return getFormatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String getFormatDate(long timeMillis, String pattern) {
        // A fresh formatter is built per call, so concurrent callers share no formatter state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
