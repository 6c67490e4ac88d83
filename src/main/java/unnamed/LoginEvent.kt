package unnamed

import com.dratalor.commondata.bean.BaseUserInfo

/**
 * Events of a login flow, carried by LoginEventBus. loginMethod is the platform name of the
 * login that sent the event ("WeChat", "QQ", "dingDing", "quickLogin", ...).
 */
sealed class LoginEvent {
    /** The server login request is running. */
    class Loading(val loginMethod: String) : LoginEvent()

    /** The server accepted the login; loginResult is the logged-in user. */
    class Success(val loginResult: BaseUserInfo, val loginMethod: String) : LoginEvent()

    /** The login flow is over; login screens close on it. */
    object Finish : LoginEvent()

    /**
     * message is an optional reason; it is null when none is given.
     */
    class Failure(
        val isSuccess: Boolean,
        val loginMethod: String,
        val message: String? = null
    ) : LoginEvent()

    /**
     * The user stopped the loginMethod login before it finished.
     */
    class Cancel(val loginMethod: String) : LoginEvent()

    /** The login screen was left; isCancel is true when no login happened. */
    class Close(val isCancel: Boolean, val description: String) : LoginEvent()
}
