package unnamed

/** Whether Twitter's analytics were switched on, which happens once its SDK is initialised. */
object AnalyticsHolder {
    var enabled: Boolean = false
        /**
         * Only enable() can set it, and nothing here resets it.
         */
        private set

    fun enable() {
        enabled = true
    }
}
