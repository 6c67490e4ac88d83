package unnamed

/**
 * Behaviour of the login screen and the mainland third-party logins.
 */
object LoginConfig {

    /**
     * Every switch returns true; a feature is turned off only by changing its return value here.
     */
    @JvmStatic
    fun isAutoFinish(): Boolean = true

    @JvmStatic
    fun isBindEmailEnabled(): Boolean = true

    @JvmStatic
    fun isBindPhoneEnabled(): Boolean = true

    @JvmStatic
    fun isAuthEnabled(): Boolean = true

    @JvmStatic
    fun isWechatEnabled(): Boolean = true

    @JvmStatic
    fun isDingtalkEnabled(): Boolean = true

    @JvmStatic
    fun isQqEnabled(): Boolean = true
}
