/*
 * Builds the email registration form and exposes its typed email and password through
 * RegisterFormInput. onCreateView inflates the binding, registers a country observer and then
 * calls initView, which wires the clear icons, the password toggle, the keyboard actions and a
 * non-empty watcher. Results go to the AccountRegisterViewModel it shares with the host activity:
 * form validity to flagLiveData, and 1000 to resultCodeLiveData. The country label follows
 * CountryCodeNotifier from onCreateView until onDestroyView.
 */
package com.dratalor.accountui.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.pelnemex.account.viewmodel.AccountRegisterViewModel
import com.pelnemex.mvvmframework.BaseFragment
import com.dratalor.accountui.databinding.WxaccountFragmentRegisterEmailBinding
import com.dratalor.accountui.ui.activity.AccountCountryAreaActivity
import java.util.Observer
import unnamed.ActivityLauncher
import unnamed.CountryCodeHelper
import unnamed.CountryCodeNotifier
import unnamed.EditTextBinder
import unnamed.RegisterFormInput

class RegisterEmailFragment : BaseFragment(), RegisterFormInput {
    /**
     * Set only in onCreateView, so the getters and initView must not run before it.
     */
    private lateinit var viewBinding: WxaccountFragmentRegisterEmailBinding

    /**
     * Scoped to the host activity, so the activity and any fragments sharing it read the same
     * LiveData.
     */
    private val viewModel by activityViewModels<AccountRegisterViewModel>()

    override fun getAccount(): String = viewBinding.etEmail.text.toString()

    override fun getPassword(): String = viewBinding.etPassword.text.toString()

    override fun loadData() {
    }

    fun initView() {
        viewBinding.rlCountry.setOnClickListener(countryClickListener)
        EditTextBinder.bindClearIcon(viewBinding.ivClearEmailIcon, viewBinding.etEmail)
        EditTextBinder.bindClearIcon(viewBinding.ivClearEmailPwdIcon, viewBinding.etPassword)

        viewBinding.ivPwdIcon.setOnClickListener {
            // The icon is marked selected when the password was hidden before this click, so
            // selected means it is about to be shown.
            viewBinding.ivPwdIcon.isSelected = !EditTextBinder.isPasswordVisible(viewBinding.etPassword)
            if (EditTextBinder.isPasswordVisible(viewBinding.etPassword)) {
                EditTextBinder.hidePassword(viewBinding.etPassword)
            } else {
                EditTextBinder.showPassword(viewBinding.etPassword)
            }
        }
        viewBinding.ivPwdIcon.isSelected = false

        // 重置默认输入框的字体样式
        viewBinding.etPassword.typeface = Typeface.DEFAULT
        viewBinding.etEmail.typeface = Typeface.DEFAULT
        viewBinding.etEmail.transformationMethod = HideReturnsTransformationMethod.getInstance()

        val default = CountryCodeHelper.getCurrentCountry()
        viewBinding.tvCountry.text = default.name
        EditTextBinder.setOnImeAction(viewBinding.etEmail) {
            showKeyboard(viewBinding.etPassword)
        }
        EditTextBinder.setOnImeAction(viewBinding.etPassword) {
            // postValue delivers the value asynchronously on the main thread.
            viewModel.resultCodeLiveData.postValue(1000)
        }
        // Each validity result from the watcher goes to flagLiveData.
        EditTextBinder.watchNotEmpty(viewBinding.etEmail, viewBinding.etPassword) { isValid ->
            viewModel.flagLiveData.postValue(isValid)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = WxaccountFragmentRegisterEmailBinding.inflate(inflater)
        // Added before initView so country changes reach the label, and paired with deleteObserver
        // below.
        CountryCodeNotifier.addObserver(countryObserver)
        initView()
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CountryCodeNotifier.deleteObserver(countryObserver)
    }

    private val countryObserver = Observer { _, arg ->
        val country = arg as CountryCodeHelper.CountryModel
        viewBinding.tvCountry.text = country.name
    }

    private val countryClickListener = View.OnClickListener {
        val intent = Intent(activity, AccountCountryAreaActivity::class.java)
        // Passes the current country code under "default_key" to the picker.
        intent.putExtra("default_key", CountryCodeHelper.getCountryCode())
        ActivityLauncher.start(activity, intent)
    }
}
