/*
 * Runs a screen that binds a phone number to the account named by the user id and token passed in
 * as arguments. Typing in the phone field enables the captcha button. The captcha view model sends
 * a code and runs a countdown that relabels that button. The bind view model then submits the
 * phone, country code, captcha and area, and a success result closes the host activity. Loading
 * and error states from both view models show or hide a dialog through an activity-scoped view
 * model, and the country code label follows a global observable that is registered in onCreateView
 * and removed in onDestroyView.
 */
package com.dratalor.accountui.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.account.utils.ErrorToastHelper
import com.pelnemex.account.viewmodel.AccountBindViewModel
import com.pelnemex.account.viewmodel.AccountCaptchaViewModel
import com.pelnemex.common.StringUtil
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.dratalor.accountui.databinding.WxaccountFragmentBindPhoneBinding
import com.dratalor.accountui.ui.activity.AccountBinderActivity
import com.dratalor.accountui.ui.activity.AccountCountryAreaActivity
import com.dratalor.accountui.viewmodel.ShowDialogViewModel
import com.dratalor.commondata.bean.BaseUser
import com.zhy.http.okhttp.model.State
import java.util.Observable
import java.util.Observer
import unnamed.AccountErrorStrings
import unnamed.AccountSuccessStrings
import unnamed.ActivityLauncher
import unnamed.AppContextHolder
import unnamed.CountryCodeHelper
import unnamed.CountryCodeNotifier
import unnamed.DeviceUtils
import unnamed.EditTextBinder
import unnamed.TrackingLogger

/**
 * 使用场景：绑定手机号
 **/
class BindPhoneFragment : BaseFragment() {
    /**
     * initArguments fills this from the key that newInstance writes, and falls back to an empty
     * string when the bundle or the key is missing.
     */
    private lateinit var userId: String
    private lateinit var token: String
    private lateinit var viewBinding: WxaccountFragmentBindPhoneBinding
    private lateinit var captchaViewModel: AccountCaptchaViewModel
    private lateinit var bindViewModel: AccountBindViewModel
    private lateinit var dialogViewModel: ShowDialogViewModel

    /**
     * Expects every notification argument to be a CountryModel, because the cast runs without a
     * check; it copies the model's code into the label that onGetCaptchaClick later parses.
     */
    private val countryObserve = Observer { _: Observable?, arg: Any? ->
        arg as CountryCodeHelper.CountryModel
        viewBinding.tvCountryCode.text = arg.code
    }

    companion object {
        /**
         * Stores both values under the keys that initArguments reads back, so the two sets of key
         * strings must stay identical.
         */
        fun newInstance(userId: String, token: String): BindPhoneFragment {
            val fragment = BindPhoneFragment()
            val arguments = Bundle()
            arguments.putString("extra_user_id", userId)
            arguments.putString("extra_token", token)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = WxaccountFragmentBindPhoneBinding.inflate(inflater)

        // Paired with deleteObserver in onDestroyView, so the observer is only registered while
        // this view's binding exists.
        CountryCodeNotifier.addObserver(countryObserve)

        // View models are created before the listeners, because the phone text watcher reads
        // captchaViewModel.countdownLiveData.
        setupViewModels()
        initView()
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard(viewBinding.etCaptcha)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CountryCodeNotifier.deleteObserver(countryObserve)
    }

    private fun setupViewModels() {
        bindViewModel = ViewModelProvider(this)[AccountBindViewModel::class.java]
        bindViewModel.userLiveData.observe(viewLifecycleOwner) { onBindSuccess(it) }
        bindViewModel.stateLiveData.observe(viewLifecycleOwner) { onBindStateChanged(it) }

        captchaViewModel = ViewModelProvider(
            this,
            AccountCaptchaViewModel.ViewModeFactory(CaptchaApi.CaptchaScene.SCENE_BIND)
        )[AccountCaptchaViewModel::class.java]
        captchaViewModel.sendResultLiveData.observe(viewLifecycleOwner) { onCaptchaSendResult(it) }
        captchaViewModel.countdownLiveData.observe(viewLifecycleOwner) { onCountDownChanged(it) }
        captchaViewModel.stateLiveData.observe(viewLifecycleOwner) { onCaptchaStateChanged(it) }

        // Uses the activity as the ViewModel owner, so this fragment gets the activity-scoped
        // ShowDialogViewModel rather than one of its own.
        dialogViewModel =
            activity?.run { ViewModelProvider(this)[ShowDialogViewModel::class.java] } ?: return
    }

    /**
     * Only Loading shows the dialog; every other state, including null, hides it, and Error also
     * shows an error toast.
     */
    private fun onCaptchaStateChanged(state: State?) {
        when (state) {
            is State.Loading -> {
                dialogViewModel.showDialog("", false)
            }

            is State.Error -> {
                dialogViewModel.hideDialog()
                val context = AppContextHolder.getContext()
                ErrorToastHelper.handleError(context, state)
            }

            else -> {
                dialogViewModel.hideDialog()
            }
        }
    }

    /**
     * A negative value means no countdown is running. For example, 42 disables the button and
     * shows "42s", while -1 enables it and restores the account_get label.
     */
    private fun onCountDownChanged(it: Int) {
        viewBinding.tvGet.isEnabled = it < 0
        viewBinding.tvGet.text = if (it < 0) getString(AccountErrorStrings.account_get) else "${it}s"
    }

    private fun initView() {
        EditTextBinder.bindTitle(viewBinding.tvTitle)

        viewBinding.tvSubmit.setOnClickListener { onSubmitClick(viewBinding) }
        viewBinding.tvGet.isEnabled = false
        viewBinding.tvGet.setOnClickListener { onGetCaptchaClick() }
        viewBinding.llCountryCode.setOnClickListener { onCountryAreaClick() }
        viewBinding.tvCountryCode.text = CountryCodeHelper.getCurrentCountry().code

        viewBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // A null countdown counts as -1 (idle). While the countdown runs, edits leave the
            // button alone, so typing cannot re-enable it early.
            override fun afterTextChanged(s: Editable?) {
                val value = s.toString()
                val time = captchaViewModel.countdownLiveData.value ?: -1
                if (time < 0) {
                    // 动态启用获取验证码按钮
                    viewBinding.tvGet.isEnabled = DeviceUtils.isValidPhone(value)
                }
            }
        })
        // The callback's boolean is applied directly as the submit button's enabled state.
        EditTextBinder.watchNotEmpty(
            viewBinding.etCaptcha,
            viewBinding.etPhone
        ) {
            viewBinding.tvSubmit.isEnabled = it
        }

        // The IME action on the captcha field goes through performClick, so it passes the same
        // validation as a tap.
        EditTextBinder.setOnImeAction(viewBinding.etPhone) { showKeyboard(viewBinding.etCaptcha) }
        EditTextBinder.setOnImeAction(viewBinding.etCaptcha) { viewBinding.tvSubmit.performClick() }
    }

    private fun onCountryAreaClick() {
        val intent = Intent(activity, AccountCountryAreaActivity::class.java)
        intent.putExtra("default_key", CountryCodeHelper.getCountryCode())
        ActivityLauncher.start(activity, intent)
    }

    private fun onGetCaptchaClick() {
        // The code comes from the visible label with "+" removed, so "+86" becomes 86. toInt
        // throws if the remaining text is not numeric.
        val code = viewBinding.tvCountryCode.text.toString().replace("+", "").toInt()
        val phone = viewBinding.etPhone.text.toString()
        // checkPhone uses StringUtil.isPhone, which is a separate check from the
        // DeviceUtils.isValidPhone test that enabled this button.
        if (!checkPhone(phone)) return

        captchaViewModel.sendPhoneCaptcha(phone, code)
    }

    private fun onSubmitClick(binder: WxaccountFragmentBindPhoneBinding) {
        // Unlike onGetCaptchaClick, submit takes the country code from CountryCodeHelper rather
        // than from the label text.
        val code = CountryCodeHelper.getCountryCode()
        val phone = binder.etPhone.getText().toString()
        val captcha = binder.etCaptcha.getText().toString()
        // Checks run in this order: phone empty or illegal, captcha empty, captcha format, then
        // network. The first failure shows its toast and stops the request.
        if (!checkPhone(phone)) return
        else if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_captcha_empty)
            return
        } else if (!StringUtil.isValidCaptcha(captcha)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_captcha_error)
            return
        }
        // When offline, it shows a toast, records a tracking event and returns without calling
        // bindPhone.
        if (!NetWorkUtil.isConnectNet(activity)) {
            ToastUtil.show(activity, AccountErrorStrings.account_not_net)
            TrackingLogger.logLoginFailure(
                "BindPhoneFragment",
                "bindPhone",
                "net error",
                "9999",
                "network is not connected",
                ""
            )
            return
        }
        val area = CountryCodeHelper.getCurrentCountry().countryAbbr

        bindViewModel.bindPhone(userId, token, phone, code, captcha, area)
    }

    /**
     * A null or empty phone reports account_phone_empty. Only a non-empty phone reaches the
     * StringUtil.isPhone check.
     */
    private fun checkPhone(phone: String?): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_phone_empty)
            return false
        } else if (!StringUtil.isPhone(phone)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_phone_illegal)
            return false
        }
        return true
    }

    override fun loadData() {
    }

    override fun initArguments(bundle: Bundle?) {
        // The elvis operator covers a null bundle, and the getString default covers a missing key,
        // so both fields always end up non-null.
        userId = bundle?.getString("extra_user_id", "") ?: ""
        token = bundle?.getString("extra_token", "") ?: ""
    }

    /**
     * Closes the screen only when the host is an AccountBinderActivity, but shows the success
     * toast in every case.
     */
    private fun onBindSuccess(result: BaseUser) {
        (activity as? AccountBinderActivity)?.onBackPressed()
        ToastUtil.showSafe(context, AccountSuccessStrings.account_bind_success)
    }

    private fun onBindStateChanged(state: State) {
        when (state) {
            is State.Loading -> {
                dialogViewModel.showDialog("", false)
            }

            is State.Error -> {
                dialogViewModel.hideDialog()
                // The dialog is hidden even when context is null; in that case only the error
                // toast is skipped. The BINDER type and isBindPhone() are passed so that
                // ErrorToastHelper can choose the bind-specific handling.
                context?.let {
                    ErrorToastHelper.handleError(
                        it,
                        state,
                        ErrorToastHelper.RequestErrorType.BINDER,
                        bindViewModel.isBindPhone()
                    )
                }
            }

            else -> {
                dialogViewModel.hideDialog()
            }
        }
    }

    /**
     * Only a true result shows the success toast and starts the countdown.
     */
    private fun onCaptchaSendResult(it: Boolean) {
        // A false result changes nothing, so the captcha button stays in whatever state the
        // countdown and phone watcher left it.
        if (!it) return
        ToastUtil.show(AppContextHolder.getContext(), AccountSuccessStrings.account_bind_captcha_success)
        // The countdown is started here, only after a confirmed send, which keeps the button
        // disabled through onCountDownChanged until the value drops below zero.
        captchaViewModel.startCountdown()
        showKeyboard(viewBinding.etCaptcha)
    }
}
