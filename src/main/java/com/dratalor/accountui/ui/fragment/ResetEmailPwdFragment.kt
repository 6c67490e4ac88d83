/*
 * Resets an account password using an emailed captcha. onCreateView inflates the binding, wires
 * the views in initView and then subscribes to two view models, so viewBinding must be assigned
 * before either call. The captcha view model validates the email, sends the captcha and runs a
 * countdown that drives the "get" button. The reset view model validates all three fields and
 * performs the reset. Its user-info LiveData closes the screen on success, and Error states from
 * either model are shown through ErrorToastHelper.
 */
package com.dratalor.accountui.ui.fragment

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
import com.pelnemex.common.StringUtil
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.dratalor.accountui.databinding.WxaccountFragmentEmailResetPwdBinding
import com.dratalor.accountui.ui.activity.AccountResetPwdActivity
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.model.State
import unnamed.AccountErrorStrings
import unnamed.AccountSuccessStrings
import unnamed.AppContextHolder
import unnamed.EditTextBinder
import unnamed.TrackingLogger

class ResetEmailPwdFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView, so touching it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: WxaccountFragmentEmailResetPwdBinding

    /**
     * The factory binds this fragment-scoped view model to the reset-password captcha scene.
     */
    private val captchaViewModel: AccountCaptchaViewModel by viewModels {
        AccountCaptchaViewModel.ViewModeFactory(CaptchaApi.CaptchaScene.SCENE_RESET_PWD)
    }

    private val resetViewModel: AccountResetViewModel by viewModels()

    private fun onSendCaptchaClick() {
        val email = viewBinding.etEmail.text.toString()
        val validateResult = captchaViewModel.validateEmail(email)
        // -1 and -2 show a toast and stop, and any unlisted code returns silently. Only 1 with a
        // connected network falls out of the when and reaches sendEmailCaptcha.
        when (validateResult) {
            -1 -> {
                ToastUtil.showSafe(context, AccountErrorStrings.account_email_empty)
                return
            }

            -2 -> {
                ToastUtil.showSafe(context, AccountErrorStrings.account_email_illegal)
                return
            }

            1 -> if (!NetWorkUtil.isConnectNet(context)) {
                ToastUtil.show(context, AccountErrorStrings.account_not_net)
                return
            }

            else -> return
        }
        captchaViewModel.sendEmailCaptcha(email)
    }

    private fun onSubmitClick() {
        val email = viewBinding.etEmail.text.toString()
        val password = viewBinding.etPassword.text.toString()
        val sendCaptcha = viewBinding.etEmailCaptcha.text.toString()

        // The codes follow the same pattern: -3 is an empty captcha, -4 an empty password and -5 a
        // captcha error. Only 1 with a network connection falls through to resetByEmail.
        when (resetViewModel.validateEmail(email, sendCaptcha, password)) {
            -1 -> {
                ToastUtil.showSafe(context, AccountErrorStrings.account_email_empty)
                return
            }

            -2 -> {
                ToastUtil.showSafe(context, AccountErrorStrings.account_email_illegal)
                return
            }

            -3 -> {
                ToastUtil.showSafe(context, AccountErrorStrings.account_captcha_empty)
                return
            }

            -4 -> {
                ToastUtil.showSafe(context, AccountErrorStrings.account_password_empty)
                return
            }

            -5 -> {
                ToastUtil.showSafe(context, AccountErrorStrings.account_captcha_error)
                return
            }

            1 -> if (!NetWorkUtil.isConnectNet(context)) {
                ToastUtil.show(context, AccountErrorStrings.account_not_net)
                // Logs the network failure for tracking before abandoning the submit.
                TrackingLogger.logLoginFailure(
                    "ResetEmailPwdFragment",
                    "emailForReset",
                    "net error",
                    "9999",
                    "network is not connected",
                    ""
                )
                return
            }

            else -> return
        }

        // The argument order here is email, password, captcha, which differs from validateEmail's
        // email, captcha, password.
        resetViewModel.resetByEmail(email, password, sendCaptcha)
    }

    private fun onPasswordVisibilityClick() {
        // The icon state is computed from visibility before toggling, so it ends up matching the
        // new state. For example, a visible password gives selected = false and is then hidden.
        viewBinding.ivPwdIcon.isSelected = !EditTextBinder.isPasswordVisible(viewBinding.etPassword)
        if (EditTextBinder.isPasswordVisible(viewBinding.etPassword)) {
            EditTextBinder.hidePassword(viewBinding.etPassword)
        } else {
            EditTextBinder.showPassword(viewBinding.etPassword)
        }
    }

    /**
     * Only a true result shows the success toast and starts the countdown.
     */
    private fun onCaptchaSent(result: Boolean?) {
        // Null and false are both ignored, so a failed send neither starts the countdown nor moves
        // focus.
        if (result != true) return
        ToastUtil.show(
            AppContextHolder.appContext(),
            AccountSuccessStrings.account_bind_captcha_success
        )
        captchaViewModel.startCountdown()
        showKeyboard(viewBinding.etEmailCaptcha)
    }

    private fun onCountdownChanged(count: Int) {
        // A negative count means no countdown is running. For example, 30 shows "30s" with the
        // button disabled, while -1 restores the label and enables the button even if the email
        // field is now invalid.
        viewBinding.tvEmailGet.isEnabled = count < 0
        viewBinding.tvEmailGet.text = if (count < 0) {
            getString(AccountErrorStrings.account_get)
        } else {
            "${count}s"
        }
    }

    private fun onCaptchaStateChanged(state: State?) {
        (state as? State.Error)?.let {
            ErrorToastHelper.handleError(
                AppContextHolder.appContext(),
                it
            )
        }
    }

    private fun onResetSuccess(result: BaseUserInfo?) {
        // The emitted value is not inspected, so any emission, including null, is treated as a
        // successful reset.
        ToastUtil.showSafe(context, AccountSuccessStrings.account_change_password_success)
        (activity as? AccountResetPwdActivity)?.onBackPressed()
    }

    private fun onResetStateChanged(state: State?) {
        (state as? State.Error)?.let { error ->
            context?.let {
                // Skips the toast when the fragment is no longer attached and context is null.
                ErrorToastHelper.handleError(it, error)
            }
        }
    }

    private fun observeViewModels() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // they never touch a stale binding.
        captchaViewModel.sendResultLiveData.observe(viewLifecycleOwner, ::onCaptchaSent)
        captchaViewModel.countdownLiveData.observe(viewLifecycleOwner, ::onCountdownChanged)
        captchaViewModel.stateLiveData.observe(viewLifecycleOwner, ::onCaptchaStateChanged)
        resetViewModel.userInfoLiveData.observe(viewLifecycleOwner, ::onResetSuccess)
        resetViewModel.stateLiveData.observe(viewLifecycleOwner, ::onResetStateChanged)
    }

    private fun initView() {
        // The button starts disabled and is enabled by the email watcher once a valid address is
        // typed.
        viewBinding.tvEmailGet.isEnabled = false
        viewBinding.tvEmailGet.setOnClickListener { onSendCaptchaClick() }

        viewBinding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val email = s.toString()
                // A missing countdown value counts as idle (-1). While a countdown runs, edits to
                // the email leave the button state to onCountdownChanged.
                val countdown = captchaViewModel.countdownLiveData.value ?: -1
                if (countdown < 0) {
                    viewBinding.tvEmailGet.isEnabled = StringUtil.isEmail(email)
                }
            }
        })

        viewBinding.tvSubmit.setOnClickListener { onSubmitClick() }

        EditTextBinder.bindClearIcon(viewBinding.ivClearEmailIcon, viewBinding.etEmail)
        EditTextBinder.bindClearIcon(viewBinding.ivClearEmailPwdIcon, viewBinding.etPassword)

        viewBinding.ivPwdIcon.setOnClickListener { onPasswordVisibilityClick() }
        viewBinding.ivPwdIcon.isSelected = false

        viewBinding.etPassword.typeface = Typeface.DEFAULT

        // The submit button's enabled state comes from the captcha and email fields only, so an
        // empty password is caught on click through the -4 branch.
        EditTextBinder.watchNotEmpty(
            viewBinding.etEmailCaptcha,
            viewBinding.etEmail
        ) { viewBinding.tvSubmit.isEnabled = it }

        // The IME actions chain focus from email to captcha to password, and the last one triggers
        // submit.
        EditTextBinder.setOnImeAction(viewBinding.etEmail) { showKeyboard(viewBinding.etEmailCaptcha) }
        EditTextBinder.setOnImeAction(viewBinding.etEmailCaptcha) { showKeyboard(viewBinding.etPassword) }
        EditTextBinder.setOnImeAction(viewBinding.etPassword) { viewBinding.tvSubmit.performClick() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container. This must precede initView and observeViewModels,
        // which both dereference viewBinding.
        viewBinding = WxaccountFragmentEmailResetPwdBinding.inflate(inflater)
        initView()
        observeViewModels()
        return viewBinding.root
    }

    /**
     * Intentionally does nothing, since all loading is driven by user actions and the observers.
     */
    override fun loadData() {

    }
}
