/*
 * Lets a user bind an email to the account named by the user id and token passed as arguments. A
 * submit click, or the keyboard action, checks that the email is non-empty, is well formed and
 * that there is a network before calling AccountBindViewModel.bindEmail. The view model's user and
 * state LiveData then drive a dialog shared through the activity, error toasts and, on success,
 * leaving the screen. A country row opens a picker, and country changes reported through
 * CountryCodeNotifier update the label while the view exists.
 */
package com.dratalor.accountui.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.utils.ErrorToastHelper
import com.pelnemex.account.viewmodel.AccountBindViewModel
import com.pelnemex.common.StringUtil
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.dratalor.accountui.databinding.WxaccountFragmentBindEmailBinding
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
import unnamed.CountryCodeHelper
import unnamed.CountryCodeNotifier
import unnamed.EditTextBinder
import unnamed.TrackingLogger

/**
 * 绑定邮箱
 */
class BindEmailFragment : BaseFragment() {

    companion object {
        /**
         * initArguments reads these values back under the same keys.
         */
        fun newInstance(userId: String, token: String) =
            BindEmailFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_user_id", userId)
                    putString("extra_token", token)
                }
            }
    }

    private val viewModel by viewModels<AccountBindViewModel>()

    /**
     * Set only in initArguments, and read when the user submits.
     */
    private lateinit var userId: String
    private lateinit var token: String

    private lateinit var viewBinding: WxaccountFragmentBindEmailBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = WxaccountFragmentBindEmailBinding.inflate(inflater)
        // Paired with deleteObserver in onDestroyView, so a recreated view does not leave an
        // observer writing to an old binding.
        CountryCodeNotifier.addObserver(observer)
        observeViewModel()
        initView()
        return viewBinding.root
    }

    /**
     * Scoped to the host activity in observeViewModel, so the dialog state is shared through the
     * activity's ViewModelProvider.
     */
    private lateinit var dialogViewModel: ShowDialogViewModel

    /**
     * Held as a property so the same Observer instance is passed to both addObserver and
     * deleteObserver.
     */
    private val observer = Observer { o, arg ->
        onCountryChanged(o, arg)
    }

    /**
     * 视图与数据初始化
     */
    private fun initView() {
        EditTextBinder.bindTitle(viewBinding.tvTitle)
        viewBinding.tvSubmit.setOnClickListener {
            onSubmitClick(viewBinding, it)
        }
        viewBinding.rlCountry.setOnClickListener {
            onCountryClick(it)
        }
        viewBinding.tvCountry.text = CountryCodeHelper.getCurrentCountry().name
        // The keyboard action runs the same click path, so the same checks apply.
        EditTextBinder.setOnImeAction(viewBinding.etEmail) {
            viewBinding.tvSubmit.performClick()
        }
        EditTextBinder.watchNotEmpty(viewBinding.etEmail) {
            // 同步提交按钮的状态
            viewBinding.tvSubmit.isEnabled = it
        }
    }

    private fun onSubmitClick(binding: WxaccountFragmentBindEmailBinding, it: View) {
        // Read when the user submits, so a country changed after the screen opened is used.
        val countryCode = CountryCodeHelper.getCurrentCountry().code
        val email = binding.etEmail.text.toString()
        // performClick from the keyboard action calls the listener even while the button is
        // disabled, so this check is still needed.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_account_empty)
            return
        }
        if (!StringUtil.isEmail(email)) {
            ToastUtil.showSafe(context, AccountErrorStrings.account_email_illegal)
            return
        }
        // Checks run in order: empty, then format, then network, and each stops at its own toast.
        // Only the network failure is also logged, with code "9999".
        if (!NetWorkUtil.isConnectNet(activity)) {
            ToastUtil.show(activity, AccountErrorStrings.account_not_net)
            TrackingLogger.logLoginFailure(
                "BindEmailFragment", "bindEmail", "net error",
                "9999", "network is not connected", ""
            )
            return
        }
        // 绑定邮箱
        viewModel.bindEmail(userId, token, email, countryCode)
    }

    private fun onCountryClick(it: View) {
        val intent = Intent(activity, AccountCountryAreaActivity::class.java)
        // Passes the current country code to the picker under "default_key".
        intent.putExtra("default_key", CountryCodeHelper.getCountryCode())
        ActivityLauncher.start(activity, intent)
    }

    /**
     * 消息订阅
     */
    private fun observeViewModel() {
        viewModel.userLiveData.observe(viewLifecycleOwner) {
            // 绑定邮箱成功
            onBindSuccess(it)
        }
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            // 显示状态
            onStateChanged(it)
        }
        activity?.let {
            dialogViewModel = ViewModelProvider(it).get(ShowDialogViewModel::class.java)
        }
    }

    private fun onBindSuccess(baseUser: BaseUser) {
        val activity = activity
        // Goes back only inside AccountBinderActivity. In any other host the screen stays, but the
        // success toast still shows.
        if (activity is AccountBinderActivity) {
            activity.onBackPressed()
        }
        ToastUtil.showSafe(context, AccountSuccessStrings.account_bind_success)
    }

    private fun onStateChanged(state: State) {
        when (state) {
            is State.Loading -> {
                dialogViewModel.showDialog("", false)
            }
            is State.Error -> {
                dialogViewModel.hideDialog()
                context?.also {
                    ErrorToastHelper.handleError(
                        it, state, ErrorToastHelper.RequestErrorType.BINDER, viewModel.isBindPhone()
                    )
                }
            }
            else -> {
                dialogViewModel.hideDialog()
            }
        }
    }

    private fun onCountryChanged(o: Observable?, arg: Any?) {
        // Throws if arg is null or not a CountryModel.
        arg as CountryCodeHelper.CountryModel
        viewBinding.tvCountry.text = arg.name
    }

    override fun onDestroy() {
        super.onDestroy()
        // viewBinding is never cleared in onDestroyView, so it is still set here.
        hideKeyboard(viewBinding.etEmail)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CountryCodeNotifier.deleteObserver(observer)
    }

    override fun loadData() {

    }

    override fun initArguments(bundle: Bundle?) {
        // A missing bundle or key leaves an empty string instead of null.
        userId = bundle?.getString("extra_user_id", "") ?: ""
        token = bundle?.getString("extra_token", "") ?: ""
    }
}
