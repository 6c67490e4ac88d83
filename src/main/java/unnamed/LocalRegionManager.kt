package unnamed

import android.content.Context
import com.pelnemex.account.bean.LocalRegionInfo

/**
 * Keeps the region the account screens work in, also across starts.
 */
object LocalRegionManager {

    private const val SP_NAME = "account_local_region"
    private const val KEY_ISO_CODE = "iso_code"

    /** After a start, the region stored by an earlier update. */
    @Volatile
    var regionInfo: LocalRegionInfo? = null
        get() = field ?: AppContextHolder.getContext()?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            ?.getString(KEY_ISO_CODE, null)?.let { LocalRegionInfo().apply { iso_code = it } }
        private set

    fun update(context: Context, info: LocalRegionInfo) {
        regionInfo = info
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_ISO_CODE, info.iso_code)
            .apply()
    }
}
