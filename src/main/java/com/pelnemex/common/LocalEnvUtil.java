/*
 * Reads country, language and time zone details from the device's default locale and time zone.
 * The country and language getters lowercase their values. getLocalLanguageCountry keeps the
 * locale's own case, and isCN and isTW compare against that string. getTimeZone formats the
 * default time zone's current offset through getTimeZoneText.
 */
package com.pelnemex.common;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取国家，语言，时区等基本信息
 */
public class LocalEnvUtil {

    /**
     * 获取国家代码
     */
    public static String getCountry() {
        String country = Locale.getDefault().getCountry().toLowerCase();
        return country;
    }

    /**
     * 获取语言代码
     */
    public static String getLanguage() {
        String country = Locale.getDefault().getLanguage().toLowerCase();
        return country;
    }

    public static String getLocalLanguageCountry() {
        // Joins language and country with an underscore, e.g. "zh_CN"; a locale without a country
        // gives a trailing underscore, such as "en_".
        String country = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        return country;
    }

    /**
     * 获取时区
     */
    public static String getTimeZone() {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        currentCalendar.setTimeZone(calendar.getTimeZone());
        currentCalendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31, 13, 0, 0);

        return getTimeZoneText(calendar.getTimeZone(), true);
    }

    /**
     * Formats the current moment in tz with the "ZZZZ" pattern, so the offset shown is the one in
     * force now, daylight saving included. BidiFormatter then wraps the text for the locale's
     * layout direction so it displays correctly inside right-to-left text.
     */
    public static String getTimeZoneText(TimeZone tz, boolean daylight) {
        StringBuilder timeZoneText = new StringBuilder();
        Date date = new Date();
        SimpleDateFormat timezoneFormatter = new SimpleDateFormat("ZZZZ");
        timezoneFormatter.setTimeZone(tz);
        String gmtString = timezoneFormatter.format(date);
        boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        BidiFormatter formatter = BidiFormatter.getInstance();
        gmtString = formatter.unicodeWrap(gmtString, isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        timeZoneText.append(gmtString);
        return timeZoneText.toString();
    }


    public static boolean isCN() {
        // Exact, case-sensitive match, so only language zh with country CN qualifies.
        if ("zh_CN".equals(getLocalLanguageCountry())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTW() {
        // Compared ignoring case, unlike isCN.
        if("zh_TW".equalsIgnoreCase(getLocalLanguageCountry())){
            return true;
        }
        return false;
    }


}
