package unnamed

import android.content.Context
import android.util.Log
import com.dratalor.commondata.LoginDataManager
import com.dratalor.commondata.bean.BaseUserInfo
import com.pelnemex.base.util.UserManager

/**
 * Runs after the server accepted a login of any kind: keeps the user, makes it the app's session
 * and tells the login screens.
 */
object LoginSuccessHandler {

    @JvmStatic
    fun handle(context: Context, tag: String, loginMethod: String, userInfo: BaseUserInfo) {
        Log.d(tag, "login success loginMethod=$loginMethod")
        // Stored and made the session first, so the loader and event listeners find the new user.
        LoginDataManager.saveUserInfo(userInfo)
        UserManager.instance.updateUserInfo(UserInfoMapper.toUserSession(userInfo))
        // A null user id is passed on as an empty string.
        LoginManager.load(userInfo, userInfo.user.user_id ?: "")
        LoginEventBus.post(LoginEvent.Success(userInfo, loginMethod))
        LoginEventBus.post(LoginEvent.Finish)
    }
}
