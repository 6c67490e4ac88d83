/*
 * Drives a QQ login through the Tencent SDK. The object's init reads qqAppId from the manifest
 * meta-data and creates the Tencent instance. doPlatformLogin either reuses a valid SDK session or
 * opens the login screen, and handleActivityResult feeds that screen's result into loginListener.
 * loginListener stores the token and openId, then calls fetchUserInfo, whose union id reply
 * reaches unionListener. unionListener stores the union id and calls startAuthLogin, after which
 * checkAuthAvailable copies the accumulated values into the request. accessToken, openId and
 * unionId are shared mutable state, so a later login overwrites them.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

import com.pelnemex.common.isTrue
import com.tencent.connect.UnionInfo
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import org.json.JSONObject

/**
 * Login needs three callbacks in order: the token callback, then the union id callback, then
 * checkAuthAvailable, which needs all three ids.
 */
object QQLoginManager : BaseLoginManager<AuthLoginRequest>(AuthLoginRequest()) {
    private const val TAG = "QQLoginManager"

    /**
     * This stays null until initSdk succeeds. doPlatformLogin finishes the activity when it is
     * null.
     */
    var tencent: Tencent? = null

    private var accessToken: String? = null
    /**
     * Only initSdk assigns this. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appId: String

    private var unionId: String? = null
    private var openId: String? = null

    val loginListener = object : QqLoginCallback() {
        override fun onJsonComplete(jsonResponse: JSONObject) {
            try {
                // A missing key makes getString throw, and the catch turns that into
                // reportFailure.
                accessToken = jsonResponse.getString("access_token")
                Log.d(TAG, "onComplete qqToken received")
                val expires = jsonResponse.getString("expires_in")
                Log.d(TAG, "onComplete expires:$expires")
                openId = jsonResponse.getString("openid")
                Log.d(TAG, "onComplete openId:$openId")
                // An empty token, expiry or openId ends the callback without reporting failure or
                // a cancel.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId)) {
                    return
                }
                Log.d(TAG, "登录成功")
                // The token is pushed into the SDK so that the qqToken read by fetchUserInfo
                // carries it.
                tencent?.setAccessToken(accessToken!!, expires)
                tencent?.openId = openId
                fetchUserInfo(AppContextHolder.getContext())
            } catch (e: Exception) {
                reportFailure(e.toString(), e.message)
            }
        }
    }

    val unionListener = object : QqLoginCallback() {
        override fun onJsonComplete(jsonResponse: JSONObject) {
            try {
                unionId = jsonResponse.getString("unionid")
                Log.d(TAG, "onComplete unionid:$unionId")
                // An empty union id stops the flow silently, so startAuthLogin is never reached.
                if (TextUtils.isEmpty(unionId)) {
                    return
                }
                Log.d(TAG, "unionInfo get over!")
                startAuthLogin()
            } catch (e: Exception) {
                reportFailure(e.toString(), e.message)
            }
        }
    }

    /**
     * Runs on the first access to the object. A missing qqAppId entry reads as -1, and the SDK is
     * then left uncreated.
     */
    init {
        val appInfo = AppContextHolder.getContext().packageManager
            .getApplicationInfo(
                AppContextHolder.getContext().packageName,
                PackageManager.GET_META_DATA)
        val qqAppId = appInfo.metaData.getInt("qqAppId", -1)
        if (qqAppId != -1) {
            val appId = qqAppId.toString()
            Log.d(TAG, "appId:$appId")
            initSdk(appId)
        }
    }

    /**
     * These three flags are read only when a new login screen is started, so they must be set
     * before doPlatformLogin.
     */
    var restoreLandscape = false
    var showQrCode = false
    var enableShowDownloadUrl = false

    override fun doPlatformLogin(activity: Activity) {
        if(tencent == null) {
            activity.finish()
            return
        }
        // A valid session skips the login screen and goes straight to the union id request. If the
        // SDK has no token or openId, nothing further happens.
        if (tencent?.isSessionValid.isTrue()) {
            tencent?.accessToken?.let { token ->
                accessToken = token
                tencent?.openId?.let { id ->
                    openId = id
                    Log.d(TAG, "sdk 登录成功")
                    fetchUserInfo(activity)
                }
            }
        } else {
            val param = HashMap<String, Any>()
            if (restoreLandscape) {
                param[Constants.KEY_RESTORE_LANDSCAPE] = true
            }
            // The scope is always "all", and the QR code and download-url flags are passed as
            // currently set.
            param[Constants.KEY_SCOPE] = "all"
            param[Constants.KEY_QRCODE] = showQrCode
            param[Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL] = enableShowDownloadUrl
            tencent?.login(activity, loginListener, param)
        }
    }

    override fun getPlatformName(): String {
        return "QQ"
    }

    fun fetchUserInfo(context: Context) {
        // The UnionInfo is built from the SDK's current qqToken, so it depends on the token set
        // earlier.
        val userinfo= UnionInfo(context, tencent?.qqToken)
        userinfo.getUnionId(unionListener)
    }

    fun initSdk(appId: String) {
        try {
            this.appId = appId
            val packageName = AppContextHolder.getContext().packageName
            Log.d(TAG, "initTencentSDK packageName:$packageName")
            // The last argument is the file provider authority "<packageName>.fileprovider".
            // Exceptions are only printed, which leaves tencent null.
            tencent = Tencent.createInstance(appId, AppContextHolder.getContext(), "$packageName.fileprovider")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun checkAuthAvailable(authLogin: AuthLoginRequest): Boolean {
        // All three values must be non-empty, so the request is filled only after both listeners
        // have completed.
        if(accessToken.isNullOrEmpty()) return false
        if(unionId.isNullOrEmpty()) return false
        if(openId.isNullOrEmpty()) return false
        authLogin.setLoginInfo(accessToken!!, appId, unionId!!, openId!!)
        return true
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 11101: request code of the QQ login screen
        if (requestCode == 11101) {
            // Results with other request codes are ignored here.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }
    }

    /**
     * This is the shared base for both listeners. onComplete screens out null and empty responses,
     * and only non-empty JSON reaches onJsonComplete. The base onJsonComplete throws, so each
     * listener overrides it.
     */
    open class QqLoginCallback() : IUiListener {
        override fun onError(error: UiError?) {
            Log.e(TAG, "onError error:${error?.errorDetail}")
            reportFailure(error?.errorDetail.toString(), error?.errorMessage)
        }

        override fun onComplete(response: Any?) {
            when {
                response == null -> {
                    // A null response reports a failed login through authLogin.
                    authLogin.notifyLoginFailed()
                }
                else -> {
                    // The SDK response is cast directly, so any type other than JSONObject throws
                    // here.
                    val jsonObject = response as JSONObject
                    if(jsonObject.length() == 0) {
                        authLogin.notifyLoginFailed()
                        return
                    }else{
                        Log.d(TAG, "onComplete")
                        onJsonComplete(jsonObject)
                    }
                }
            }
        }

        open fun onJsonComplete(jsonObject: JSONObject) {
            throw NullPointerException()
        }

        override fun onCancel() {
            Log.e(TAG, "onCancel")
            // A user cancel is routed to onAuthAborted rather than to a failure report.
            onAuthAborted()
        }
    }
}
