/*
 * Runs the account-and-password login screen: it validates the account and password, checks policy
 * consent and connectivity, then asks AccountLoginViewModel to log in, and it reflects that
 * request's state as a loading dialog or an error toast on the host AccountLoginActivity. It also
 * shows a horizontal list of third-party login buttons fed by AccountLoginUIViewModel, and it can
 * start a Facebook, Google or Twitter login right away when LastLoginViewModel reports that type.
 * The view binding is inflated in onCreateView before observers and listeners are attached, since
 * every handler here reads it.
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
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnemex.account.utils.ErrorToastHelper
import com.pelnemex.account.viewmodel.AccountLoginViewModel
import com.pelnemex.account.viewmodel.LastLoginViewModel
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.StringUtil
import com.pelnemex.common.dp2px
import com.pelnemex.common.function.DeviceInfoUtil
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.drakeet.multitype.MultiTypeAdapter
import com.dratalor.accountui.databinding.WxaccountLayoutAccountLoginPwdBinding
import com.dratalor.accountui.model.ThirdLoginItem
import com.dratalor.accountui.ui.activity.AccountLoginActivity
import com.dratalor.accountui.ui.activity.AccountRegisterActivity
import com.dratalor.accountui.ui.activity.AccountResetPwdActivity
import com.dratalor.accountui.viewmodel.AccountLoginUIViewModel
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.model.State
import unnamed.AccountConfig
import unnamed.AccountDefaults
import unnamed.AccountErrorStrings
import unnamed.ClickUtil
import unnamed.EditTextBinder
import unnamed.FacebookLogin
import unnamed.GoogleLoginManager
import unnamed.HideToastRunnable
import unnamed.PrivacyPolicyOpener
import unnamed.ThirdLoginAdapter
import unnamed.TrackingLogger
import unnamed.TwitterLogin

class PwdFragment : BaseFragment() {

    private lateinit var viewBinding: WxaccountLayoutAccountLoginPwdBinding
    /**
     * Scoped to this fragment, so each new instance gets its own login request state.
     */
    private val loginViewModel: AccountLoginViewModel by viewModels()

    private val uiViewModel: AccountLoginUIViewModel by viewModels()
    /**
     * Shared with the host activity through activityViewModels, so the last account and login type
     * come from the activity's scope.
     */
    private val lastLoginViewModel: LastLoginViewModel by activityViewModels()

    /**
     * Last keyboard state seen by onGlobalLayoutChanged, used so the list is refreshed once per
     * close rather than on every layout pass.
     */
    private var isKeyboardVisible = false


    companion object {
        @JvmStatic
        fun newInstance(): Fragment = PwdFragment()
    }

    private val adapter = MultiTypeAdapter()

    /**
     * Every third-party button click is first gated by checkAgreement; the item type then picks
     * the provider, and any type other than the three listed does nothing.
     */
    private val thirdLoginAdapter = ThirdLoginAdapter(object : ThirdLoginAdapter.ItemClickListener {
        override fun onItemClick(item: ThirdLoginItem, view: View) {
            if (!checkAgreement()) {
                return
            }
            when {
                item.type == ThirdLoginItem.THIRD_LOGIN_FACEBOOK -> loginWithFacebook(view.context)
                item.type == ThirdLoginItem.THIRD_LOGIN_GOOGLE -> loginWithGoogle(view.context)
                item.type == ThirdLoginItem.THIRD_LOGIN_TWITTER -> loginWithTwitter(view.context)
            }
        }
    })

    /**
     * Returns true only when the policy checkbox is selected; otherwise it shows ptvToast, posts
     * HideToastRunnable for it 2000 ms later on the main handler, and on API 23 and up hides the
     * soft keyboard so the notice is not covered.
     */
    private fun checkAgreement(): Boolean {
        // Policy checkbox must be checked before login
        if (!viewBinding.ivCheckBox.isSelected) {
            viewBinding.ptvToast.visibility = View.VISIBLE
            HandlerUtil.getMainHandler().postDelayed(HideToastRunnable(viewBinding.ptvToast), 2000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity?.let { act ->
                    val imm = act.getSystemService("input_method") as InputMethodManager
                    imm.hideSoftInputFromWindow(act.window.decorView.windowToken, 0)
                }
            }
            return false
        }
        return true
    }

    /**
     * Kept as fields so the same listener instances are set in initView.
     */
    private val loginClickListener: View.OnClickListener = View.OnClickListener { onLoginClick(it) }
    private val checkBoxClickListener: View.OnClickListener = View.OnClickListener { onCheckBoxClick(it) }

    /**
     * Returns early when ClickUtil.checkNetwork(context, true) yields true, and does nothing if
     * the fragment is no longer attached to an activity; the two sibling methods follow the same
     * steps for their providers.
     */
    private fun loginWithFacebook(context: Context) {
        if (ClickUtil.checkNetwork(context, true)) return
        activity?.let { act ->
            FacebookLogin.login(act)
        }
    }

    private fun loginWithGoogle(context: Context) {
        if (ClickUtil.checkNetwork(context, true)) return
        activity?.let { act ->
            GoogleLoginManager.login(act)
        }
    }

    private fun loginWithTwitter(context: Context) {
        if (ClickUtil.checkNetwork(context, true)) return
        activity?.let { act ->
            TwitterLogin.login(act)
        }
    }

    /**
     * Yields "password" when StringUtil.isPhone accepts the account text and "mailbox" for
     * anything else; it is used only as a field of the network failure log in doLogin.
     */
    private fun getAccountType(): String =
        if (StringUtil.isPhone(viewBinding.etAccount.text.toString())) "password" else "mailbox"

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, while
     * the view models outlive it.
     */
    private fun observeViewModels() {
        loginViewModel.userInfoLiveData.observe(viewLifecycleOwner) { onUserInfoChanged(it) }
        loginViewModel.stateLiveData.observe(viewLifecycleOwner) { onLoginStateChanged(it) }
        uiViewModel.loginItems.observe(viewLifecycleOwner) { onThirdLoginItemsChanged(it) }
    }

    private fun hidePassword() {
        viewBinding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        // Moves the cursor to the end, since swapping the transformation method would otherwise
        // leave it at an arbitrary position.
        viewBinding.etPassword.setSelection(viewBinding.etPassword.text.toString().length)
    }

    /**
     * Visibility is read from the current transformation method rather than a flag, so the toggle
     * always matches what the field actually shows.
     */
    private fun isPasswordVisible(): Boolean =
        viewBinding.etPassword.transformationMethod is android.text.method.HideReturnsTransformationMethod

    private fun initView() {
        viewBinding.tvTitle.apply {
            EditTextBinder.bindTitle(this)
        }

        adapter.register(ThirdLoginItem::class.java, thirdLoginAdapter)

        // Horizontal and not reversed, with stackFromEnd false, so third-party buttons line up
        // from the start edge.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        layoutManager.stackFromEnd = false
        viewBinding.rvLogin.layoutManager = layoutManager
        viewBinding.rvLogin.adapter = adapter

        viewBinding.flThirdLogin.visibility =
            if (AccountConfig.isThirdLoginEnabled()) View.VISIBLE else View.GONE

        viewBinding.layoutAccountReset.tvPsdLogin.visibility = View.GONE
        viewBinding.layoutAccountReset.tvMsgLogin.setOnClickListener {
            onMessageLoginClick(it)
        }
        viewBinding.layoutAccountReset.tvResetPsd.setOnClickListener {
            onResetPasswordClick(it)
        }

        viewBinding.llRegister.visibility = View.VISIBLE
        viewBinding.llRegister.setOnClickListener {
            onRegisterClick(it)
        }
        viewBinding.root.viewTreeObserver.addOnGlobalLayoutListener { onGlobalLayoutChanged() }
        if (!AccountConfig.isThirdLoginEnabled()) {
            viewBinding.flThirdLogin.visibility = View.GONE
        }
        // The hint follows AccountConfig.isEmailOnly(), matching the same switch used for
        // validation in doLogin.
        viewBinding.etAccount.setHint(
            if (AccountConfig.isEmailOnly()) AccountErrorStrings.account_email
            else AccountErrorStrings.account_phone_email,
        )
        EditTextBinder.bindClearIcon(viewBinding.ivClearAccountIcon, viewBinding.etAccount)
        EditTextBinder.bindClearIcon(viewBinding.ivClearPasswordIcon, viewBinding.etPassword)
        viewBinding.tvLogin.setOnClickListener(loginClickListener)
        // Starts disabled; watchNotEmpty below turns it on only while both fields have text.
        viewBinding.tvLogin.isEnabled = false
        viewBinding.ivCheckBox.isSelected = false
        viewBinding.ivCheckBox.setOnClickListener(checkBoxClickListener)
        // The checkbox is made visible here only when the app's "category" metadata equals this
        // exact value.
        if (DeviceInfoUtil.getAppMetaData(activity, "category") == "chn-huawei") {
            viewBinding.ivCheckBox.visibility = View.VISIBLE
        }
        viewBinding.etPassword.typeface = Typeface.DEFAULT
        // When DeviceUtil.isEMUI() holds on API 27 and above, the field uses plain text input and
        // relies on the transformation method alone for masking.
        if (DeviceUtil.isEMUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // On EMUI with API 27+, use plain text input masked by the password transformation
            viewBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
            viewBinding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        EditTextBinder.watchNotEmpty(viewBinding.etAccount, viewBinding.etPassword) { enabled ->
            viewBinding.tvLogin.isEnabled = enabled
        }
        viewBinding.etAccount.typeface = Typeface.DEFAULT
        // HideReturnsTransformationMethod keeps carriage returns in the account text from showing
        // as line breaks.
        viewBinding.etAccount.transformationMethod = HideReturnsTransformationMethod.getInstance()
        viewBinding.ivSetPwdIcon.setOnClickListener { onPasswordVisibilityClick(it) }
        viewBinding.ivSetPwdIcon.isSelected = false
        EditTextBinder.setOnImeAction(viewBinding.etAccount) { showKeyboard(viewBinding.etPassword) }
        // The IME action on the password field goes through the same click path as tapping the
        // login button.
        EditTextBinder.setOnImeAction(viewBinding.etPassword) { viewBinding.tvLogin.performClick() }
        PrivacyPolicyOpener.linkPolicyText(activity, viewBinding.tvPolicy)

        // 如果登录过，显示账号
        viewBinding.etAccount.setText(lastLoginViewModel.lastAccount)

        // 直接进行三方登录
        when (lastLoginViewModel.lastLoginType) {
            "Google" -> loginWithGoogle(viewBinding.root.context)
            "Twitter" -> loginWithTwitter(viewBinding.root.context)
            "Facebook" -> loginWithFacebook(viewBinding.root.context)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: agreement, empty
     * account, account format, empty password, password length, network.
     */
    private fun doLogin() {
        val account = viewBinding.etAccount.text.toString()
        val password = viewBinding.etPassword.text.toString()

        //登录前先判断是否同意协议
        if (!checkAgreement()) {
            return
        }

        //账号检查
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_account_empty)
            return
        }
        // In email-only mode the account must pass isEmail; otherwise either a phone number or an
        // email passes.
        if (AccountConfig.isEmailOnly()) {
            if (!StringUtil.isEmail(account)) {
                ToastUtil.showSafe(context, AccountErrorStrings.account_email_illegal)
                return
            }
        } else if (!StringUtil.isPhone(account) && !StringUtil.isEmail(account)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_account_illegal)
            return
        }

        //密码检查
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_password_empty)
            return
        }
        // Bounds are inclusive, so 6 and 20 characters pass while 5 or 21 are rejected.
        if (password.length < 6 || password.length > 20) {
            ToastUtil.showSafe(context, AccountErrorStrings.account__password_invalid)
            return
        }

        // Without a connection, a failure with fixed code and messages is logged through
        // TrackingLogger and no request is sent.
        if (!NetWorkUtil.isConnectNet(activity)) {
            ToastUtil.show(activity, AccountErrorStrings.account_not_net)
            TrackingLogger.logLoginFailure(
                "PwdFragment",
                getAccountType(),
                "net error",
                "9999",
                "network is not connected",
                "",
            )
            return
        }
        loginViewModel.loginByAccount(account, password)
    }

    private fun showPassword() {
        viewBinding.etPassword.transformationMethod =
            HideReturnsTransformationMethod.getInstance()
        viewBinding.etPassword.setSelection(viewBinding.etPassword.text.toString().length)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before observeViewModels and initView, because both touch
        // viewBinding.
        super.onCreateView(inflater, container, savedInstanceState)
        this.viewBinding = WxaccountLayoutAccountLoginPwdBinding.inflate(inflater)

        observeViewModels()
        initView()
        return viewBinding.root
    }

    override fun loadData() {
        // Results arrive later through the loginItems observer, which fills the adapter.
        uiViewModel.loadThirdLoginItems()
    }

    private fun onCheckBoxClick(view: View) {
        // Toggles consent; the login button is re-enabled when both fields have text, whatever the
        // new checkbox state is.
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

    private fun onThirdLoginItemsChanged(it: List<ThirdLoginItem>) {
        adapter.items = it
        // The whole list is replaced, so a full refresh is used rather than item-level updates.
        adapter.notifyDataSetChanged()
    }

    private fun onLoginStateChanged(state: State) {
        // State changes are ignored unless the host is an AccountLoginActivity, since the dialogs
        // belong to it.
        val activity = activity as? AccountLoginActivity ?: return
        when (state) {
            is State.Loading -> {
                activity.showLoadingDialog("", false)
            }
            is State.Error -> {
                activity.hideLoadingDialog()
                // ErrorToastHelper gets the error state with the LOGIN type to pick its message.
                ErrorToastHelper.handleError(activity, state, ErrorToastHelper.RequestErrorType.LOGIN)
            }
            else -> {
                // Any state other than Loading or Error only closes the dialog.
                activity.hideLoadingDialog()
            }
        }
    }

    private fun onUserInfoChanged(userInfo: BaseUserInfo) {
    }

    private fun onPasswordVisibilityClick(view: View) {
        // Computed before the toggle, so a hidden password selects the icon and then becomes
        // visible, and a visible one deselects it and becomes hidden.
        viewBinding.ivSetPwdIcon.isSelected = !isPasswordVisible()
        if (isPasswordVisible()) {
            hidePassword()
        } else {
            showPassword()
        }
    }

    private fun onGlobalLayoutChanged() {
        val rootView = viewBinding.root.rootView
        // The keyboard is judged open when the root view is more than 200 dp taller than this
        // fragment's view; for example with heights of 2000 px and 1200 px the 800 px gap passes
        // if dp2px(200) is 600.
        val keyboardHeight = rootView.height - viewBinding.root.height
        if (keyboardHeight > dp2px(200)) {
            isKeyboardVisible = true
        } else {
            // Only the change from open to closed refreshes the third-party list; repeated closed
            // layouts do nothing.
            if (isKeyboardVisible) {
                isKeyboardVisible = false
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onRegisterClick(view: View) {
        // isFastClick drops rapid repeat taps so only one register screen opens.
        if (ClickUtil.isFastClick()) return
        AccountRegisterActivity.start(
            view.context,
            AccountDefaults.defaultAccount(),
            AccountDefaults.isPhoneRegion(),
        )
    }

    private fun onResetPasswordClick(view: View) {
        if (ClickUtil.isFastClick()) return
        // Same repeat-tap guard as registration before opening the reset password screen.
        startActivity(Intent(activity, AccountResetPwdActivity::class.java))
    }

    /**
     * Goes back through the host activity's fragmentHelper; nothing happens when the host is a
     * different activity or its fragmentHelper is null.
     */
    private fun onMessageLoginClick(view: View) {
        (activity as? AccountLoginActivity)?.fragmentHelper?.back()
    }
}
