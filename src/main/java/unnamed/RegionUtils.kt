/*
 * Returns "cn" for a mainland distribution. Otherwise it returns the device country, with "cn"
 * mapped to "us", so "cn" is returned only for mainland distributions.
 */
package unnamed

import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.common.business.api.AppConfig

object RegionUtils {
    @JvmStatic
    fun getRegion(): String {
        return if (AppConfig.distribution().isMainland()) {
            "cn"
        } else {
            val region = LocalEnvUtil.getCountry()
            if ("cn" == region) {
                "us"
            } else region
        }
    }
}
