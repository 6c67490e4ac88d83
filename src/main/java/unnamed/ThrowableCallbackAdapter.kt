package unnamed

/**
 * A [CancelHandler] that calls a [Throwable] handler function.
 */
class ThrowableCallbackAdapter(
    private val handler: (Throwable?) -> Unit
) : CancelHandler() {
    /**
     * The cause may be null, and it is passed on unchanged.
     */
    override fun handleCancellation(cause: Throwable?) = handler(cause)
}
