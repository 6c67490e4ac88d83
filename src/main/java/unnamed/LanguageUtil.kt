/*
 * Maps the device locale to one of eight supported codes, falling back to en.
 */
package unnamed

import com.pelnemex.common.StringUtil

import java.util.Locale

object LanguageUtil {
    private val SUPPORTED_LANGUAGES = arrayOf(
        "cn",
        "en",
        "de",
        "es",
        "fr",
        "jp",
        "pt",
        "tw"
    )

    fun getSupportedLanguage():String {
        val language = Locale.getDefault().language.lowercase()
        val country = Locale.getDefault().country.lowercase()
        // A language match wins first, so de_AT gives de.
        if (StringUtil.hasEquals(language, SUPPORTED_LANGUAGES))
            return language;
        // Next the country is checked with StringUtil.hasContains, with cn excluded from this
        // step.
        if ("cn" != country && StringUtil.hasContains(country, SUPPORTED_LANGUAGES))
            return country;

        // zh itself isn't in the list, so Chinese is mapped by country: CN to cn and TW to tw.
        // Anything else falls through to en.
        if ("zh" == language) {
            if ("cn" == country) return "cn";
            if ("tw" == country) return "tw";
        }
        return "en";
    }
}
