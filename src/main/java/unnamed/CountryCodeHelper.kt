/*
 * Builds the country list once from the fixed table of regions and dialling codes, with names in
 * the device's first configured locale, and keeps the user's pick in memory only.
 * getCurrentCountry prefers that pick, then the default locale's region, then the table's first
 * entry; the pick can be set from a model or looked up by dialling code.
 */
package unnamed

import android.content.Context
import java.util.Locale

/**
 * The countries with their dialling codes, and the one currently selected on the account screens.
 */
object CountryCodeHelper {

    class CountryModel(
        @JvmField val name: String,
        @JvmField val code: String,
        @JvmField val countryAbbr: String
    )

    /** ISO region and dialling code. */
    private val DIAL_CODES = arrayOf(
        "CN" to "+86", "HK" to "+852", "MO" to "+853", "TW" to "+886", "US" to "+1", "CA" to "+1",
        "GB" to "+44", "IE" to "+353", "FR" to "+33", "DE" to "+49", "IT" to "+39", "ES" to "+34",
        "PT" to "+351", "NL" to "+31", "BE" to "+32", "CH" to "+41", "AT" to "+43", "SE" to "+46",
        "NO" to "+47", "DK" to "+45", "FI" to "+358", "PL" to "+48", "RU" to "+7", "TR" to "+90",
        "GR" to "+30", "JP" to "+81", "KR" to "+82", "SG" to "+65", "MY" to "+60", "TH" to "+66",
        "VN" to "+84", "PH" to "+63", "ID" to "+62", "IN" to "+91", "PK" to "+92", "AE" to "+971",
        "SA" to "+966", "IL" to "+972", "EG" to "+20", "ZA" to "+27", "NG" to "+234", "KE" to "+254",
        "AU" to "+61", "NZ" to "+64", "BR" to "+55", "AR" to "+54", "MX" to "+52", "CL" to "+56",
        "CO" to "+57", "PE" to "+51"
    )

    /**
     * Filled by the first getCountryList call; names stay in that call's locale even if the
     * language changes later.
     */
    private var countryList: List<CountryModel>? = null

    /**
     * Null until set; it lives only in memory, so a restart falls back to the region default.
     */
    private var selected: CountryModel? = null

    @JvmStatic
    fun init(context: Context) {
        getCountryList(context)
    }

    @JvmStatic
    @Synchronized
    fun getCountryList(context: Context): List<CountryModel> {
        countryList?.let { return it }
        val locale = context.resources.configuration.locales[0]
        val list = DIAL_CODES.map { (iso, code) ->
            CountryModel(Locale("", iso).getDisplayCountry(locale), code, iso)
        }
        countryList = list
        return list
    }

    /**
     * The picked country, or else the one of the device's region (China when it is not listed).
     */
    @JvmStatic
    fun getCurrentCountry(): CountryModel {
        selected?.let { return it }
        val region = Locale.getDefault().country
        // A region missing from the table, e.g. LU, falls back to the first entry, CN with +86.
        val pair = DIAL_CODES.firstOrNull { it.first == region } ?: DIAL_CODES[0]
        return CountryModel(Locale("", pair.first).displayCountry, pair.second, pair.first)
    }

    /**
     * The dialling code of the current country, with its plus sign, e.g. "+86".
     */
    @JvmStatic
    fun getCountryCode(): String = getCurrentCountry().code

    @JvmStatic
    fun setSelectedCode(code: String) {
        if (selected?.code == code) return
        // Several regions share a code, so "+1" picks US as the first match; an unknown code
        // leaves the pick unchanged.
        val pair = DIAL_CODES.firstOrNull { it.second == code } ?: return
        selected = CountryModel(Locale("", pair.first).displayCountry, pair.second, pair.first)
    }

    @JvmStatic
    fun setSelectedCountry(model: CountryModel) {
        // Unlike setSelectedCode, any model is taken as is, even one not in the table.
        selected = model
    }
}
