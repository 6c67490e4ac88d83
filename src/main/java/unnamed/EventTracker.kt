package unnamed

import com.pelnemex.common.logger.Logger

/**
 * The conversion events for analytics; no analytics service is built in, so each is logged.
 */
object EventTracker {
    private const val TAG = "EventTracker"

    /**
     * account is logged as the method; null prints as "null".
     */
    fun onRegister(account: String?) {
        Logger.d(TAG, "register, method: $account")
    }

    fun onCheckout() {
        Logger.d(TAG, "checkout")
    }

    fun onPurchase() {
        Logger.d(TAG, "purchase")
    }
}
