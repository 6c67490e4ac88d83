package unnamed

/**
 * Defaults passed to the register screen when it is opened from the login screen.
 */
object AccountDefaults {

    /**
     * The source tag of a register screen opened from the account login.
     */
    fun defaultAccount(): String = "account_login"

    /**
     * True where accounts are phone numbers (mainland China).
     */
    fun isPhoneRegion(): Boolean = DeviceUtils.isChinaMainland()
}
