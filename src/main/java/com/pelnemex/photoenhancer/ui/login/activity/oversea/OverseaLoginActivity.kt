/*
 * Shows the overseas login screen and turns a Facebook or Google sign-in into a server login call.
 * A tap in onClick records the chosen provider with setLoginType and starts that provider's flow.
 * Google answers through googleLoginLauncher. Facebook answers through onActivityResult, which
 * passes the result to facebookCallbackManager and on to the callback registered in initView. Both
 * paths hand a token map to loginByThird, which drives the processing flag and closes the screen
 * on success. The screen also closes when loginEvent or userChange is posted.
 */
package com.pelnemex.photoenhancer.ui.login.activity.oversea

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts

import com.pelnemex.common.logger.Logger
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.app.ext.setupLightStatusBar
import com.pelnemex.photoenhancer.app.getEventViewModel
import com.pelnemex.photoenhancer.databinding.ActivityOverseaLoginBinding
import com.pelnemex.photoenhancer.ui.login.viewmodel.OverseaLoginViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

import unnamed.ActivityLauncher
import unnamed.PrivacyPolicyOpener
import unnamed.ToastUtils2

class OverseaLoginActivity :
    BaseActivity<OverseaLoginViewModel, ActivityOverseaLoginBinding>(),
    View.OnClickListener {

    /**
     * Built on first use. Requesting an ID token for server_client_id is what gives
     * account.idToken a value for the id_token parameter, and requestEmail adds the e-mail scope.
     */
    private val googleSignInClient by lazy {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail().build()

        GoogleSignIn.getClient(this, gso)
    }

    /**
     * The same instance must get the callback registration in initView and the forwarded results
     * in onActivityResult, or Facebook results never reach the callback.
     */
    private val facebookCallbackManager by lazy {
        CallbackManager.Factory.create()
    }

    /**
     * Registered in a field initializer because AndroidX requires registration before the activity
     * is started. The lambda receives the result of the Google sign-in screen.
     */
    private val googleLoginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                // getResult throws ApiException when sign-in did not succeed. On success, the ID
                // token is sent to loginByThird with type 10.
                val account = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    .getResult(ApiException::class.java)
                loginByThird(
                    mapOf(
                        "id_token" to account!!.idToken!!,
                        "type" to "10"
                    ),
                )
            } catch (e: ApiException) {
                // Resetting to 0 undoes the 2 set when the Google button was tapped. Status 12501
                // only resets and logs; any other status also shows the generic error toast.
                mDatabind.setLoginType(0)
                // The ApiException status code indicates the detailed failure reason.
                if (e.statusCode != 12501) {
                    ToastUtils2.show(
                        this,
                        getString(R.string.key_system_error)
                    )
                }
                Log.e("LoginDebug", "Google auth error: ${e.message}")
            }
        }

    override fun getLayoutId(): Int = R.layout.activity_oversea_login

    override fun initView(savedInstanceState: Bundle?) {
        setupLightStatusBar()
        mDatabind.setClickListener(this)
        // The lambda parameter is the CallbackManager, not a LoginManager. Registering on it links
        // LoginManager results to these three callbacks once activity results are forwarded to it.
        facebookCallbackManager.let { loginManager ->
            LoginManager.getInstance().registerCallback(
                loginManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        Logger.e(className, "Facebook auth success")
                        // The access token string is sent with type 11 and a fixed account value,
                        // so this map differs in keys from the Google one.
                        val token = result.accessToken.token
                        loginByThird(
                            mapOf(
                                "access_token" to token,
                                "type" to "11",
                                "account" to "photo_enhancer"
                            )
                        )
                    }

                    override fun onCancel() {
                        Logger.e(className, "Facebook auth cancelled.")
                        mDatabind.setLoginType(0)
                    }

                    override fun onError(error: FacebookException) {
                        Logger.e(className, "Facebook auth error: ${error.message}")
                        // An error resets the login type and shows the toast through
                        // applicationContext, while a cancel only resets the type.
                        mDatabind.setLoginType(0)
                        ToastUtils2.show(
                            applicationContext,
                            getString(R.string.key_system_error)
                        )
                    }
                }
            )
        }
        // Any screen that posts loginEvent, including loginByThird here, closes this activity, so
        // logins done elsewhere also dismiss it.
        getEventViewModel().loginEvent.observe(this) {
            ActivityLauncher.finish(this@OverseaLoginActivity)
        }
        // The e-mail screens post userChange when they log in or reset the password.
        getEventViewModel().userChange.observe(this) {
            ActivityLauncher.finish(this@OverseaLoginActivity)
        }
        mDatabind.policyTv.apply {
            PrivacyPolicyOpener.linkPolicyText(
                this@OverseaLoginActivity,
                this,
                this@OverseaLoginActivity.getString(R.string.key_account_policy)
            )
        }
    }

    /**
     * Sends the provider map through mViewModel.startLogin and maps its callbacks onto the UI.
     * onStart shows processing, and onComplete clears processing and sets the login type back to
     * 0. onError shows the generic toast. onSuccess posts an empty string to loginEvent and
     * finishes. Because initView also observes loginEvent, a success reaches finish by both
     * routes.
     */
    private fun loginByThird(requestParams: Map<String, String>) {
        mViewModel.startLogin(
            this@OverseaLoginActivity,
            requestParams,
            onSuccess = {
                getEventViewModel().loginEvent.value = ""
                // 这要直接关闭登录页
                ActivityLauncher.finish(this@OverseaLoginActivity)
            },
            onError = {
                ToastUtils2.show(
                    this@OverseaLoginActivity,
                    getString(R.string.key_system_error)
                )
            },
            onStart = {
                mDatabind.setIsProcessing(true)
            },
            onComplete = {
                mDatabind.setLoginType(0)
                mDatabind.setIsProcessing(false)
            }
        )
    }

    /**
     * The Facebook SDK delivers its login result through this legacy callback, so forwarding to
     * facebookCallbackManager is what triggers onSuccess, onCancel or onError. Google results use
     * googleLoginLauncher instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeIv -> {
                ActivityLauncher.finish(this)
            }

            // Facebook 登录
            R.id.facebookLoginLayout -> {
                // Type 1 marks Facebook as the active attempt. Logging out first drops any current
                // Facebook session before a new login asks for the three read permissions.
                mDatabind.setLoginType(1)
                LoginManager.getInstance().logOut()
                LoginManager.getInstance()
                    .logInWithReadPermissions(
                        this,
                        listOf(
                            "email",
                            "public_profile",
                            "user_friends",
                        )
                    )
            }
            // Google 登录
            R.id.googleLoginLayout -> {
                // Type 2 marks Google. The sign-in intent is launched only after signOut
                // completes, whether or not it succeeds, so the previous account is cleared before
                // the new attempt.
                mDatabind.setLoginType(2)
                googleSignInClient.signOut().addOnCompleteListener {
                    launchGoogleSignIn()
                }
            }
            R.id.emailLoginTv -> {
                ActivityLauncher.start(this, InputEmailActivity::class.java)
            }
        }
    }

    private fun launchGoogleSignIn() {
        val signInIntent = googleSignInClient.signInIntent
        googleLoginLauncher.launch(signInIntent)
    }
}
