package unnamed

/** Told when the user cancels a running task, e.g. by closing its progress dialog. */
interface CancelListener {
    fun onCancel()
}

/**
 * Aliases of one interface; any of them takes the same implementation.
 */
typealias CancelCallback = CancelListener
typealias OnCancelListener = CancelListener
typealias OnProgressCancelListener = CancelListener
typealias ProgressCancelListener = CancelListener
