/*
 * Shows a phone-number and password registration form whose results go to a register view model
 * shared with the host activity. While the view exists, the fragment listens to a country-code
 * notifier and puts the country code it sends into the code label. Tapping the code opens the area
 * activity. initView wires clear icons, a password toggle, editor actions and an input watcher.
 * RegisterFormInput callers read the raw field text through getAccount and getPassword.
 */
package com.dratalor.accountui.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.pelnemex.account.viewmodel.AccountRegisterViewModel
import com.pelnemex.mvvmframework.BaseFragment
import com.dratalor.accountui.databinding.WxaccountFragmentRegisterPhoneBinding
import com.dratalor.accountui.ui.activity.AccountCountryAreaActivity
import java.util.Observable
import java.util.Observer
import unnamed.ActivityLauncher
import unnamed.CountryCodeHelper
import unnamed.CountryCodeNotifier
import unnamed.DeviceUtils
import unnamed.RegisterFormInput
import unnamed.bindClearIcon
import unnamed.onEditorAction
import unnamed.watchInputs

class RegisterPhoneFragment : BaseFragment(), RegisterFormInput {
    private val viewModel: AccountRegisterViewModel by activityViewModels()
    /**
     * Keeping the observer in a field means deleteObserver removes the same instance that
     * addObserver registered.
     */
    private val observer =
        Observer { observable, any -> onCountryCodeChanged(observable, any) }
    private val clickListener = View.OnClickListener { onCountryCodeClick(it) }

    private lateinit var viewBinding: WxaccountFragmentRegisterPhoneBinding

    private fun onCountryCodeClick(it: View?) {
        val intent = Intent(activity, AccountCountryAreaActivity::class.java)
        // Sends the code shown now to the picker under "default_key".
        intent.putExtra("default_key", viewBinding.tvCountryCode.text)
        ActivityLauncher.start(activity, intent)
    }

    private fun onPasswordVisibilityClick(it: View?) {
        // The icon state is taken before the toggle. If the password is hidden, selected becomes
        // true and the password is shown, so selected means visible after the click.
        viewBinding.ivSetPwdIcon.isSelected = !isPasswordVisible()
        if (isPasswordVisible()) hidePassword() else showPassword()
    }

    private fun onCountryCodeChanged(it: Observable?, value: Any?) {
        // The notifier's value must be a CountryModel; the cast throws otherwise and smart-casts
        // value for the next line.
        value as CountryCodeHelper.CountryModel
        viewBinding.tvCountryCode.text = value.code
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = WxaccountFragmentRegisterPhoneBinding.inflate(inflater)
        // Registration is undone in onDestroyView, so the notifier stops writing to a binding
        // whose view is gone.
        CountryCodeNotifier.addObserver(observer)
        initView()
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CountryCodeNotifier.deleteObserver(observer)
    }

    private fun initView() {
        viewBinding.apply {
            llCountryCode.setOnClickListener(clickListener)
            ivSetPwdIcon.setOnClickListener { onPasswordVisibilityClick(it) }
            ivSetPwdIcon.isSelected = false
            etSetPassword.typeface = android.graphics.Typeface.DEFAULT
            etPhone.typeface = android.graphics.Typeface.DEFAULT
            etPhone.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivClearPhoneIcon.bindClearIcon(etPhone)
            ivClearPhonePwdIcon.bindClearIcon(etSetPassword)
            tvCountryCode.text = CountryCodeHelper.getCurrentCountry().code
            etPhone.onEditorAction {
                showKeyboard(viewBinding.etSetPassword)
            }
            etSetPassword.onEditorAction {
                // postValue hands the value over asynchronously, so observers see it on a later
                // main-thread pass.
                viewModel.resultCodeLiveData.postValue(1000)
            }
            vSpace.also {
                it.visibility = if (DeviceUtils.needsExtraSpace()) View.VISIBLE else View.GONE
            }
            etPhone.watchInputs(etSetPassword) {
                // Each value the watcher reports is forwarded unchanged to the flag live data.
                viewModel.flagLiveData.postValue(it)
            }
        }
    }

    /**
     * Visibility is read from the transformation method rather than stored. Any other method, or
     * none, counts as hidden.
     */
    private fun isPasswordVisible() =
        viewBinding.etSetPassword.transformationMethod is HideReturnsTransformationMethod

    private fun showPassword() {
        viewBinding.etSetPassword.transformationMethod =
            HideReturnsTransformationMethod.getInstance()
    }

    private fun hidePassword() {
        viewBinding.etSetPassword.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * Nothing is loaded; the form is filled only by user input and the country notifier.
     */
    override fun loadData() = Unit
    override fun getPassword(): String = viewBinding.etSetPassword.text.toString()
    override fun getAccount(): String = viewBinding.etPhone.text.toString()
}
