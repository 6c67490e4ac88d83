/*
 * Base class for third-party login platforms. Subclasses supply the app id, platform name, auth
 * type and extra parameters. startLogin runs the login API call on a pool thread and hands it two
 * LiveData objects. The observers registered in init react to what is posted there: user info goes
 * to LoginSuccessHandler, an error state shows a toast and logs a failure, and a loading state
 * posts a loading event.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelnemex.account.utils.ErrorToastHelper
import com.pelnemex.common.Thread.ThreadManager
import com.dratalor.commondata.bean.BaseUserInfo

abstract class BaseThirdPartyLogin {
    companion object {}

    abstract fun getAppId():String
    abstract val platformName:String
    abstract val authType:Int
    abstract val extraParams:Map<String, String>
    val userInfoLiveData = MutableLiveData<BaseUserInfo>()
    private val stateLiveData = MutableLiveData<com.zhy.http.okhttp.model.State>()
    private val threadPool = ThreadManager.getSinglePool("thirdPartLogin")
    init {
        // observeForever has no lifecycle owner, so these observers stay registered for the
        // lifetime of the LiveData objects.
        userInfoLiveData.observeForever {userInfo->
            LoginSuccessHandler.handle(AppContextHolder.getAppContext(), "WXBaseAuthLogin", platformName, userInfo)
        }
        stateLiveData.observeForever {state->
            Log.d("WXBaseAuthLogin","state observeForever:$state")
            when (state) {
                is com.zhy.http.okhttp.model.State.Error -> {
                    Log.d("WXBaseAuthLogin","start observer error:${state.errorMessage} code:${state.httpResponseCode} status:${state.status}")
                    ErrorToastHelper.handleError(AppContextHolder.getAppContext(), state, ErrorToastHelper.RequestErrorType.LOGIN)
                    // 上报登录 API 错误
                    TrackingLogger.logLoginFailure(
                        "WXBaseAuthLogin",
                        platformName, "api error", state.status.toString(), state.errorMessage?:"", state.httpResponseCode.toString())
                }
                is com.zhy.http.okhttp.model.State.Loading -> {
                    LoginEventBus.post(LoginEvent.Loading(platformName))
                }
                else -> {}
            }
        }
    }
    fun startLogin(){
        Log.d("WXBaseAuthLogin","loginAuth")
        threadPool.execute {
            Log.d("WXBaseAuthLogin","loginAuth run")
            // loginType is computed from platformName at call time, and the results arrive through
            // the two LiveData objects watched in init.
            AccountApiManager.loginApi().loginByThirdPart(authType,loginType,getAppId(),extraParams,userInfoLiveData,stateLiveData)
        }
        
    }

    /**
     * 获取具体的登录类型
     */
    val loginType : String
        get() {
            // Known display names map to the API's login type strings, and any other name passes
            // through unchanged; for example "Weibo" stays "Weibo".
            return when (platformName) {
                "WeChat" -> "weixin"
                "QQ" -> "qq"
                "Facebook" -> "facebook"
                "Twitter" -> "twitter"
                "Google" -> "google"
                "dingDing" -> "dingtalk"
                "quickLogin" -> "oneKeyLogin"
                else -> platformName
            }
        }

    /**
     * 通知登录失败
     */
    fun notifyLoginFailed() {
        LoginEventBus.post(LoginEvent.Failure(false,platformName))
    }
    /**
     * SDK failures are logged with the fixed code "10003". A null argument becomes the text "null"
     * through toString.
     */
    fun reportSdkError(errorMsg: String?, platform: String?) {
        TrackingLogger.logLoginFailure(
            "WXBaseAuthLogin",
            platformName, "sdk error", errorMsg.toString() , platform.toString(), "10003")
    }
}
