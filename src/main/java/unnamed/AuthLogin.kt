package unnamed

/**
 * One-key (carrier) login request: the token of the carrier login is sent to the server.
 */
class AuthLogin : BaseThirdPartyLogin() {

    /**
     * Set it before the request reads extraParams; if it is never set, "" is sent.
     */
    var token: String = ""

    override val authType: Int
        get() = 8

    override fun getAppId(): String {
        return AppIds.config.oneKeyLoginAppId
    }

    override val platformName: String
        get() = "quickLogin"

    override val extraParams: Map<String, String>
        get() = mapOf("token" to token)
}
