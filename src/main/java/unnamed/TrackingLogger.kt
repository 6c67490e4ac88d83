/*
 * Records login outcomes. Each call writes a debug log line, and it forwards to LoginStatistics
 * only while the app context holder reports terms enabled. A failure always posts a
 * LoginEvent.Failure carrying the login method and the network message. A success posts an empty
 * map on the flyer_conversion_registration channel only for a new user. The remaining methods are
 * aliases that pass their arguments straight to the failure or the success entry point, chosen by
 * signature.
 */
package unnamed

import android.util.Log
import com.pelnemex.common.event.LiveEventBus

object TrackingLogger {

    @JvmStatic
    fun logLoginFailure(
        TAG: String,
        loginMethod: String,
        logMessage: String,
        code: String,
        networkMessage: String,
        responseCode: String
    ) {
        Log.d(
            TAG,
            "loginFailLog loginMethod=${loginMethod}, cause=${logMessage} code:${code} networkMessage:${networkMessage} responseCode:${responseCode}"
        )
        // responseCode appears only in the log line; the statistics call gets the method, cause
        // and code.
        if (AppContextHolder.getInstance().isTermsEnabled) {
            LoginStatistics.logFailure(loginMethod, logMessage, code)
        }
        // This event is posted whether or not terms are enabled, always with false as its first
        // argument.
        LoginEventBus.post(
            LoginEvent.Failure(
                false, loginMethod, networkMessage
            )
        )
    }

    @JvmStatic
    fun logLoginSuccess(TAG: String, loginMethod: String, isNewUser: Boolean) {
        Log.d(TAG, "loginSuccessLog loginMethod=${loginMethod}")
        if (AppContextHolder.getInstance().isTermsEnabled) {
            LoginStatistics.logSuccess(loginMethod, isNewUser)
        }
        if (isNewUser) {
            LiveEventBus.get().with("flyer_conversion_registration")
                .postValue(mutableMapOf<String, Any?>())
        }
    }

    // The names the login and account screens log under.
    fun log(TAG: String, loginMethod: String, logMessage: String, code: String, networkMessage: String, responseCode: String) =
        logLoginFailure(TAG, loginMethod, logMessage, code, networkMessage, responseCode)

    fun logEvent(TAG: String, loginMethod: String, logMessage: String, code: String, networkMessage: String, responseCode: String) =
        logLoginFailure(TAG, loginMethod, logMessage, code, networkMessage, responseCode)

    fun logError(TAG: String, loginMethod: String, logMessage: String, code: String, networkMessage: String, responseCode: String) =
        logLoginFailure(TAG, loginMethod, logMessage, code, networkMessage, responseCode)

    fun logFailure(TAG: String, loginMethod: String, logMessage: String, code: String, networkMessage: String, responseCode: String) =
        logLoginFailure(TAG, loginMethod, logMessage, code, networkMessage, responseCode)

    /**
     * Shares its name with the six-argument logEvent, but this three-argument overload reports a
     * success.
     */
    fun logEvent(TAG: String, loginMethod: String, isNewUser: Boolean) = logLoginSuccess(TAG, loginMethod, isNewUser)

    fun logSuccess(TAG: String, loginMethod: String, isNewUser: Boolean) = logLoginSuccess(TAG, loginMethod, isNewUser)
}
