package unnamed

import android.text.TextUtils
import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.common.business.cache.CommonTestConfig
import com.zhy.http.okhttp.api.BaseApi

/**
 * Base of the account server APIs (login, register, captcha, bind, reset).
 */
abstract class AccountBaseApi : BaseApi() {

    /**
     * The test configuration's address first; otherwise the development gateway for debug
     * builds, or the mainland or overseas gateway.
     */
    override fun getHostUrl(): String {
        val customUrl = CommonTestConfig.urlPrefix().accountUrl
        // isEmpty covers both null and "", so an unset test address falls through to the built-in
        // gateways.
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl
        }
        // Debug is checked before distribution, so debug builds use the development gateway in
        // both regions.
        return if (AppContextHolder.getInstance().isDebugEnabled()) {
            "https://devgw.api.example/base/account"
        } else {
            if (AppConfig.distribution().isMainland) {
                "https://awvp.api.example/base/account"
            } else {
                "https://gw.api.example/base/account"
            }
        }
    }
}
