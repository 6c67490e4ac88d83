/*
 * Drives an account registration screen that hosts a phone form and an email form in one container
 * and shows one at a time. Tab clicks post a register type to the view model (1 for phone, 0 for
 * email), and its observer swaps the visible fragment, updates curFragment and re-evaluates the
 * register button. The register button checks for fast clicks and the agreement checkbox,
 * validates curFragment's account and password, and then calls registerByPhone or registerByEmail.
 * Results return through view model LiveData: success shows a toast and closes, errors go to
 * ErrorToastHelper, and result code 1000 replays the click. The screen also finishes on a
 * "SameClose" bus post, a LoginEvent.Finish event, or a login view model user update.
 */
package com.dratalor.accountui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import com.pelnemex.account.utils.ErrorToastHelper
import com.pelnemex.account.viewmodel.AccountLoginViewModel
import com.pelnemex.account.viewmodel.AccountRegisterViewModel
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.StringUtil
import com.pelnemex.common.dp2px
import com.pelnemex.common.event.LiveEventBus
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.safeStartActivity
import com.pelnemex.common.util.ToastUtil
import com.dratalor.accountui.databinding.WxaccountActivityAccountRegisterBinding
import com.dratalor.accountui.ui.fragment.RegisterEmailFragment
import com.dratalor.accountui.ui.fragment.RegisterPhoneFragment
import com.zhy.http.okhttp.model.State
import unnamed.AccountConfig
import unnamed.AccountErrorStrings
import unnamed.AccountSuccessStrings
import unnamed.AccountViewIds
import unnamed.ClickUtil
import unnamed.CountryCodeHelper
import unnamed.DeviceUtils
import unnamed.EditTextBinder
import unnamed.HideToastRunnable
import unnamed.LoginEvent
import unnamed.LoginEventBus
import unnamed.PrivacyPolicyOpener
import unnamed.RegisterFormInput
import unnamed.StatusBarUtils
import unnamed.TrackingLogger

/**
 * Screen state lives in these fields, and the form's text is read from curFragment only when the
 * register button is clicked.
 */
class AccountRegisterActivity : BaseAccountActivity<WxaccountActivityAccountRegisterBinding>() {
    private val viewModel: AccountRegisterViewModel by viewModels()
    private val loginViewModel: AccountLoginViewModel by viewModels()
    /**
     * Starts at true, but the phone form is not treated as active until registerTypeLiveData emits
     * and sets curFragment.
     */
    private var isShowPhoneRegister = true
    /**
     * Both fragments are created with the activity, and initViewModel adds these new instances
     * after clearing whatever already sits in the container.
     */
    private val phoneFragment = RegisterPhoneFragment()
    private val emailFragment = RegisterEmailFragment()
    /**
     * Holds the last password that passed validation and is set just before the register call.
     */
    private var password: String? = null

    private val phoneTabListener = View.OnClickListener {
        // postValue dispatches on the main thread later, so the tab switch runs in the
        // registerTypeLiveData observer and not in this click.
        viewModel.registerTypeLiveData.postValue(1)
    }

    private val emailTabListener = View.OnClickListener {
        viewModel.registerTypeLiveData.postValue(0)
    }

    /**
     * The fast-click guard runs before the checkbox check, so a debounced click shows no agreement
     * toast. A performClick from resultCodeLiveData also goes through both guards.
     */
    private val registerListener = View.OnClickListener {
        if (ClickUtil.isFastClick()) return@OnClickListener
        if (!checkBoxChecked()) return@OnClickListener

        if (isShowPhoneRegister) {
            startPhoneRegister()
        } else {
            startEmailRegister()
        }
    }

    private var showLogin = false
    private var source = ""

    /**
     * Stays null until the first register type arrives, and both validators then fall back to "",
     * which shows the empty-account toast.
     */
    private var curFragment: RegisterFormInput? = null

    override fun initVariables(intent: Intent) {
        // A missing extra gives an empty source and false for showLogin.
        source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        showLogin = intent.getBooleanExtra(EXTRA_SHOW_LOGIN, false)
    }

    override fun initView() {
        viewBinding.ivClose.setOnClickListener {
            // Other observers of "SameClose", including this activity's own in initData, receive
            // this and close as well.
            LiveEventBus.get().with("SameClose").postValue("")
            finishWithAnimation()
        }

        StatusBarUtils.setLightStatusBar(this, true)
        EditTextBinder.bindTitle(viewBinding.tvTitle)
        // The tab row shows only when neither flag is set, and INVISIBLE keeps its space in the
        // layout.
        if (!AccountConfig.isOverseas && !AccountConfig.isLoginHidden) {
            viewBinding.llTab.visibility = View.VISIBLE
        } else {
            viewBinding.llTab.visibility = View.INVISIBLE
        }

        viewBinding.tvTabPhone.setOnClickListener(phoneTabListener)
        viewBinding.tvTabEmail.setOnClickListener(emailTabListener)
        // The button starts disabled until flagLiveData or the type observer enables it.
        viewBinding.tvRegister.isEnabled = false
        viewBinding.tvRegister.setOnClickListener(registerListener)
        viewBinding.tvLogin.setOnClickListener { v ->
            if (ClickUtil.isFastClick()) return@setOnClickListener
            AccountLoginActivity.start(v.context, "", "")
        }
        viewBinding.llLoginEn.setOnClickListener { v ->
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            AccountLoginActivity.start(v.context, "", "")
        }
        viewBinding.ivCheckBox.setOnClickListener {
            // The checkbox state is the view's selected flag, which checkBoxChecked reads.
            viewBinding.ivCheckBox.isSelected = !viewBinding.ivCheckBox.isSelected
        }
        PrivacyPolicyOpener.linkPolicyText(this, viewBinding.tvPolicy)
        val isPad = DeviceUtils.isPad()
        // The cast requires the toast view's layout params to be margin params.
        val params = viewBinding.ptvToast.layoutParams as ViewGroup.MarginLayoutParams
        // On a pad the toast sits 8dp from the top and tvLogin follows the showLogin extra. On a
        // phone it sits 42dp down, tvLogin is hidden and the bottom login row is shown.
        if (isPad) {
            params.topMargin = dp2px(8)
            //平板显示透传的登录按钮，底部登录按钮不显示
            viewBinding.tvLogin.visibility = if (showLogin) View.VISIBLE else View.GONE
            viewBinding.llLoginEn.visibility = View.GONE
        } else {
            params.topMargin = dp2px(42)
            //手机登录按钮不显示, 底部登录按钮正常显示
            viewBinding.tvLogin.visibility = View.GONE
            viewBinding.llLoginEn.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        LiveEventBus.get()
            .with("SameClose")
            .myObserve(this) {
                finishWithAnimation()
            }
        // Only Finish events act, and every other LoginEvent is ignored.
        LoginEventBus.observe(this) {
            when (it) {
                is LoginEvent.Finish -> {
                    finishWithAnimation()
                }

                else -> {}
            }
        }
    }

    override fun initViewModel() {
        // 添加邮箱和手机注册 Fragment
        val addTransaction = supportFragmentManager.beginTransaction()
        // This removes fragments left in the container by state restore so the container does not
        // hold duplicates, then adds the fresh ones. Both stay visible until the type observer
        // hides one, and commitAllowingStateLoss avoids an exception if state was already saved.
        supportFragmentManager.fragments
            .filter { it.id == AccountViewIds.fl_fragment }
            .forEach { addTransaction.remove(it) }
        addTransaction
            .add(AccountViewIds.fl_fragment, emailFragment)
            .add(AccountViewIds.fl_fragment, phoneFragment)
            .commitAllowingStateLoss()

        // 根据 tabIndex 切换手机/邮箱注册
        viewModel.registerTypeLiveData.observe(this) {
            // Any value other than 1, not only 0, selects the email form.
            isShowPhoneRegister = it == 1
            viewBinding.tvTabPhone.isSelected = isShowPhoneRegister
            viewBinding.tvTabEmail.isSelected = !isShowPhoneRegister

            val hideFragment = if (isShowPhoneRegister) emailFragment else phoneFragment
            val showFragment = if (isShowPhoneRegister) phoneFragment else emailFragment
            supportFragmentManager.beginTransaction()
                .hide(hideFragment)
                .show(showFragment)
                .commitAllowingStateLoss()

            // curFragment must be updated before the button check below, which reads the newly
            // shown form.
            curFragment = if (isShowPhoneRegister) phoneFragment else emailFragment

            // 重新检查注册按钮状态
            viewBinding.tvRegister.isEnabled = !curFragment?.getAccount().isNullOrEmpty() &&
                    !curFragment?.getPassword().isNullOrEmpty()
        }

        viewModel.flagLiveData.observe(this) {
            viewBinding.tvRegister.isEnabled = it
        }
        // onBackPressed is overridden to finish, so success shows a toast and then closes.
        viewModel.userInfoLiveData.observe(this) {
            ToastUtil.showSafe(this, AccountSuccessStrings.account_register_success)
            onBackPressed()
        }
        viewModel.stateLiveData.observe(this) {
            if (it is State.Error) {
                ErrorToastHelper.handleError(this, it, ErrorToastHelper.RequestErrorType.REGISTER)
            }
        }

        // Code 1000 replays the whole register listener, so the fast-click, checkbox and field
        // checks run again before a new register call.
        viewModel.resultCodeLiveData.observe(this) { action ->
            if (action == 1000) {
                viewBinding.tvRegister.performClick()
            }
        }
        loginViewModel.userInfoLiveData.observe(this) {
            finishWithAnimation()
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        finishWithAnimation()
    }

    /**
     * Returns the checkbox's selected state. When it is unchecked, this shows the inline toast,
     * posts HideToastRunnable on the main handler to run 2000 ms later, and on API 23 and up hides
     * the soft keyboard.
     */
    private fun checkBoxChecked(): Boolean {
        if (viewBinding.ivCheckBox.isSelected) {
            return true
        } else {
            viewBinding.ptvToast.visibility = View.VISIBLE
            HandlerUtil.mainHandler.postDelayed(HideToastRunnable(viewBinding.ptvToast), 2000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }
            return false
        }
    }

    private fun finishWithAnimation() {
        finish()
    }

    /**
     * Checks run in order: empty email, email format, empty password, password length, network.
     * The first failure shows its toast and returns, so only one message appears per click.
     */
    private fun startEmailRegister() {
        val email = curFragment?.getAccount() ?: ""
        val password = curFragment?.getPassword() ?: ""
        if (TextUtils.isEmpty(email)) {

            ToastUtil.showSafe(
                this@AccountRegisterActivity,
                AccountErrorStrings.account_email_empty
            )
            return
        }
        if (!StringUtil.isEmail(email)) {

            ToastUtil.showSafe(
                this@AccountRegisterActivity,
                AccountErrorStrings.account_email_illegal
            )
            return
        }
        if (TextUtils.isEmpty(password)) {

            ToastUtil.showSafe(
                this@AccountRegisterActivity,
                AccountErrorStrings.account_password_empty
            )
            return
        }
        // Lengths 6 to 20 inclusive pass. For example, a 5-character password is rejected and a
        // 20-character one passes.
        if (password.length < 6 || password.length > 20) {

            ToastUtil.showSafe(
                this@AccountRegisterActivity,
                AccountErrorStrings.account__password_invalid
            )
            return
        }
        // A network failure uses ToastUtil.show instead of showSafe and records a tracking failure
        // with code "9999" under the email register step name.
        if (!NetWorkUtil.isConnectNet(this)) {
            ToastUtil.show(this, AccountErrorStrings.account_not_net)
            TrackingLogger.logLoginFailure(
                TAG,
                "emailForRegister",
                "net error",
                "9999",
                "network is not connected",
                ""
            )
            return
        }
        this.password = password
        // Email registration also sends the current country code.
        viewModel.registerByEmail(email, password, CountryCodeHelper.getCountryCode())
    }

    private fun startPhoneRegister() {
        // The country code is only parsed to log a bad format, and a NumberFormatException does
        // not stop registration. For example, "+1" becomes "1" and parses.
        try {
            val code = CountryCodeHelper.getCountryCode()
            Integer.parseInt(code.replace("+", ""))
        } catch (e: NumberFormatException) {
            Logger.e(e, "${TAG}startPhoneRegister format error")
        }
        val phone = curFragment?.getAccount() ?: ""
        val password = curFragment?.getPassword() ?: ""
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showSafe(
                this@AccountRegisterActivity,
                AccountErrorStrings.account_phone_empty
            )
            return
        }
        // Phone validation runs after the empty check, so an empty field never reaches
        // StringUtil.isPhone.
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.showSafe(
                this@AccountRegisterActivity,
                AccountErrorStrings.account_phone_illegal
            )
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showSafe(
                this@AccountRegisterActivity,
                AccountErrorStrings.account_password_empty
            )
            return
        }
        if (password.length < 6 || password.length > 20) {
            ToastUtil.showSafe(
                this@AccountRegisterActivity,
                AccountErrorStrings.account__password_invalid
            )
            return
        }
        // This mirrors the email path but logs under the phone register step name.
        if (!NetWorkUtil.isConnectNet(this)) {
            ToastUtil.show(this, AccountErrorStrings.account_not_net)
            TrackingLogger.logLoginFailure(
                TAG,
                "phoneForRegister",
                "net error",
                "9999",
                "network is not connected",
                ""
            )
            return
        }
        this.password = password
        // Phone registration sends no country code, only the fixed third argument 0.
        viewModel.registerByPhone(phone, password, 0)
    }

    companion object {
        private const val TAG = "AccountRegisterActivity"
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_SHOW_LOGIN = "extra_show_login"

        /**
         * A null context makes this a no-op, and the launch goes through safeStartActivity.
         */
        fun start(context: Context?, source: String?, showLogin: Boolean?) {
            if (context == null) return
            val intent = Intent(context, AccountRegisterActivity::class.java)
            intent.putExtra(EXTRA_SOURCE, source)
            intent.putExtra(EXTRA_SHOW_LOGIN, showLogin)
            safeStartActivity(context, intent)
        }
    }
}
