/*
 * Picks the payment API base URL and appends request paths to it.
 */
package unnamed

import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.common.business.cache.CommonTestConfig

/**
 * Payment host: the test configuration first, then the debug, mainland or overseas gateway.
 */
object UrlBuilder {

    @JvmStatic
    fun getBaseUrl(): String {
        val customUrl = CommonTestConfig.urlPrefix().payUrl
        // A non-empty test URL wins over every build setting. After it, debug builds are checked
        // before the mainland distribution.
        if (!customUrl.isNullOrEmpty()) {
            return customUrl
        }
        return when {
            AppConfig.meta().isDebug -> "https://devgw.api.example/base/payment"
            AppConfig.distribution().isMainland -> "https://aw.api.example/base/payment"
            else -> "https://gw.api.example/base/payment"
        }
    }

    /**
     * The path is appended unchanged, so it needs its own leading slash, e.g. "/order" gives
     * ".../base/payment/order".
     */
    @JvmStatic
    fun buildUrl(path: String): String = getBaseUrl() + path
}
