package unnamed

import com.google.gson.Gson

/**
 * Reads the stored user and VIP JSON back; null when it does not parse.
 */
object AccountJson {
    private val gson = Gson()

    /**
     * Malformed JSON yields null instead of an exception, so callers must handle null.
     */
    fun parseUserInfo(json: String): UserInfo2? = runCatching { gson.fromJson(json, UserInfo2::class.java) }.getOrNull()

    fun parseVipInfo(json: String): VipInfo? = runCatching { gson.fromJson(json, VipInfo::class.java) }.getOrNull()
}
