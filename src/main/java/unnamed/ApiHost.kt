/*
 * Returns the VIP gateway base URL. A non-empty test-config override wins; otherwise the debug
 * flag chooses the dev host, and release builds pick the mainland or overseas host.
 */
package unnamed

import android.text.TextUtils
import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.common.business.cache.CommonTestConfig

object ApiHost {

    /**
     * get vip base url
     * 测试配置中的地址优先；否则为测试环境、国内版正式环境或海外版正式环境的地址
     */
    @JvmStatic
    fun getHost(): String {
            val customUrl = CommonTestConfig.urlPrefix().vipUrl
            if (!TextUtils.isEmpty(customUrl)) {
                return customUrl
            }
            // The debug check comes first, so the mainland flag is read only for non-debug builds.
            return if (AppContextHolder.getInstance().isDebugEnabled()) {
                "https://devgw.api.example/base/vip"
            } else {
                if (AppConfig.distribution().isMainland) {
                    "https://awvp.api.example/base/vip"
                } else {
                    "https://gw.api.example/base/vip"
                }
            }
        }
}
