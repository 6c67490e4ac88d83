/*
 * QQ login request for the shared third-party login base: setLoginInfo stores the QQ token, app id
 * and user ids, which then feed getAppId and extraParams.
 */
package unnamed

/**
 * QQ login request: the QQ access token with the ids of the QQ user.
 */
class AuthLoginRequest : BaseThirdPartyLogin() {

    private var accessToken: String? = null
    private var appId: String = ""
    private var unionId: String? = null
    private var openId: String? = null

    override val authType: Int
        get() = 6

    override fun getAppId(): String {
        return appId
    }

    override val platformName: String
        get() = "QQ"

    override val extraParams: Map<String, String>
        get() {
            // Before setLoginInfo there is no token, so no extra params are sent; after it, all
            // three keys are always present.
            val token = accessToken ?: return LinkedHashMap()
            return mapOf(
                "access_token" to token,
                "unionid" to unionId.orEmpty(),
                "openid" to openId.orEmpty()
            )
        }

    fun setLoginInfo(accessToken: String, appId: String, unionId: String, openId: String) {
        this.accessToken = accessToken
        this.appId = appId
        this.unionId = unionId
        this.openId = openId
    }
}
