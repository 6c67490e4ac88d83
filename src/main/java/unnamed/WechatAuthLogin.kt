package unnamed

/**
 * WeChat login request: the code of the WeChat authorization is sent to the server.
 */
class WechatAuthLogin : BaseThirdPartyLogin() {

    private var code: String? = null

    override val authType: Int
        get() = 5

    override fun getAppId(): String {
        return AppIds.config.weChatAppId
    }

    override val platformName: String
        get() = "WeChat"

    override val extraParams: Map<String, String>
        get() {
            // Until applyAuthCode is called, no code is sent and the map is empty.
            val tempCode = code ?: return LinkedHashMap()
            return mapOf("code" to tempCode)
        }

    /**
     * Must be called with the WeChat authorization code before the server login.
     */
    fun applyAuthCode(code: String) {
        this.code = code
    }
}
