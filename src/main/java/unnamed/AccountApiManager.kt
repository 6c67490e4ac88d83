package unnamed

import com.pelnemex.account.api.BindApi
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.account.api.LoginApi

/**
 * The login, captcha and bind APIs; each call gets its own instance, since captcha and bind
 * requests carry their own scene or token.
 */
object AccountApiManager {

    /**
     * Each call builds a fresh instance, so state set on one request is never shared with another.
     */
    @JvmStatic
    fun loginApi(): LoginApi = LoginApi()

    @JvmStatic
    fun captchaApi(): CaptchaApi = CaptchaApi()

    @JvmStatic
    fun bindApi(): BindApi = BindApi()
}
