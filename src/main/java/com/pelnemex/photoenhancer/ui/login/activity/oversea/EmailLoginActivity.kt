/*
 * Collects a password for an email passed in by the launching intent, then asks the view model to
 * log in or register depending on the intent's flag. While the user types, the button is enabled
 * once the text has at least 6 characters. Submitting, by button or Enter, re-checks the 6..20
 * range before calling startLogin. On success an empty value is posted to the shared userChange
 * event. The observer registered in initView then finishes this screen, and any other screen
 * observing that event reacts too. The forgot-password link forwards the same email to
 * ForgetPasswordActivity.
 */
package com.pelnemex.photoenhancer.ui.login.activity.oversea

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.pelnemex.common.logger.Logger
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.app.ext.hideKeyboardOnTouchOutside
import com.pelnemex.photoenhancer.app.ext.setupLightStatusBar
import com.pelnemex.photoenhancer.app.getEventViewModel
import com.pelnemex.photoenhancer.databinding.ActivityEmailLoginBinding
import com.pelnemex.photoenhancer.ui.login.viewmodel.EmailLoginViewModel
import unnamed.ActivityLauncher
import unnamed.LoginEditListener
import unnamed.ProgressButtonListener
import unnamed.ToastUtils2

class EmailLoginActivity : BaseActivity<EmailLoginViewModel, ActivityEmailLoginBinding>()
    , View.OnClickListener, LoginEditListener, ProgressButtonListener {
    private var email: String? = null
    private var isLogin: Boolean = true
    override fun onEditTextChanged(view: View, count: String?) {
        // Only the lower bound is checked while typing, so a 25-character password still enables
        // the button; null text counts as length 0 and is flagged.
        val isError = (count?.length ?: 0) < 6
        mDatabind.loginEdit.setErrorState(isError)
        mDatabind.progressBtn.setButtonEnable(!isError)
    }

    override fun onGetCode() {

    }

    override fun onEnterPressed() {
        onButtonClick()
    }

    override fun onButtonClick() {
        mDatabind.loginEdit.resetInput()
        val pwd = mDatabind.loginEdit.getEditText()
        // Listeners are registered only after initView has seen a non-empty email, so email is not
        // null when the !! below runs.
        if (pwd.length in 6..20) {
            viewModel.startLogin(isLogin, email!!, pwd, {
                mDatabind.progressBtn.setProcessing(true)
                mDatabind.loginEdit.setProcessing(true)
                mDatabind.loginEdit.setErrorState(false)
            }, {
                mDatabind.progressBtn.setProcessing(false)
                mDatabind.loginEdit.setProcessing(false)
            }, {
                // The flag only picks the toast text here; startLogin receives the same flag to
                // decide between login and registration.
                if (isLogin) {
                    ToastUtils2.show(this, getString(R.string.key_login_success))
                } else {
                    ToastUtils2.show(this, getString(R.string.key_register_success))
                }
                // Any value posted to userChange triggers the observer set in initView, which
                // finishes this screen.
                getEventViewModel().userChange.value = ""
            }, {
                // -205 marks the entered password as rejected
                if (it == -205) {
                    mDatabind.loginEdit.setErrorState(true)
                } else {
                    ToastUtils2.show(applicationContext, getString(R.string.key_system_error))
                }
            })
        } else {
            // A 4- or 25-character password never reaches the view model; the button stays
            // disabled until onEditTextChanged sees 6 or more characters again.
            mDatabind.loginEdit.setErrorState(true)
            mDatabind.progressBtn.setButtonEnable(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> {
                ActivityLauncher.finish(this)
            }
            R.id.forgetPwdTv -> {
                ActivityLauncher.start(
                    this,
                    ForgetPasswordActivity::class.java,
                    bundleOf("key_email" to email)
                )
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupLightStatusBar()
        intent?.extras?.apply {
            email = getString("key_email")
            // A missing flag defaults to true, so the screen opens in login mode.
            isLogin = getBoolean("key_is_login", true)
        }
        if (email.isNullOrEmpty()) {
            Logger.d(className, "Email is null: finish")
            ActivityLauncher.finish(this)
            return
        }
        mDatabind.root.hideKeyboardOnTouchOutside {
            mDatabind.loginEdit.clearInputFocus()
            mDatabind.progressBtn.requestFocus()
        }
        mDatabind.email = email
        mDatabind.isLogin = isLogin
        mDatabind.clickListener = this
        mDatabind.loginEdit.setEditActionListener(this)
        mDatabind.progressBtn.setOnProgressButtonClickListener(this)
        // close this screen once the user has changed
        getEventViewModel().userChange.observe(this) {
            ActivityLauncher.finish(this)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_email_login
}
