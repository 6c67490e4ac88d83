/*
 * Converts between device locale codes, server language codes and English language names. A static
 * table, built once, pairs each Android language or language_country code with a server code;
 * addLCMapping fills it in both directions. getServerLangCode() and androidLCToServerLC read the
 * forward direction, matching Chinese by full language_country and other languages by language
 * alone. getLangName maps codes to names and getServerLangCode(String) maps names back to server
 * codes. These two are independent switches, and both fall back to English.
 */
package com.pelnemex.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageMap {

    private static final Map<String, String> androidToServerLCMap = new HashMap<>();
    private static final Map<String, String> serverToAndroidLCMap = new HashMap<>();

    private static final String DEFAULT_LANG_CODE = "en";

    private static final String DEFAULT_LANG_NAME = "English";

    static {
        // Pairs are Android code first, server code second, e.g. "ja" becomes "jp" and "zh_TW"
        // becomes "tw"; "fr" is added twice, and the second call writes the same values again.
        addLCMapping("fr", "fr");
        addLCMapping("zh_CN", "zh");
        addLCMapping("zh_TW", "tw");
        addLCMapping("zh_HK", "hk");
        addLCMapping("cs", "cz");
        addLCMapping("da", "da");
        addLCMapping("nl", "nl");
        addLCMapping("en", "en");
        addLCMapping("fi", "fi");
        addLCMapping("fr", "fr");
        addLCMapping("de", "de");
        addLCMapping("el", "gr");
        addLCMapping("hu", "hu");
        addLCMapping("it", "it");
        addLCMapping("ja", "jp");
        addLCMapping("no", "no");
        addLCMapping("pl", "pl");
        addLCMapping("pt", "pt");
        addLCMapping("sl", "sl");
        addLCMapping("es", "es");
        addLCMapping("sv", "se");
        addLCMapping("tr", "tr");
        addLCMapping("ru", "ru");
    }

    private static void addLCMapping(String local, String server) {
        // A later pair with the same key replaces the earlier entry in each map.
        androidToServerLCMap.put(local, server);
        serverToAndroidLCMap.put(server, local);
    }

    public static String getServerLangCode() {
        String langCode = LocalEnvUtil.getLocalLanguageCountry();
        String code;
        // Chinese locales need the country to pick a variant: "zh_CN" gives "zh", while an
        // unlisted country such as "zh_SG" gives null.
        if (langCode.startsWith("zh_")) {
            code = androidToServerLCMap.get(langCode);
        } else {
            // Other languages skip the table and return the lowercase device language, so "ja_JP"
            // yields "ja", not the table's "jp".
            code = LocalEnvUtil.getLanguage();
        }
        return code;
    }

    public static String androidLCToServerLC(String androidLC) {
        // 中文尝试完全匹配（如 zh_CN）
        // 尝试语言匹配（如 de_AT → de）
        String code = null;
        // Requires non-null input, since startsWith throws on null.
        if (androidLC.startsWith("zh_")) {
            code = androidToServerLCMap.get(androidLC);
        } else {
            // Example: "de_AT" splits to "de" and maps to "de", and "sv_SE" gives "se". "ko_KR"
            // gives null because "ko" has no entry.
            String[] parts = androidLC.split("_");
            code = androidToServerLCMap.get(parts[0]);
        }

        return code;
    }

    public static String geServerLangCode() {
        // Unlike getServerLangCode(), this maps non-Chinese languages through the table, so ja_JP
        // yields "jp" and an unlisted language yields null.
        return androidLCToServerLC(LocalEnvUtil.getLocalLanguageCountry());
    }

    public static String geServerLangName() {
        Locale locale = Locale.getDefault();
        // Traditional Chinese is chosen only for zh with country TW; zh_HK and zh_CN fall through
        // to "zh", which getLangName names ChineseSimplified.
        if ("zh".equals(locale.getLanguage()) && "TW".equals(locale.getCountry())) {
            return getLangName("tw");
        }
        return getLangName(locale.getLanguage());
    }

    public static String getLangName() {
        // Ignores the country, so a zh_TW device still gets ChineseSimplified here, unlike
        // geServerLangName.
        return getLangName(Locale.getDefault().getLanguage());
    }

    /**
     * Accepts both Android and server codes, so "ja" and "jp" both give Japanese, and "sv" and
     * "se" both give Swedish. Null and unknown codes, such as "ar", give English.
     */
    public static String getLangName(String androidCode) {
        if (androidCode == null) {
            return DEFAULT_LANG_NAME;
        }
        switch (androidCode) {
            case "cn":
            case "hk":
            case "zh":
                return "ChineseSimplified";
            case "ja":
            case "jp":
                return "Japanese";
            case "se":
            case "sv":
                return "Swedish";
            case "nl":
                return "Dutch";
            case "no":
                return "Norwegian";
            case "tw":
                return "ChineseTraditional";
            case "pt":
                return "Portuguese";
            case "pl":
                return "Polish";
            case "ru":
                return "Russian";
            case "sl":
                return "Slovenian";
            case "gr":
            case "el":
                return "Greek";
            case "fr":
                return "French";
            case "de":
                return "German";
            case "it":
                return "Italian";
            case "es":
                return "Spanish";
            case "tr":
                return "Turkish";
            case "da":
            case "dk":
                return "Danish";
            case "cs":
            case "cz":
                return "Czech";
            case "fi":
                return "Finnish";
            case "hu":
                return "Hungarian";
            case "ko":
                return "Korean";
            default:
                return DEFAULT_LANG_NAME;
        }
    }

    public static String getServerLangCode(String serverName) {
        if (serverName == null) {
            return DEFAULT_LANG_CODE;
        }

        // Example: "PortugueseBrazil" returns "pt" and "Nederlands" returns "nl". Null and
        // unlisted names, including "English" itself, return "en".
        switch (serverName) {
            case "Czech":
                return "cz";
            case "Deutsch":
            case "German":
                return "de";
            case "Chinese":
            case "ChineseSimplified":
                return "hk";
            case "Danish":
                return "da";
            case "Spanish":
                return "es";
            case "Finnish":
                return "fi";
            case "French":
                return "fr";
            case "Greek":
                return "gr";
            case "Hungarian":
                return "hu";
            case "Italian":
                return "it";
            case "Japanese":
            case "Janpanese":
                return "jp";
            case "Korean":
                return "ko";
            case "Dutch":
            case "Nederlands":
                return "nl";
            case "Norwegian":
                return "no";
            case "Polish":
                return "pl";
            case "Portuguese":
            case "PortugueseBrazil":
                return "pt";
            case "Russian":
                return "ru";
            case "Swedish":
                return "se";
            case "Slovenian":
                return "sl";
            case "Turkish":
                return "tr";
            case "ChineseTraditional":
                return "tw";
            default:
                return DEFAULT_LANG_CODE;
        }
    }
}
