/*
 * A third-party login request with auth type 9 and platform name "dingDing"; its app id is read
 * from AppIds config.
 */
package unnamed

class DingDingRequest : BaseThirdPartyLogin() {

    private var code: String? = null

    override val authType: Int
        get() = 9

    override fun getAppId(): String {
        return AppIds.config.dingTalkAppId
    }

    override val platformName: String
        get() = "dingDing"

    override val extraParams: Map<String, String>
        get() {
            // Until setCode has been called, the extra params are an empty map.
            val tempCode = code?: return LinkedHashMap()
            return mapOf("code" to tempCode)
        }

    fun setCode(code: String) {
        this.code = code
    }
}
