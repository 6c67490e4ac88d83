package unnamed

import android.content.Context
import com.dratalor.commondata.LoginDataManager
import com.dratalor.commondata.bean.BaseUserInfo

/**
 * Finishes a successful login of any kind: keeps the user, records the success and tells the
 * login screens.
 */
object LoginTracker {

    @JvmStatic
    fun onLoginSuccess(context: Context, tag: String, loginMethod: String, userInfo: BaseUserInfo) {
        LoginDataManager.saveUserInfo(userInfo)
        UserInfoStore.save(context, tag, loginMethod, userInfo)
        TrackingLogger.logLoginSuccess(tag, loginMethod, false)
        LoginEventBus.post(LoginEvent.Success(loginResult = userInfo, loginMethod = loginMethod))
    }
}
