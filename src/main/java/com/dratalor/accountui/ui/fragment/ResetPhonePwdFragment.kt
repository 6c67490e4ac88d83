/*
 * Runs a password-reset screen where the user enters a phone number, an SMS captcha and a new
 * password. Taps on the get and submit buttons check the input through the two view models, turn
 * the displayed "+NN" country code into an integer, and start the captcha or reset request.
 * Results come back through LiveData observed in observeViewModels. The captcha countdown value is
 * shared by the observer that relabels the get button and by the phone and country-code listeners,
 * which re-enable that button only while no countdown is running. The country-code observer is
 * added in onCreateView and removed in onDestroyView, and the binding must be inflated before
 * initView and observeViewModels run.
 */
package com.dratalor.accountui.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.account.utils.ErrorToastHelper
import com.pelnemex.account.viewmodel.AccountCaptchaViewModel
import com.pelnemex.account.viewmodel.AccountResetViewModel
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.dratalor.accountui.databinding.WxaccountFragmentPhoneResetPwdBinding
import com.dratalor.accountui.ui.activity.AccountCountryAreaActivity
import com.dratalor.accountui.ui.activity.AccountResetPwdActivity
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.model.State
import java.util.Observable
import java.util.Observer
import unnamed.AccountErrorStrings
import unnamed.AccountSuccessStrings
import unnamed.ActivityLauncher
import unnamed.AppContextHolder
import unnamed.CountryCodeHelper
import unnamed.CountryCodeNotifier
import unnamed.EditTextBinder
import unnamed.TrackingLogger
import unnamed.isPhoneValid

class ResetPhonePwdFragment : BaseFragment() {

    /**
     * Scoped to this fragment and built for the reset-password captcha scene, so each fragment
     * instance has its own send result, countdown and error state.
     */
    val captchaViewModel by viewModels<AccountCaptchaViewModel>(
        ownerProducer = { this },
        factoryProducer = {
            AccountCaptchaViewModel.ViewModeFactory(CaptchaApi.CaptchaScene.SCENE_RESET_PWD)
        }
    )

    /**
     * Built by the fragment's default factory; its reset result arrives through userInfoLiveData
     * and its failures through stateLiveData.
     */
    val resetViewModel by viewModels<AccountResetViewModel>(
        ownerProducer = { this },
        factoryProducer = {
            defaultViewModelProviderFactory
        }
    )

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: WxaccountFragmentPhoneResetPwdBinding

    override fun loadData() {

    }

    // 国家码变化的观察者
    private val countryObserver = Observer { _: Observable?, arg: Any? -> onCountryCodeChanged(arg) }


    private fun initView() {
        viewBinding.tvCountryCode.text = CountryCodeHelper.getCountryCode()
        // The button starts disabled. Only the phone watcher, the country-code callback or a
        // negative countdown value enable it later.
        viewBinding.tvGet.setEnabled(false)
        viewBinding.tvGet.setOnClickListener { v: View -> onGetCaptchaClick(v) }
        viewBinding.tvSubmit.setOnClickListener { v: View -> onSubmitClick(v) }

        //清空按钮
        EditTextBinder.bindClearIcon(viewBinding.ivClearPhoneIcon, viewBinding.etPhone)
        //设置新密码-清空按钮
        EditTextBinder.bindClearIcon(viewBinding.ivClearPhonePwdIcon, viewBinding.etSetPassword)
        //新密码-显示/隐藏密码
        viewBinding.ivSetPwdIcon.setOnClickListener { v: View -> onPasswordVisibilityClick(v) }

        viewBinding.llCountryCode.setOnClickListener { v: View -> onCountryAreaClick(v) }
        viewBinding.etSetPassword.setTypeface(Typeface.DEFAULT)

        //监控手机号码发送验证码按钮倒计时
        viewBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val currentPhone = s.toString()
                // A null countdown counts as -1, meaning no countdown is running. While counting,
                // for example at 42, the button is left to onCountDownChanged, so typing a valid
                // number cannot re-enable it early.
                val count = captchaViewModel.countdownLiveData.value ?: -1
                if (count < 0) {
                    viewBinding.tvGet.setEnabled(isPhoneValid(currentPhone))
                }
            }
        })

        //输入框字符发生变化，检测状态
        EditTextBinder.watchNotEmpty(viewBinding.etPhone, viewBinding.etCaptcha) { enable: Boolean ->
            viewBinding.tvSubmit.setEnabled(enable)
        }

        //监听软件盘
        EditTextBinder.setOnImeAction(viewBinding.etPhone) {
            // The keyboard action moves focus from phone to captcha to password. On the password
            // field it runs the same path as tapping submit.
            showKeyboard(viewBinding.etCaptcha)
        }


        EditTextBinder.setOnImeAction(viewBinding.etCaptcha) {
            showKeyboard(viewBinding.etSetPassword)
        }

        EditTextBinder.setOnImeAction(viewBinding.etSetPassword) {
            viewBinding.tvSubmit.performClick()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with deleteObserver in onDestroyView, so each created view adds one registration
        // and removes it again.
        CountryCodeNotifier.addObserver(countryObserver)
        viewBinding =
            WxaccountFragmentPhoneResetPwdBinding.inflate(inflater)
        // initView and observeViewModels both read viewBinding, so they must run after the inflate
        // call.
        initView()
        observeViewModels()
        return viewBinding.root
    }

    private fun onPasswordVisibilityClick(v: View?) {
        // The icon's selected state is set to the state after the toggle. A hidden password makes
        // the icon selected and is then shown, and a visible one is reversed.
        viewBinding.ivSetPwdIcon.isSelected = !EditTextBinder.isPasswordVisible(viewBinding.etSetPassword)
        if (EditTextBinder.isPasswordVisible(viewBinding.etSetPassword)) {
            EditTextBinder.hidePassword(viewBinding.etSetPassword)
        } else {
            EditTextBinder.showPassword(viewBinding.etSetPassword)
        }
    }

    private fun onGetCaptchaClick(v: View?) {
        val currentPhone: String = viewBinding.etPhone.text.toString()
        // Only the results -2, -1 and 1 lead to any action, and any other value returns silently.
        // For 1, the network check runs before the request is built.
        when (captchaViewModel.validatePhone(currentPhone)) {
            -2 -> ToastUtil.showSafe(context, AccountErrorStrings.account_phone_illegal)
            -1 -> ToastUtil.showSafe(context, AccountErrorStrings.account_phone_empty)
            1 -> {
                if (!NetWorkUtil.isConnectNet(context)){ //检测网络情况
                    ToastUtil.show(context, AccountErrorStrings.account_not_net)
                    return
                }
                try {
                    // A label such as "+86" loses its plus sign and parses to 86. A label that is
                    // not numeric throws, the exception is logged, and no captcha is sent.
                    val code = viewBinding.tvCountryCode.text.toString().replace("+", "").toInt()
                    captchaViewModel.sendPhoneCaptcha(currentPhone, code)
                } catch (e: Exception) {
                    Logger.e(e, "重置密码页面，国家码错误 " + viewBinding.tvCountryCode.text)
                }
            }
        }
    }

    private fun onSubmitClick(v: View?) {
        val currentPhone: String = viewBinding.etPhone.text.toString()
        val captcha: String = viewBinding.etCaptcha.text.toString()
        val newPwd: String = viewBinding.etSetPassword.text.toString()
        // Each negative result maps to one error toast, and 1 goes on to the network check and the
        // request. Any other value does nothing.
        when (resetViewModel.validatePhone(currentPhone, captcha, newPwd)) {
            -5 -> ToastUtil.showSafe(context, AccountErrorStrings.account_captcha_error)
            -4 -> ToastUtil.showSafe(context, AccountErrorStrings.account_password_empty)
            -3 -> ToastUtil.showSafe(context, AccountErrorStrings.account_captcha_empty)
            -2 -> ToastUtil.showSafe(context, AccountErrorStrings.account_phone_illegal)
            -1 -> ToastUtil.showSafe(context, AccountErrorStrings.account_phone_empty)
            1 -> {
                if (!NetWorkUtil.isConnectNet(context)){
                    ToastUtil.show(context, AccountErrorStrings.account_not_net)
                    // An offline submit is logged as a failure, with fixed arguments, before
                    // returning, so no request is made.
                    TrackingLogger.logLoginFailure("ResetPhonePwdFragment", "phoneForReset", "net error", "9999", "network is not connected", "")
                    return
                }
                try {
                    val fullAreaCode: String = viewBinding.tvCountryCode.text.toString()
                    // Uses the same "+NN" to Int conversion as the captcha request. A parse
                    // failure is logged and the reset is not requested.
                    val areaCode: Int = fullAreaCode.replace("+", "").toInt()
                    resetViewModel.resetByPhone(currentPhone, newPwd, captcha, areaCode)
                } catch (e: Exception) {
                    Logger.e(e, "重置密码页面，国家码错误 " + viewBinding.tvCountryCode.text)
                }
            }
        }
    }

    private fun onCountryAreaClick(v: View?) {
        val intent = Intent(activity, AccountCountryAreaActivity::class.java)
        // Passes the current label to the picker under "default_key". This fragment reads no
        // result here, and its label changes only in onCountryCodeChanged.
        intent.putExtra("default_key", viewBinding.tvCountryCode.text.toString())
        ActivityLauncher.start(activity, intent)
    }

    private fun observeViewModels() {
        // Observing with viewLifecycleOwner ties each observer to the current view. Callbacks stop
        // after onDestroyView, and a recreated view registers them again.
        resetViewModel.userInfoLiveData.observe(viewLifecycleOwner) { info: BaseUserInfo  ->
            onResetSuccess(info)
        }
        resetViewModel.stateLiveData.observe(getViewLifecycleOwner()) { state: State ->
            onResetError(state) }
        captchaViewModel.sendResultLiveData.observe(getViewLifecycleOwner()) { value: Boolean ->
            onCaptchaSent(value) }
        captchaViewModel.countdownLiveData.observe(getViewLifecycleOwner()) { value: Int ->
            onCountDownChanged(value) }
        captchaViewModel.stateLiveData.observe(getViewLifecycleOwner()) { value: State ->
            showCaptchaError(value)
        }
    }

    private fun showCaptchaError(state: State?) {
        if (state is State.Error) {
            // Uses the application context, so the error is shown even when the fragment is
            // detached. onResetError instead skips the toast when context is null.
            ErrorToastHelper.handleError(AppContextHolder.appContext(), state)
        }
    }

    private fun onResetSuccess(info: BaseUserInfo?) {
        ToastUtil.showSafe(context, AccountSuccessStrings.account_change_password_success)

        //退出此界面
        val activity = activity
        // Leaves the screen only when the host is AccountResetPwdActivity. In any other host the
        // success toast shows and the screen stays open.
        if (activity is AccountResetPwdActivity) {
            activity.onBackPressed()
        }
    }

    private fun onResetError(state: State?) {
        if (state is State.Error) {
            val context = context
            if (context != null) {
                ErrorToastHelper.handleError(context, state)
            }
        }
    }

    /**
     * This runs for every emitted value, whether it is true or false, but the success toast and the
     * countdown start only when isSuccess is true.
     */
    private fun onCaptchaSent(isSuccess: Boolean) {
        if (!isSuccess) return
        ToastUtil.show(AppContextHolder.appContext(), AccountSuccessStrings.account_bind_captcha_success)
        // The countdown starts only after a send succeeds, so a failed send leaves the get button
        // usable right away.
        captchaViewModel.startCountdown()
        showKeyboard(viewBinding.etCaptcha)
    }

    private fun onCountDownChanged(seconds: Int) {
        // For example, 30 disables the button and shows "30s", while -1 enables it and restores
        // the get label.
        viewBinding.tvGet.setEnabled(seconds < 0)
        viewBinding.tvGet.setText(if (seconds < 0) getString(AccountErrorStrings.account_get) else "${seconds}s")
    }

    private fun onCountryCodeChanged(arg: Any?) {
        if (arg is CountryCodeHelper.CountryModel) {
            viewBinding.tvCountryCode.text = arg.code
        }
        // The label changes only for a CountryModel argument. The button is then checked again
        // against the current phone text, but only while no countdown is running.
        val count = captchaViewModel.countdownLiveData.value ?: -1
        if (count < 0) {
            viewBinding.tvGet.isEnabled = isPhoneValid(viewBinding.etPhone.text.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideKeyboard(viewBinding.etCaptcha)
        // Removes the observer added in onCreateView, so the notifier stops calling into this
        // fragment's destroyed view.
        CountryCodeNotifier.deleteObserver(countryObserver)
    }
}
