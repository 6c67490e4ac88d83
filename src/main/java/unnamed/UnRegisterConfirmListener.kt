package unnamed

/**
 * Called when the user confirms deleting the account.
 */
interface UnRegisterConfirmListener {
    /**
     * Takes no arguments; the implementer holds the account to delete.
     */
    fun onUnregisterConfirmed()
}
