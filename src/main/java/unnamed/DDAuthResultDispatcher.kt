/*
 * Singleton login manager for DingTalk. doPlatformLogin sends an auth request through the DingTalk
 * share API, and handleActivityResult receives the result and stores the returned code in
 * pendingCode. startAuthLogin then has checkAuthAvailable pass that code to the DingDingRequest
 * and starts its login, or reports failure when no code arrived.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.message.SendAuth

object DDAuthResultDispatcher : BaseLoginManager<DingDingRequest>(DingDingRequest()) {
    @JvmField
    var pendingCode: String? = null
    override fun doPlatformLogin(activity: Activity) {
        Log.d("DingTalkLoginManager", "doPlatformLogin")
        val mIDDShareApi = DDShareApiFactory.createDDShareApi(activity, AppIds.config.dingTalkAppId, false)
        val req = SendAuth.Req().apply {
            scope = "sns_login"
            state = "test"
        }

        when {
            // A missing client, or one whose supported API is too old, only shows a toast; no
            // failure is reported.
            !mIDDShareApi.isDDAppInstalled() -> Toast.makeText(activity, "未检测到钉钉客户端", Toast.LENGTH_SHORT).show()
            req.getSupportVersion() > mIDDShareApi.ddSupportAPI -> Toast.makeText(activity, "钉钉版本过低，不支持登录授权", Toast.LENGTH_SHORT).show()
            else -> {
                mIDDShareApi.sendReq(req)
            }
        }
    }

    override fun checkAuthAvailable(authLogin: DingDingRequest): Boolean {
        val authCode = pendingCode ?: return false
        authLogin.setCode(authCode)
        return true
    }


    fun handleActivityResult(resultCode: Int, errorCode: Int, data: Intent?) {
        Log.d("setOnActivityResult", "doPlatformLogin")
        when {
            // Any resultCode other than RESULT_OK is handled as an aborted auth.
            resultCode != Activity.RESULT_OK -> onAuthAborted()
            data == null -> reportFailure(errorCode.toString(), "message is null")
            else -> {
                pendingCode = data.getStringExtra("extra_code_key")
                // orEmpty makes a missing code take the failure branch, like an empty one.
                when (val code = pendingCode.orEmpty()) {
                    "" -> reportFailure(errorCode.toString(), data.getStringExtra("extra_error_message_key"))
                    else -> { startAuthLogin() }
                }
            }
        }
    }
}
