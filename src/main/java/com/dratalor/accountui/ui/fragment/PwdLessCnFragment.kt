/*
 * Runs passwordless login by phone number and SMS captcha inside AccountLoginActivity, with
 * optional third-party login buttons. Phone input, the country-code notifier and the captcha
 * countdown all decide together whether the "get" button is enabled. A negative or missing
 * countdown value means no countdown is running. Sending a captcha goes through captchaViewModel;
 * a successful send starts the countdown that relabels the button. Login checks the policy
 * checkbox, the phone, the captcha and the network, then hands off to viewModel, whose state
 * drives the host's loading dialog and error toasts.
 */
package com.dratalor.accountui.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.account.utils.ErrorToastHelper
import com.pelnemex.account.viewmodel.AccountCaptchaViewModel
import com.pelnemex.account.viewmodel.AccountLoginViewModel
import com.pelnemex.account.viewmodel.LastLoginViewModel
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.StringUtil
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.dratalor.accountui.databinding.WxaccountLayoutAccountLoginLessPwdCnBinding
import com.dratalor.accountui.ui.activity.AccountCountryAreaActivity
import com.dratalor.accountui.ui.activity.AccountLoginActivity
import com.zhy.http.okhttp.model.State
import java.util.Observer
import unnamed.AccountErrorStrings
import unnamed.AccountSuccessStrings
import unnamed.ActivityLauncher
import unnamed.AppContextHolder
import unnamed.ClickUtil
import unnamed.CountryCodeHelper
import unnamed.CountryCodeNotifier
import unnamed.DDAuthResultDispatcher
import unnamed.HideToastRunnable
import unnamed.LoginConfig
import unnamed.PrivacyPolicyOpener
import unnamed.QQLoginManager
import unnamed.AppInstallChecker
import unnamed.TrackingLogger
import unnamed.WXAuthResultDispatcher
import unnamed.applyTitleStyle
import unnamed.bindClearIcon
import unnamed.isValidPhone
import unnamed.setOnImeAction
import unnamed.watchNotEmpty

public class PwdLessCnFragment : BaseFragment() {
    public companion object Factory {
        @JvmStatic
        public fun newInstance(): Fragment = PwdLessCnFragment()
    }
    private lateinit var viewBinding: WxaccountLayoutAccountLoginLessPwdCnBinding

    private val lastLoginViewModel by activityViewModels<LastLoginViewModel>()

    private lateinit var captchaViewModel: AccountCaptchaViewModel

    private lateinit var viewModel: AccountLoginViewModel

    /**
     * Called by CountryCodeNotifier after a country is picked, and ignores any argument that is
     * not a CountryModel. While a countdown runs, the button stays as the countdown set it; for
     * example, at 42 it stays disabled as "42s".
     */
    private val observer: Observer = Observer { _, arg ->
        if (arg !is CountryCodeHelper.CountryModel) {
            return@Observer
        }
        viewBinding.tvCountryCode.text = arg.code

        // A null value means no countdown was ever started, so it counts as -1, which is idle.
        val countdownTime = captchaViewModel.countdownLiveData.value ?: -1
        if (countdownTime < 0) {
            viewBinding.tvGet.isEnabled = viewBinding.etPhone.text.toString().isValidPhone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so notifications reach this fragment for its
        // whole lifetime, not only while the view exists.
        CountryCodeNotifier.addObserver(observer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = WxaccountLayoutAccountLoginLessPwdCnBinding.inflate(inflater)
        // Must run before initView: the phone TextWatcher and the setText of the last account both
        // read captchaViewModel.countdownLiveData.
        initViewModels()
        initView()
        return viewBinding.root
    }

    private fun initViewModels() {
        // Scoped to this fragment, not to the activity, so login state is not shared with sibling
        // fragments.
        viewModel = ViewModelProvider(this)[AccountLoginViewModel::class.java]
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            val activity = activity as? AccountLoginActivity ?: return@observe
            when (state) {
                is State.Loading -> activity.showLoadingDialog("", false)
                is State.Error -> {
                    activity.hideLoadingDialog()
                    // Login failures are reported with the LOGIN error type, unlike captcha
                    // failures below.
                    ErrorToastHelper.handleError(
                        activity,
                        state,
                        ErrorToastHelper.RequestErrorType.LOGIN,
                    )
                }
                else -> activity.hideLoadingDialog()
            }
        }
        // The factory fixes the captcha scene to SCENE_LOGIN for every request this view-model
        // sends.
        captchaViewModel = ViewModelProvider(
            this,
            AccountCaptchaViewModel.ViewModeFactory(CaptchaApi.CaptchaScene.SCENE_LOGIN),
        )[AccountCaptchaViewModel::class.java]
        captchaViewModel.sendResultLiveData.observe(viewLifecycleOwner) {
            // A false result does nothing here; failures are shown through stateLiveData instead.
            if (!it) return@observe
            ToastUtil.show(AppContextHolder.getContext(), AccountSuccessStrings.account_bind_captcha_success)
            captchaViewModel.startCountdown()
            showKeyboard(viewBinding.etCaptcha)
        }
        captchaViewModel.countdownLiveData.observe(viewLifecycleOwner) { countdownTime ->
            viewBinding.tvGet.isEnabled = countdownTime < 0
            viewBinding.tvGet.text = if (countdownTime < 0) {
                getString(AccountErrorStrings.account_get)
            } else {
                "${countdownTime}s"
            }
        }
        captchaViewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            val activity = activity as? AccountLoginActivity
            // The activity may be null here, so the dialog calls are skipped, but the error toast
            // still shows through the application context.
            when (state) {
                is State.Loading -> activity?.showLoadingDialog("", false)
                is State.Error -> {
                    activity?.hideLoadingDialog()
                    ErrorToastHelper.handleError(AppContextHolder.getContext(), state)
                }
                else -> activity?.hideLoadingDialog()
            }
        }
    }

    private fun initView() {
        viewBinding.tvTitle.applyTitleStyle()
        // The shared reset-password include is switched so that only the password-login link shows
        // on this screen.
        viewBinding.includeAccountResetPassword.tvMsgLogin.visibility = View.GONE
        viewBinding.includeAccountResetPassword.tvPsdLogin.visibility = View.VISIBLE
        viewBinding.includeAccountResetPassword.tvPsdLogin.setOnClickListener {
            val activity = activity as? AccountLoginActivity ?: return@setOnClickListener
            activity.fragmentHelper.switchToPwdLogin(true, true)
        }
        viewBinding.includeAccountResetPassword.tvResetPsd.visibility = View.GONE
        // The whole third-party row is hidden when auth is disabled; the per-icon checks below
        // also apply inside it.
        viewBinding.includeAccountAuth.root.visibility =
            if (LoginConfig.isAuthEnabled()) View.VISIBLE else View.GONE
        viewBinding.ivClearPhoneIcon.bindClearIcon(viewBinding.etPhone)
        // Login and get both start disabled and are enabled only by the input listeners.
        viewBinding.tvLogin.isEnabled = false
        viewBinding.llCountryCode.setOnClickListener(countryAreaClickListener)
        viewBinding.ivCheckBox.setOnClickListener(checkBoxClickListener)
        viewBinding.tvGet.isEnabled = false
        viewBinding.tvGet.setOnClickListener(sendCaptchaClickListener)
        viewBinding.tvLogin.setOnClickListener(loginClickListener)
        viewBinding.includeAccountAuth.ivDingtalk.setOnClickListener(dingtalkClickListener)
        viewBinding.includeAccountAuth.ivWechat.setOnClickListener(wechatClickListener)
        viewBinding.includeAccountAuth.ivQq.setOnClickListener {
            // When ClickUtil.checkNetwork returns true the click is dropped before the policy
            // check.
            if (ClickUtil.checkNetwork(it.context, true)) return@setOnClickListener

            if (!checkPolicyChecked()) {
                return@setOnClickListener
            }
            activity?.let { activity -> QQLoginManager.login(activity) }
        }
        // Each icon is shown only when its config flag is on and the matching app is installed.
        viewBinding.includeAccountAuth.ivWechat.visibility =
            if (LoginConfig.isWechatEnabled() && AppInstallChecker.isWechatInstalled(activity)) View.VISIBLE else View.GONE
        viewBinding.includeAccountAuth.ivDingtalk.visibility =
            if (LoginConfig.isDingtalkEnabled() && AppInstallChecker.isDingtalkInstalled(activity)) View.VISIBLE else View.GONE
        viewBinding.includeAccountAuth.ivQq.visibility =
            if (LoginConfig.isQqEnabled() && AppInstallChecker.isQqInstalled(activity)) View.VISIBLE else View.GONE
        viewBinding.etPhone.typeface = Typeface.DEFAULT
        // Shows the typed characters unmasked, since neither field holds a password.
        viewBinding.etPhone.transformationMethod = HideReturnsTransformationMethod.getInstance()
        viewBinding.etCaptcha.typeface = Typeface.DEFAULT
        viewBinding.etCaptcha.transformationMethod = HideReturnsTransformationMethod.getInstance()
        viewBinding.etPhone.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    val phone = s.toString()
                    // The same rule as the country observer: phone validity controls the button
                    // only while no countdown runs.
                    val countdownTime = captchaViewModel.countdownLiveData.value ?: -1
                    if (countdownTime < 0) {
                        viewBinding.tvGet.isEnabled = phone.isValidPhone()
                    }
                }
            },
        )
        // The login button's enabled state follows the watchNotEmpty callback on the captcha
        // field, which also takes the phone field.
        viewBinding.etCaptcha.watchNotEmpty(viewBinding.etPhone) { enable ->
            viewBinding.tvLogin.isEnabled = enable
        }
        viewBinding.tvCountryCode.text = CountryCodeHelper.getCountryCode()
        PrivacyPolicyOpener.linkPolicyText(activity, viewBinding.tvPolicy)
        viewBinding.etPhone.setOnImeAction {
            showKeyboard(viewBinding.etCaptcha)
        }
        viewBinding.etCaptcha.setOnImeAction {
            viewBinding.tvLogin.performClick()
        }
        // Fires the TextWatcher above, so a valid stored number enables the get button at once.
        viewBinding.etPhone.setText(lastLoginViewModel.lastAccount)
        // Resume the third-party login used last time
        when (lastLoginViewModel.lastLoginType) {
            "dingDing" -> {
                activity?.let {
                    DDAuthResultDispatcher.login(it)
                }
            }

            "QQ" -> {
                activity?.let {
                    QQLoginManager.login(it)
                }
            }

            "WeChat" -> {
                activity?.let {
                    WXAuthResultDispatcher.login(it)
                }
            }
        }
    }

    override fun onDestroy() {
        // Paired with addObserver in onCreate so the notifier does not keep calling a destroyed
        // fragment.
        CountryCodeNotifier.deleteObserver(observer)
        hideKeyboard(viewBinding.etCaptcha)
        super.onDestroy()
    }

    /**
     * Nothing to load; all data arrives through the observed view-models.
     */
    override fun loadData() {
    }

    private val countryAreaClickListener = View.OnClickListener {
        val intent = Intent(activity, AccountCountryAreaActivity::class.java)
        // Passes the current code text under "default_key" to the picker, whose choice comes back
        // through CountryCodeNotifier.
        intent.putExtra("default_key", viewBinding.tvCountryCode.text)
        ActivityLauncher.start(activity, intent)
    }

    private val checkBoxClickListener = View.OnClickListener {
        // Only enables login when both fields are non-empty; unchecking never disables it here.
        viewBinding.ivCheckBox.isSelected = !viewBinding.ivCheckBox.isSelected
        if (!TextUtils.isEmpty(viewBinding.etCaptcha.text.toString()) &&
            !TextUtils.isEmpty(viewBinding.etPhone.text.toString())
        ) {
            viewBinding.tvLogin.isEnabled = true
        }
    }

    private val sendCaptchaClickListener = View.OnClickListener {
        // Strips "+" before parsing, so "+86" becomes 86.
        val countryCode =
            viewBinding.tvCountryCode.text.toString().replace("+", "").toInt()
        val phone = viewBinding.etPhone.text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_phone_empty)
            return@OnClickListener
        }
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_phone_illegal)
            return@OnClickListener
        }
        // The countdown starts only when sendResultLiveData reports true.
        captchaViewModel.sendPhoneCaptcha(phone, countryCode)
    }

    private val loginClickListener = View.OnClickListener {
        doLogin()
    }

    /**
     * Returns false and shows the policy hint when the checkbox is not selected. The hint is
     * hidden after 2000 ms by HideToastRunnable, and on API 23 and later the soft keyboard is
     * closed.
     */
    private fun checkPolicyChecked(): Boolean {
        if (!viewBinding.ivCheckBox.isSelected) {
            viewBinding.ptvToast.visibility = View.VISIBLE
            HandlerUtil.getMainHandler().postDelayed(
                HideToastRunnable(viewBinding.ptvToast),
                2000,
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity?.let { activity ->
                    val inputManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
                }
            }
            return false
        }
        return true
    }

    private val dingtalkClickListener = View.OnClickListener {
        if (ClickUtil.checkNetwork(it.context, true)) return@OnClickListener

        if (!checkPolicyChecked()) {
            return@OnClickListener
        }
        activity?.let { activity -> DDAuthResultDispatcher.login(activity) }
    }

    private val wechatClickListener = View.OnClickListener {
        if (ClickUtil.checkNetwork(it.context, true)) return@OnClickListener

        if (!checkPolicyChecked()) {
            return@OnClickListener
        }
        activity?.let { activity -> WXAuthResultDispatcher.login(activity) }
    }

    private fun doLogin() {
        // Unlike the send path, the code goes to login as raw text, so "+86" stays "+86".
        val countryCode = viewBinding.tvCountryCode.text.toString()
        val phone = viewBinding.etPhone.text.toString()
        val captcha = viewBinding.etCaptcha.text.toString()
        // The policy is checked before any field, so an unchecked box hides every other error.
        if (!checkPolicyChecked()) {
            return
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_phone_empty)
            return
        }
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_phone_illegal)
            return
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_captcha_empty)
            return
        }
        if (!StringUtil.isValidCaptcha(captcha)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_captcha_error)
            return
        }
        // The network is checked last, and a failure is logged with the code "9999".
        if (!NetWorkUtil.isConnectNet(activity)) {
            ToastUtil.show(activity, AccountErrorStrings.account_not_net)
            TrackingLogger.logLoginFailure(
                "PwdLessCnFragment",
                "Verification code",
                "net error",
                "9999",
                "network is not connected",
                "",
            )
            return
        }
        // The result comes back through viewModel.stateLiveData, observed in initViewModels.
        viewModel.loginByPhoneCaptcha(countryCode, phone, captcha)
    }
}
