package unnamed

import com.pelnemex.common.logger.Logger

/**
 * Login outcomes for the statistics; no statistics service is built in, so each is logged.
 */
object LoginStatistics {
    private const val TAG = "LoginStatistics"

    /**
     * Debug level only; this log line is the whole record of a login failure or success.
     */
    fun logFailure(loginMethod: String, message: String, code: String) {
        Logger.d(TAG, "login failure, method: $loginMethod, cause: $message, code: $code")
    }

    fun logSuccess(loginMethod: String, isNewUser: Boolean) {
        Logger.d(TAG, "login success, method: $loginMethod, new user: $isNewUser")
    }
}
