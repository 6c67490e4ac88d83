/*
 * Drives Google sign-in for the shared BaseLoginManager flow. doPlatformLogin launches the sign-in
 * screen under request code 100. The host activity must forward that result to onActivityResult,
 * which stores the ID token and calls startAuthLogin. checkAuthAvailable then copies the stored
 * token into the GoogleAuthLogin. Cancellation, API errors and a missing account each go to their
 * own callback.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

object GoogleLoginManager : BaseLoginManager<GoogleAuthLogin>(GoogleAuthLogin()) {
    private var idToken: String? = null
    private lateinit var gso: GoogleSignInOptions

    init {
        initGso()
    }

    override fun checkAuthAvailable(authLogin: GoogleAuthLogin): Boolean {
        val token = idToken
        // A null or empty token means no usable sign-in, so the login can't proceed.
        if (token.isNullOrEmpty()) return false
        authLogin.setIdToken(token)
        return true
    }

    override fun doPlatformLogin(activity: Activity) {
        val client = GoogleSignIn.getClient(activity, gso)
        // Signs out of any cached account first. The sign-in intent is started only after that
        // call completes.
        client.signOut().addOnCompleteListener(activity) {
            val intent = client.signInIntent
            activity.startActivityForResult(intent, 100)
        }
    }

    fun initGso() {
        // The ID token is requested for the server client ID read from resources; without a token,
        // checkAuthAvailable returns false.
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(AppContextHolder.getContext().getString(R.string.server_client_id))
            .requestEmail()
            .build()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            val account: GoogleSignInAccount?
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                account = task.getResult(ApiException::class.java)
            } catch (e: ApiException) {
                e.printStackTrace()
                // Status 12501 goes to onAuthAborted. Any other status is reported as a failure,
                // with its code as text.
                if (e.statusCode == 12501) {
                    onAuthAborted()
                } else
                    reportFailure(e.statusCode.toString(), e.message)
                return
            }
            account ?: run {
                reportAccountMissing()
                return
            }
            // idToken may be null here, in which case checkAuthAvailable rejects it.
            idToken = account.idToken
            startAuthLogin()
        }
    }
}
