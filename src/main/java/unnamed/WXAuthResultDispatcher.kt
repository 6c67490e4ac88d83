/*
 * Handles WeChat login. doPlatformLogin sends an auth request through the WeChat SDK.
 * onActivityResult receives the outcome, stores the auth code and calls startAuthLogin.
 * checkAuthAvailable reports whether a code is stored and, if so, applies it to the
 * WechatAuthLogin.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 *
 * 登录平台:WECHAT
 */
object WXAuthResultDispatcher:BaseLoginManager<WechatAuthLogin>(WechatAuthLogin()) {
    /**
     * Set only by onActivityResult and read by checkAuthAvailable. It is not cleared afterwards,
     * so it keeps the last code received.
     */
    private var authCode: String? = null

    override fun getPlatformName(): String = "WeChat"

    override fun doPlatformLogin(activity: Activity) {
        val api = WXAPIFactory.createWXAPI(activity, AppIds.config.weChatAppId, false)
        api.registerApp(AppIds.config.weChatAppId)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        // The install check runs after registering the app but before sending. When WeChat is
        // missing, only a toast appears and no request is sent.
        if (!AppInstallChecker.isWechatInstalled(activity)){
            Toast.makeText(
                activity,
                "未检测到微信客户端",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        api.sendReq(req)
    }


    override fun checkAuthAvailable(authLogin: WechatAuthLogin): Boolean {
        // Without a stored code, authorization counts as unavailable and nothing is applied.
        if (authCode == null) return false
        authLogin.applyAuthCode(authCode!!)
        return true
    }

    fun onActivityResult(resultCode: Int, errorCode: Int, data: Intent?) {
        Log.d("WechatLoginManager", "setOnActivityResult resultCode:$resultCode errorCode:$errorCode data:$data")
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                reportFailure(errorCode.toString(),"message is null")
                return
            }
            authCode = data.getStringExtra("extra_code_key")
            // A null or empty code is reported as a failure with the error message extra, which
            // may itself be null.
            if (authCode == null || authCode!!.isEmpty()) {
                val message =
                    data.getStringExtra("extra_error_message_key")

                reportFailure(errorCode.toString(),message)
                return
            }
            Log.d("WechatLoginManager", "wechatCode:$authCode")
            startAuthLogin()
        } else {
            onAuthAborted()
        }
    }
}
