/*
 * Singleton login manager that drives one-key login through QuickCheckSDK and feeds the resulting
 * token into the inherited BaseLoginManager flow. init starts the SDK and closes the auth page
 * whenever a LoginEvent.Finish arrives. startCustomLogin stores a UI config for doPlatformLogin
 * and then calls the inherited login. On success the token is kept in shared state for
 * checkAuthAvailable and loginStatusListener hears the outcome, while a 1011 failure goes to
 * onAuthAborted instead.
 */
package com.pelnemex.onekeyjni.onekeysdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import org.json.JSONObject
import unnamed.AuthLogin
import unnamed.BaseLoginManager
import unnamed.LoginEvent
import unnamed.LoginEventBus
import unnamed.ShanYanUIConfig

/**
 * 第三方一键登录
 */
object WXOneKeyLoginManager : BaseLoginManager<AuthLogin>(AuthLogin()) {
    private const val TAG = "WXOneKeyLoginManager"

    /**
     * Set from the login result and read back by checkAuthAvailable, and it stays after
     * login, so a later call reuses the last token.
     */
    internal var token: String? = null
    /**
     * This is passed to startLogin as finishOnSuccess, so when true the host activity is finished
     * after a successful login.
     */
    var finishActivityWhenEnd = false
    /**
     * Only startCustomLogin sets this and nothing here clears it, so a later login reuses the last
     * custom config instead of the default.
     */
    private var uiConfig: ShanYanUIConfig? = null

    // 目前只集成闪验SDK
    private val loginSDK: OneKeyLoginInterface = QuickCheckSDK()

    fun init(application: Application, callback: OneKeyLoginCallback? = null) {
        loginSDK.initSDK(application, callback)

        // An observer is registered on each init call, and only Finish events act on it, by
        // closing the auth page.
        LoginEventBus.instance.observe {
            when(it) {
                is LoginEvent.Finish -> {
                    finishActivity()
                }
                else -> {

                }
            }
        }
    }

    fun loginPrepare(callback: OneKeyLoginCallback? = null) {
        loginSDK.loginPrepare(callback)
    }

    override fun doPlatformLogin(activity: Activity) {
        val config = uiConfig ?: getDefaultUIConfig()

        loginSDK.startLogin(
            activity,
            finishActivityWhenEnd,
            config,
            object : OneKeyLoginCallback {
                override fun onFailure(code: Int, message: String?) {
                    // Example: a 1011 from QuickCheckSDK goes to onAuthAborted with no
                    // reportFailure and no listener call, while a 1003 is reported and then passed
                    // to loginStatusListener.
                    if (code == 1011) {
                        // 关闭界面的按钮,等同于取消登录
                        onAuthAborted()
                    } else {
                        reportFailure(code.toString(), message)
                        loginStatusListener?.onFail(code,message)
                    }
                }

                override fun onSuccess(result: String) {
                    config.dialog.cancel()
                    val json = JSONObject(result)
                    // optString yields an empty string when token is missing, and
                    // checkAuthAvailable then rejects that empty value.
                    token = json.optString("token")
                    Log.d(TAG, "startLogin onSuccess")
                    // The token is assigned before this call, so any checkAuthAvailable made from
                    // startAuthLogin sees the new value.
                    startAuthLogin()
                    loginStatusListener?.onSuccess()
                }
            }
        )
    }
    // 关闭页面
    fun finishActivity(){
        loginSDK.finishActivity()
    }


    fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun checkAuthAvailable(authLogin: AuthLogin): Boolean {
        // A null or empty token returns false and leaves authLogin untouched; otherwise the token
        // is copied into it.
        if (token.isNullOrEmpty()) return false
        authLogin.token = token!!
        return true
    }

    override fun getPlatformName(): String {
        return "quickLogin"
    }

    fun startCustomLogin(activity: Activity, config: ShanYanUIConfig) {
        uiConfig = config
        login(activity)
    }
    fun unRegisterLoginStatusListener(){
        if(loginStatusListener != null){
            loginStatusListener = null
        }
    }

    interface LoginStatusListener {
        fun onFail(code:Int,message:String?)
        fun onSuccess()
    }
    var loginStatusListener:LoginStatusListener?= null

}
