package unnamed

import com.pelnemex.common.business.api.AppConfig

/**
 * Flags of the account screens: mainland builds log in by phone, overseas builds by email and
 * third-party accounts.
 */
object AccountConfig {

    /**
     * Read on every access, so it follows the current distribution setting.
     */
    val isOverseas: Boolean
        get() = !AppConfig.distribution().isMainland

    /**
     * Fixed false, whatever the distribution.
     */
    val isLoginHidden: Boolean = false

    val isPhoneLogin: Boolean
        get() = !isOverseas

    fun isThirdLoginEnabled(): Boolean = isOverseas

    fun isEmailOnly(): Boolean = isOverseas
}
