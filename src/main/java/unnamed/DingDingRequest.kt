package unnamed

class DingDingRequest : BaseThirdPartyLogin() {

    private var code: String? = null

    override fun getAuthType(): Int {
        return 9
    }

    override fun getAppId(): String {
        return DingDingApiManager.appId
    }

    override fun getPlatformName(): String {
        return "dingDing"
    }

    override fun getExtraParams(): Map<String, String> {
        // Until setCode is called, no extra params are sent.
        val tempCode = code?: return LinkedHashMap()
        return mapOf("code" to tempCode)
    }

    fun setCode(code: String) {
        this.code = code
    }
}
