package unnamed

/**
 * Called when the user confirms cancelling the auto-renewal.
 */
interface UnAgreementConfirmListener {
    /**
     * Takes no arguments, so the implementer must already know which agreement is meant.
     */
    fun onConfirm()
}
