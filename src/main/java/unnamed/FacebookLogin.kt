/*
 * Facebook login built on BaseLoginManager. doPlatformLogin starts the SDK login, and the
 * registered callback keeps the returned token and user id in pendingToken and pendingUserId.
 * checkAuthAvailable then copies them into the FacebookAuthLogin request. The activity has to pass
 * its results to onActivityResult, because the SDK delivers the login result through the
 * CallbackManager.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook login: the Facebook access token is sent to the server.
 */
object FacebookLogin : BaseLoginManager<FacebookLogin.FacebookAuthLogin>(FacebookAuthLogin()) {

    class FacebookAuthLogin : BaseThirdPartyLogin() {

        var accessToken: String? = null

        var userId: String? = null

        override val authType: Int
            get() = 11

        override fun getAppId(): String = FacebookSdk.getApplicationId()

        override val platformName: String
            get() = "Facebook"

        override val extraParams: Map<String, String>
            get() {
                // Without a token the request carries no extra parameters; openid falls back to an
                // empty string when the user id is null.
                val token = accessToken ?: return LinkedHashMap()
                return mapOf("access_token" to token, "openid" to userId.orEmpty())
            }
    }

    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    private var pendingToken: String? = null

    private var pendingUserId: String? = null

    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                pendingToken = result.accessToken.token
                pendingUserId = result.accessToken.userId
                startAuthLogin()
            }

            override fun onCancel() {
                onAuthAborted()
            }

            override fun onError(error: FacebookException) {
                reportFailure("FacebookException", error.message)
            }
        })
    }

    override fun checkAuthAvailable(authLogin: FacebookAuthLogin): Boolean {
        val token = pendingToken
        // Returns false until a Facebook login has succeeded and stored a non-empty token.
        if (token.isNullOrEmpty()) return false
        authLogin.accessToken = token
        authLogin.userId = pendingUserId
        return true
    }

    override fun doPlatformLogin(activity: Activity) {
        // Logging out first clears the SDK's current access token, so the callback receives a
        // token from this login.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
