/*
 * Base class for a third-party login. login() marks auth in progress and calls the
 * platform-specific doPlatformLogin. Later, startAuthLogin asks checkAuthAvailable and then either
 * starts authLogin's login or reports a missing account. Failures and cancellations are forwarded
 * to authLogin.
 */
package unnamed

import android.app.Activity
import android.util.Log

abstract class BaseLoginManager<T : BaseThirdPartyLogin>(val authLogin: T) {

    var isAuthInProgress: Boolean = false

    /**
     * 账号为空
     */
    fun reportAccountMissing() {
        reportFailure("AccountIsNull", "get sdk account is null")
    }


    /**
     * 授权取消
     */
    fun onAuthAborted() {
        authLogin.notifyLoginFailed()
    }

    /**
     * 授权失败回调
     */
    fun reportFailure(response: String, message: String?) {
        Log.d("WXBaseLoginManager", "doOnFailureCallback response:$response")
        authLogin.reportSdkError(response, message)
    }

    abstract fun checkAuthAvailable(authLogin: T): Boolean

    open fun getPlatformName(): String = authLogin.platformName

    fun startAuthLogin() {
        Log.d("WXBaseLoginManager", "startAuthLogin")
        if (checkAuthAvailable(authLogin)) {
            authLogin.startLogin()
        } else {
            reportAccountMissing()
        }
    }

    fun login(activity: Activity)  {
        // A finishing activity leaves isAuthInProgress unchanged and starts nothing.
        if (activity.isFinishing) {
            return
        }
        isAuthInProgress = true
        doPlatformLogin(activity)
    }

    /**
     * 平台登录
     */
    abstract fun doPlatformLogin(activity: Activity)


}
