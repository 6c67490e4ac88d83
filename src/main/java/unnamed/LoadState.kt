package unnamed

/**
 * Outcome of a local load.
 */
sealed class LoadState {
    /**
     * Success is the only subtype; success() always returns this one object.
     */
    object Success : LoadState()

    companion object {
        fun success(): LoadState = Success
    }
}
