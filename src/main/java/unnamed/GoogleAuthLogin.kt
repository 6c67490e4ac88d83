package unnamed

/**
 * Google login request: the ID token of the Google account is sent to the server.
 */
class GoogleAuthLogin : BaseThirdPartyLogin() {

    private var idToken: String? = null

    override val authType: Int
        get() = 10

    override fun getAppId(): String {
        return AppContextHolder.getContext().getString(R.string.server_client_id)
    }

    override val platformName: String
        get() = "Google"

    override val extraParams: Map<String, String>
        get() {
            // Until setIdToken runs, the map is empty and no id_token is sent.
            val token = idToken ?: return LinkedHashMap()
            return mapOf("id_token" to token)
        }

    /**
     * Must be set before extraParams is read for the request.
     */
    fun setIdToken(idToken: String) {
        this.idToken = idToken
    }
}
