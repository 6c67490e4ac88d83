package unnamed

import com.pelnemex.account.api.RegisterApi
import com.pelnemex.account.api.ResetPwdApi

/**
 * The register and password-reset APIs; each call gets its own instance.
 */
object AccountApi {

    /**
     * A new instance on every call; keep the one you configure.
     */
    @JvmStatic
    fun getRegisterModel(): RegisterApi = RegisterApi()

    @JvmStatic
    fun getResetModel(): ResetPwdApi = ResetPwdApi()
}
