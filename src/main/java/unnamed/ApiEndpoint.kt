package unnamed

import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.common.business.cache.CommonTestConfig

/**
 * Support host (feedback, updates, collections): the test configuration first, then the debug,
 * mainland or overseas gateway.
 */
object ApiEndpoint {

    @JvmStatic
    fun getEndpoint(): String {
        val customUrl = CommonTestConfig.urlPrefix().supportUrl
        // A null or empty test address falls through to the built-in gateways.
        if (!customUrl.isNullOrEmpty()) {
            return customUrl
        }
        return when {
            // Debug wins over region, so debug builds use the development gateway everywhere.
            AppConfig.meta().isDebug -> "https://devgw.api.example/base/support"
            AppConfig.distribution().isMainland -> "https://aw.api.example/base/support"
            else -> "https://gw.api.example/base/support"
        }
    }
}
