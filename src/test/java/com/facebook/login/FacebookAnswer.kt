package com.facebook.login

import android.content.Intent
import com.facebook.AccessToken

/** What Facebook's log-in screen hands back for the request it was started with: the user's access token. */
fun facebookAnswer(started: Intent, token: AccessToken): Intent {
    // Both extras must be present, or the !! calls throw. A test must pass the intent the log-in
    // screen was started with.
    val request = started.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
    return Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token))
}
