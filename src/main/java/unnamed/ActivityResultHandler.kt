package unnamed

import android.content.Intent

/**
 * Hands the login screen's activity results to the third-party login SDKs.
 */
object ActivityResultHandler {

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed to all four handlers, whatever its request code.
        GoogleLoginManager.onActivityResult(requestCode, resultCode, data)
        FacebookLogin.onActivityResult(requestCode, resultCode, data)
        TwitterLogin.onActivityResult(requestCode, resultCode, data)
        QQLoginManager.handleActivityResult(requestCode, resultCode, data)
    }
}
