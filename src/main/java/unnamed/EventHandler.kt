package unnamed

/** Provides handlers for events of interest. */
interface EventHandler {
    /** Handles an event. */
    fun onEvent(value: Any)

    /**
     * Suspending counterpart of onEvent; it can only be called from a coroutine.
     */
    suspend fun handleEvent(value: Any)
}
