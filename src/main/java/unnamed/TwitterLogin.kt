/*
 * Runs Twitter login in two steps. doPlatformLogin opens Twitter authorization through a
 * TwitterAuthClient; on success it stores the session and calls startAuthLogin. checkAuthAvailable
 * then hands that stored session to the TwitterAuthLogin request, whose extraParams send the
 * token, the secret and the user id. The hosting activity must forward its onActivityResult here
 * so the client can finish authorization.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

/**
 * Twitter login: the OAuth token and secret of the Twitter session are sent to the server.
 */
object TwitterLogin : BaseLoginManager<TwitterLogin.TwitterAuthLogin>(TwitterAuthLogin()) {

    class TwitterAuthLogin : BaseThirdPartyLogin() {

        var session: TwitterSession? = null

        override val authType: Int
            get() = 12

        override fun getAppId(): String = ""

        override val platformName: String
            get() = "Twitter"

        override val extraParams: Map<String, String>
            get() {
                // Without a session or auth token, the request carries no extra parameters.
                val token = session?.authToken ?: return LinkedHashMap()
                return mapOf(
                    "access_token" to token.token,
                    "access_token_secret" to token.secret,
                    "openid" to session?.userId.toString()
                )
            }
    }

    private var authClient: TwitterAuthClient? = null

    private var pendingSession: TwitterSession? = null

    override fun checkAuthAvailable(authLogin: TwitterAuthLogin): Boolean {
        // Reports no authorization until a Twitter authorization has succeeded and stored a
        // session.
        val session = pendingSession ?: return false
        authLogin.session = session
        return true
    }

    override fun doPlatformLogin(activity: Activity) {
        val client = TwitterAuthClient()
        // The client is kept so that onActivityResult reaches the same instance that started
        // authorization.
        authClient = client
        client.authorize(activity, object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>) {
                pendingSession = result.data
                startAuthLogin()
            }

            override fun failure(exception: TwitterException) {
                // A failed authorization stores no session, so no server login follows.
                reportFailure("TwitterException", exception.message)
            }
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing until doPlatformLogin has created a client.
        authClient?.onActivityResult(requestCode, resultCode, data)
    }
}
