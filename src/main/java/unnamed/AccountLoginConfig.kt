package unnamed

/**
 * Which overseas login and reset options are offered.
 */
object AccountLoginConfig {

    fun isFacebookEnabled(): Boolean = true

    /**
     * Only Twitter depends on runtime state; Facebook and reset are always offered.
     */
    fun isTwitterEnabled(): Boolean = AppContextHolder.getInstance().twitterEnabled

    fun isResetEnabled(): Boolean = true
}
