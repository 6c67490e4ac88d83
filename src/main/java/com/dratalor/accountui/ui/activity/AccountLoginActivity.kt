/*
 * Runs the login screen and reacts to its outcome. The last login method and account from the
 * intent are stored in LastLoginViewModel and later decide which fragment FragmentHelper shows.
 * initViewModel must create fragmentHelper before initView uses it. On a LoginEvent.Success, a
 * third-party login that lacks an email or phone can open AccountBinderActivity. If the screen is
 * destroyed without a success, onDestroy posts a cancel event. The "SameClose" event channel lets
 * the close button finish every observing screen.
 */
package com.dratalor.accountui.ui.activity

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.pelnemex.account.viewmodel.LastLoginViewModel
import com.pelnemex.common.event.LiveEventBus
import com.pelnemex.common.safeStartActivity
import com.pelnemex.common.util.ToastUtil
import com.dratalor.accountui.databinding.WxaccountActivityAccountLoginBinding
import unnamed.AccountStrings
import unnamed.ActivityResultHandler
import unnamed.DeviceUtils
import unnamed.FragmentHelper
import unnamed.LoginConfig
import unnamed.LoginEvent
import unnamed.LoginEventBus
import unnamed.StatusBarUtils

/**
 * 登录界面
 */
class AccountLoginActivity : BaseAccountActivity<WxaccountActivityAccountLoginBinding>() {


    companion object {

        private const val EXTRA_ACCOUNT = "extra_account"
        private const val EXTRA_METHOD = "extra_method"
        private const val TAG = "AccountLoginActivity"

        /**
         * This flag lives in the companion object, so every instance in the process shares it.
         * initViewModel resets it, a success event sets it, and onDestroy reads it.
         */
        private var isLoginSuc = false // 是否登录成功

        /**
         * Both values may be null and become lastLoginType and lastAccount.
         */
        fun start(context: Context, method: String?, account: String?) {
            val intent = Intent(context, AccountLoginActivity::class.java)
            intent.putExtra(EXTRA_METHOD, method)
            intent.putExtra(EXTRA_ACCOUNT, account)
            context.safeStartActivity(intent)
        }

    }

    private val lastViewModel by viewModels<LastLoginViewModel>()

    private var needToast = false

    private var intoPageTime: Long = 0 // 进入页面的时间戳

    /**
     * This field is assigned only in initViewModel, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentHelper: FragmentHelper

    /**
     * This method only calls finish.
     */
    private fun finishWithAnimation() {
        finish()
    }

    override fun initVariables(intent: Intent) {
        super.initVariables(intent)
        // start never sets "needToast", so a launch through start leaves it false.
        needToast = intent.getBooleanExtra("needToast", false)
        lastViewModel.lastAccount = intent.getStringExtra(EXTRA_ACCOUNT)
        lastViewModel.lastLoginType = intent.getStringExtra(EXTRA_METHOD)
    }

    override fun initData() {
        // Any post to "SameClose" finishes this screen; the observer is bound to this activity's
        // lifecycle.
        LiveEventBus.get().with("SameClose").myObserve(lifecycleOwner = this) {
            finishWithAnimation()
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, true)

        if (needToast) {
            ToastUtil.showCenter(applicationContext, getString(AccountStrings.key_please_login))
        }

        viewBinding.ivClose.setOnClickListener {
            // The close button posts "SameClose" before closing, so any other screen observing
            // that key also finishes.
            LiveEventBus.get().with("SameClose").postValue("")
            onBackPressed()
        }

        // On a pad, the second argument is true only for "password" or "mailbox"; for example,
        // "mailbox" gives showFragment(true, true) and null gives showFragment(true, false). Other
        // devices always get showFragment(false, false).
        if (DeviceUtils.isPad()) {
            fragmentHelper.showFragment(
                true,
                lastViewModel.lastLoginType == "password" || lastViewModel.lastLoginType == "mailbox"
            )
        } else {
            fragmentHelper.showFragment(false, false)
        }

    }

    override fun initViewModel() {
        // The shared flag is cleared for this new screen before any event can set it.
        isLoginSuc = false
        fragmentHelper = FragmentHelper(supportFragmentManager)
        LoginEventBus.observe(this) {
            if (it is LoginEvent.Success) {
                // The flag is set before any finishing, so onDestroy does not post a Close event
                // after a success.
                isLoginSuc=true

                // 登录成功
                if (LoginConfig.isAutoFinish()) {
                    // 登录成功，自动关闭当前界面
                    finishWithAnimation()
                }

                // A missing user id or token throws and is caught below, so no binder screen
                // opens; a missing email or phone is allowed.
                try {
                    val email = it.loginResult.user?.email
                    val phone = it.loginResult.user?.telephone
                    val thirdType = it.loginMethod
                    val userId = it.loginResult.user?.user_id ?: throw Exception("user id is null!")
                    val token = it.loginResult.api_token ?: throw Exception("token is null")

                    // The email case is checked first. For example, a "Google" login with no email
                    // and email binding enabled starts the binder with true, while a "WeChat"
                    // login with no phone and phone binding enabled starts it with false.
                    if ((email.isNullOrEmpty()) && isEnThirdLogin(thirdType) && LoginConfig.isBindEmailEnabled()) {
                        AccountBinderActivity.start(this, userId, token, true)
                    } else if ((phone.isNullOrEmpty()) && isCNThirdLogin(thirdType) && LoginConfig.isBindPhoneEnabled()) {
                        AccountBinderActivity.start(this, userId, token, false)
                    }
                } catch (e: Exception) {
                    // 解析失败，记录日志并阻断流程
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The match is exact and case-sensitive, so "google" does not count.
     */
    private fun isEnThirdLogin(thirdType: String): Boolean {
        return thirdType == "Facebook"
                || thirdType == "Google"
                || thirdType == "Twitter"
    }

    private fun isCNThirdLogin(thirdType: String): Boolean {
        return thirdType == "QQ"
                || thirdType == "dingDing"
                || thirdType == "WeChat"
    }

    /**
     * Results are handed to ActivityResultHandler before the superclass sees them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ActivityResultHandler.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back only finishes this screen and posts nothing to "SameClose".
     */
    override fun onBackPressed() {
        finishWithAnimation()
    }

    override fun onResume() {
        super.onResume()
        intoPageTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy without a success reports a cancelled Close event with the description
        // "Verification code".
        if (!isLoginSuc) {
            LoginEventBus.post(
                LoginEvent.Close(
                    isCancel = true, description = "Verification code"
                )
            )
        }
    }

}
