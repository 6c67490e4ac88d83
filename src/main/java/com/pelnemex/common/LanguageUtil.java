/*
 * Picks the server query language from the default locale. Chinese is split into "cn" or "tw" by
 * country and script, other languages pass through when matched against SERVER_LANGUAGE, and
 * anything else becomes "en".
 */
package com.pelnemex.common;

import java.util.Locale;

/**
 * 统一获取服务器使用的语种代码
 */

public class LanguageUtil {
    private static final String[] SERVER_LANGUAGE = {"en", "cn", "cs", "de", "da", "es",
                                                     "fi", "fr", "hu", "it", "ja", "nl", "no",
                                                     "pl", "pt", "sv", "tr", "tw", "sl", "ru", "ko"};

    /**
     * 获取服务器标准语种
     */
    public static String getQueryLanguage() {
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        if ("zh".equals(lang)) {
            String country = Locale.getDefault().getCountry().toLowerCase();
            String scriptCode = Locale.getDefault().getScript().toLowerCase();
            // Only zh with country CN and a script other than Hant gives "cn"; zh_TW, zh_HK and
            // Hant-script zh_CN all give "tw".
            if ("cn".equals(country) && !"hant".equals(scriptCode)) {
                lang = "cn";
            } else {
                lang = "tw";
            }
        } else if (!StringUtil.hasEquals(lang, SERVER_LANGUAGE)) {
            lang = "en";
        }
        return lang;
    }
}
