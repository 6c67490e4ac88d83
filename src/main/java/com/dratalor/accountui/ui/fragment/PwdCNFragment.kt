/*
 * Shows a password login form for a phone number or email plus password, checks the input and
 * hands the login to AccountLoginViewModel. The ViewModel's request state then shows a loading
 * dialog or an error toast on the hosting activity. The shared LastLoginViewModel fills in the
 * last account and can start a remembered third-party login at once. The flow is: onCreateView
 * binds the layout, registers the observers, then wires every listener in initView. After that,
 * the login button, Enter on the password field and the policy checkbox all lead to doLogin.
 */
package com.dratalor.accountui.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.utils.ErrorToastHelper
import com.pelnemex.account.viewmodel.AccountLoginViewModel
import com.pelnemex.account.viewmodel.LastLoginViewModel
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.StringUtil
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.dratalor.accountui.databinding.WxaccountLayoutAccountLoginPwdCnBinding
import com.dratalor.accountui.ui.activity.AccountLoginActivity
import com.dratalor.accountui.ui.activity.AccountResetPwdActivity
import com.dratalor.accountui.ui.activity.BaseAccountActivity
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.model.State
import unnamed.AccountConfig
import unnamed.AccountErrorStrings
import unnamed.DDAuthResultDispatcher
import unnamed.PrivacyPolicyOpener
import unnamed.QQLoginManager
import unnamed.HideToastRunnable
import unnamed.TrackingLogger
import unnamed.WXAuthResultDispatcher
import unnamed.bindClearIcon
import unnamed.bindEnterKey
import unnamed.bindLoginEnable
import unnamed.bindTitle

class PwdCNFragment : BaseFragment() {

    /**
     * Assigned in onCreateView. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: WxaccountLayoutAccountLoginPwdCnBinding

    /**
     * Scoped to the activity, so its last account and login type are shared with the host and
     * outlive this fragment.
     */
    private val lastLoginViewModel: LastLoginViewModel by activityViewModels()

    /**
     * Scoped to this fragment through ViewModelProvider(this) and assigned in observeViewModel.
     */
    private lateinit var viewModel: AccountLoginViewModel

    private fun onStateChanged(state: State) {
        // State changes are ignored unless the host is an AccountLoginActivity, including when the
        // fragment is detached and activity is null.
        val activity: BaseAccountActivity<*> = activity as? AccountLoginActivity ?: return
        when (state) {
            is State.Loading -> activity.showLoadingDialog("", false)
            is State.Error -> {
                activity.hideLoadingDialog()
                // The loading dialog is hidden before the login error is reported.
                ErrorToastHelper.handleError(activity, state, ErrorToastHelper.RequestErrorType.LOGIN)
            }
            else -> {
                // Any other state, such as success, only closes the dialog.
                activity.hideLoadingDialog()
            }
        }
    }

    /**
     * User info updates are observed, but nothing is done with them here.
     */
    private fun onUserInfoChanged(info: BaseUserInfo) {}

    private fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(AccountLoginViewModel::class.java)
        // Observing with viewLifecycleOwner ties the observers to this view. When the view is
        // recreated they are registered afresh rather than added to the old ones.
        viewModel.userInfoLiveData.observe(viewLifecycleOwner, Observer(::onUserInfoChanged))
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer(::onStateChanged))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The result of super is discarded; the returned view comes from the binding.
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = WxaccountLayoutAccountLoginPwdCnBinding.inflate(inflater)
        observeViewModel()
        initView()
        return viewBinding.root
    }

    override fun loadData() {}

    private fun initView() {
        viewBinding.tvTitle.bindTitle()
        // In this password mode the switch-to-password link is hidden and the switch-to-SMS link
        // is shown.
        viewBinding.layoutAccountReset.tvPsdLogin.visibility = View.GONE
        viewBinding.layoutAccountReset.tvMsgLogin.visibility = View.VISIBLE
        viewBinding.layoutAccountReset.tvMsgLogin.setOnClickListener(::onMsgLoginClick)
        viewBinding.layoutAccountReset.tvResetPsd.setOnClickListener(::onResetPwdClick)

        // The hint follows AccountConfig.isPhoneLogin, the same flag doLogin uses to choose
        // phone-only or phone-or-email validation.
        viewBinding.etAccount.setHint(
            if (AccountConfig.isPhoneLogin) {
                AccountErrorStrings.account_phone_number
            } else {
                AccountErrorStrings.account_phone_email
            }
        )
        viewBinding.ivClearAccountIcon.bindClearIcon(viewBinding.etAccount)
        viewBinding.ivClearPasswordIcon.bindClearIcon(viewBinding.etPassword)
        viewBinding.tvLogin.setOnClickListener(loginClickListener)
        // The button starts disabled, and the bindLoginEnable callback below toggles it
        // afterwards.
        viewBinding.tvLogin.isEnabled = false

        // The policy box starts unchecked, and checkPolicyAccepted blocks every login until it is
        // selected.
        viewBinding.ivCheckBox.isSelected = false
        viewBinding.ivCheckBox.setOnClickListener(checkBoxClickListener)
        viewBinding.etPassword.typeface = Typeface.DEFAULT
        // On EMUI at API 27 or higher, the input type becomes plain text and masking is done by
        // PasswordTransformationMethod instead.
        if (DeviceUtil.isEMUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            viewBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
            viewBinding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // The callback receives a boolean that directly sets whether the login button is enabled.
        viewBinding.etAccount.bindLoginEnable(viewBinding.etPassword) {
            viewBinding.tvLogin.isEnabled = it
        }

        viewBinding.etAccount.typeface = Typeface.DEFAULT
        viewBinding.etAccount.transformationMethod = HideReturnsTransformationMethod.getInstance()
        viewBinding.ivSetPwdIcon.setOnClickListener(::onSetPwdIconClick)
        viewBinding.ivSetPwdIcon.isSelected = false
        PrivacyPolicyOpener.linkPolicyText(activity, viewBinding.tvPolicy)
        // Enter on the account field moves to the password field. Enter on the password field
        // clicks login, so it takes the same doLogin path.
        viewBinding.etAccount.bindEnterKey {
            showKeyboard(viewBinding.etPassword)
        }
        viewBinding.etPassword.bindEnterKey {
            viewBinding.tvLogin.performClick()
        }
        viewBinding.etAccount.setText(lastLoginViewModel.lastAccount)
        // A remembered type of "WeChat", "QQ" or "dingDing" starts that login as soon as the view
        // is built. Any other value does nothing.
        when (lastLoginViewModel.lastLoginType) {
            "WeChat" -> activity?.let { WXAuthResultDispatcher.login(it) }
            "QQ" -> activity?.let { QQLoginManager.login(it) }
            "dingDing" -> activity?.let { DDAuthResultDispatcher.login(it) }
        }
    }

    /**
     * These are initialized during construction, before onCreateView, so initView can attach them.
     */
    private val loginClickListener = View.OnClickListener(::onLoginClick)
    private val checkBoxClickListener = View.OnClickListener(::onCheckBoxClick)

    private fun onResetPwdClick(view: View) {
        startActivity(Intent(activity, AccountResetPwdActivity::class.java))
    }

    private fun onMsgLoginClick(view: View) {
        // The host check runs before the helper is asked to switch to SMS login.
        if (activity !is AccountLoginActivity) {
            return
        }
        (activity as? AccountLoginActivity)?.fragmentHelper?.switchToMsgLogin()
    }

    private fun onCheckBoxClick(view: View) {
        // Checking the box enables login when both fields are non-empty. Unchecking it does not
        // disable the button; doLogin catches that case instead.
        viewBinding.ivCheckBox.isSelected = !viewBinding.ivCheckBox.isSelected
        if (!TextUtils.isEmpty(viewBinding.etAccount.text.toString())) {
            if (!TextUtils.isEmpty(viewBinding.etPassword.text.toString())) {
                viewBinding.tvLogin.isEnabled = true
            }
        }
    }

    private fun onLoginClick(view: View) {
        doLogin()
    }

    private fun onSetPwdIconClick(view: View) {
        // The icon is set to the opposite of the current visibility before toggling, so its
        // selected state matches the new state, selected meaning shown.
        viewBinding.ivSetPwdIcon.isSelected = !isPasswordVisible()
        if (isPasswordVisible()) {
            hidePassword()
        } else {
            showPassword()
        }
    }

    private fun checkPolicyAccepted(): Boolean {
        if (!viewBinding.ivCheckBox.isSelected) {
            viewBinding.ptvToast.visibility = View.VISIBLE
            // The policy hint is hidden again 2000 ms later via the main handler. On API 23 and
            // above, the soft keyboard is also hidden.
            HandlerUtil.getMainHandler().postDelayed(HideToastRunnable(viewBinding.ptvToast), 2000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity?.let {
                    val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(it.window.decorView.windowToken, 0)
                }
            }
            return false
        }
        return true
    }

    /**
     * Checks run in this order and stop at the first failure: policy, empty account, account
     * format, empty password, length, network. For example, a 5-character password is rejected,
     * while 6 or 20 characters pass.
     */
    private fun doLogin() {
        val account = viewBinding.etAccount.text.toString()
        val password = viewBinding.etPassword.text.toString()
        if (!checkPolicyAccepted()) {
            return
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_account_empty)
            return
        }
        if (AccountConfig.isPhoneLogin) {
            if (!StringUtil.isPhone(account)) {
                ToastUtil.showSafe(context, AccountErrorStrings.account_phone_illegal)
                return
            }
        } else {
            // With phone login off, either a phone number or an email passes.
            if (!StringUtil.isPhone(account) && !StringUtil.isEmail(account)) {
                ToastUtil.showSafe(context, AccountErrorStrings.account_account_illegal)
                return
            }
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_password_empty)
        } else if (password.length < 6 || password.length > 20) {
            ToastUtil.showSafe(context, AccountErrorStrings.account__password_invalid)
        } else {
            // When offline, the user is told and the failure is logged with code "9999" and the
            // type from getLoginType.
            if (!NetWorkUtil.isConnectNet(activity)) {
                ToastUtil.show(activity, AccountErrorStrings.account_not_net)
                TrackingLogger.logLoginFailure("PwdCNFragment", getLoginType(), "net error", "9999", "network is not connected", "")
                return
            }
            viewModel.loginByAccount(account, password)
        }
    }

    private fun getLoginType(): String {
        // The label depends only on the account text: a phone number gives "password", anything
        // else gives "mailbox".
        return if (StringUtil.isPhone(viewBinding.etAccount.text.toString())) {
            "password"
        } else {
            "mailbox"
        }
    }

    private fun showPassword() {
        viewBinding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        // The cursor is placed at the end of the text after switching the transformation.
        viewBinding.etPassword.setSelection(viewBinding.etPassword.text.toString().length)
    }

    private fun hidePassword() {
        viewBinding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        viewBinding.etPassword.setSelection(viewBinding.etPassword.text.toString().length)
    }

    private fun isPasswordVisible(): Boolean {
        // The password counts as visible only with HideReturnsTransformationMethod. A null method
        // or any other method counts as hidden.
        return viewBinding.etPassword.transformationMethod != null && viewBinding.etPassword.transformationMethod is HideReturnsTransformationMethod
    }

    companion object {
        /**
         * JvmStatic lets Java callers use PwdCNFragment.newInstance() directly.
         */
        @JvmStatic
        fun newInstance(): Fragment = PwdCNFragment()
    }
}
