/*
 * Resets the password for an email received from the launching intent. onGetCode asks the view
 * model to send a verification code to that address. Submitting, by button or Enter, then sends
 * the code and a new password to resetPassword. Typing in a field only clears that field's error;
 * all validation happens on submit, where the code must be non-empty and the password 6..20
 * characters long. The third lambda handles an error code, either by marking the code field or by
 * showing a toast. The fourth lambda signals a user change and closes the screen.
 */
package com.pelnemex.photoenhancer.ui.login.activity.oversea

import android.os.Bundle
import android.view.View
import com.pelnemex.common.logger.Logger
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.app.ext.hideKeyboardOnTouchOutside
import com.pelnemex.photoenhancer.app.ext.setupLightStatusBar
import com.pelnemex.photoenhancer.app.getEventViewModel
import com.pelnemex.photoenhancer.databinding.ActivityForgetPasswordBinding
import com.pelnemex.photoenhancer.ui.login.viewmodel.ForgetPasswordViewModel
import unnamed.ActivityLauncher
import unnamed.LoginEditListener
import unnamed.ProgressButtonListener
import unnamed.ToastUtils2

class ForgetPasswordActivity : BaseActivity<ForgetPasswordViewModel, ActivityForgetPasswordBinding>()
    , View.OnClickListener, ProgressButtonListener, LoginEditListener {
    private var email: String? = null

    override fun onEditTextChanged(view: View, count: String?) {
        // Any view other than codeEdit is treated as the password field; only codeEdit and
        // passwordEdit are given this listener.
        if (view == mDatabind.codeEdit) {
            mDatabind.codeEdit.setErrorState(false)
        } else {
            mDatabind.passwordEdit.setErrorState(false)
        }
    }

    override fun onGetCode() {
        // The email was checked as non-empty in initView before this listener was attached; the
        // lambda changes codeEdit's suffix once the view model calls it back.
        viewModel.requestVerificationCode(this, email!!) {
            mDatabind.codeEdit.setSuffixVisible(1)
        }
    }

    override fun onEnterPressed() {
        onButtonClick()
    }

    override fun onButtonClick() {
        val code = mDatabind.codeEdit.getEditText()
        val pwd = mDatabind.passwordEdit.getEditText()
        // Example: code "1234" with a 5-character password fails here, and the else branch marks
        // only the password field.
        if (code.isNotEmpty() && (pwd.length in 6..20)) {
            viewModel.resetPassword(
                email!!,
                code,
                pwd,
                {
                    // Locks all three controls and clears earlier errors so that a stale highlight
                    // does not stay on during the request.
                    mDatabind.codeEdit.setProcessing(true)
                    mDatabind.passwordEdit.setProcessing(true)
                    mDatabind.progressBtn.setProcessing(true)
                    mDatabind.codeEdit.setErrorState(false)
                    mDatabind.passwordEdit.setErrorState(false)
                },
                {
                    mDatabind.codeEdit.setProcessing(false)
                    mDatabind.passwordEdit.setProcessing(false)
                    mDatabind.progressBtn.setProcessing(false)
                },
                {
                    // 600400 marks the entered code as rejected
                    if (it == 600400) {
                        mDatabind.codeEdit.setErrorState(true)
                    } else {
                        ToastUtils2.show(applicationContext, getString(R.string.key_system_error))
                    }
                },
                {
                    // Other screens observing userChange, such as InputEmailActivity and
                    // EmailLoginActivity, finish themselves on this event; this screen registers
                    // no observer, so it finishes explicitly.
                    getEventViewModel().userChange.value = ""
                    ActivityLauncher.finish(this)
                })
        } else {
            // The two checks are independent, so an empty code and a short password are flagged
            // together in one pass.
            if (code.isEmpty()) {
                mDatabind.codeEdit.setErrorState(true)
            }
            if (pwd.length !in 6..20) {
                mDatabind.passwordEdit.setErrorState(true)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> {
                ActivityLauncher.finish(this)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupLightStatusBar()
        intent?.extras?.apply {
            email = getString("key_email")
        }
        if (email.isNullOrEmpty()) {
            Logger.d(className, "Email is null: finish")
            ActivityLauncher.finish(this)
            return
        }
        mDatabind.root.hideKeyboardOnTouchOutside {
            mDatabind.emailEdit.clearInputFocus()
            mDatabind.codeEdit.clearInputFocus()
            mDatabind.passwordEdit.clearInputFocus()
            mDatabind.progressBtn.requestFocus()
        }
        mDatabind.clickListener = this
        // email is non-empty at this point; the fallback only satisfies the non-null String
        // parameter.
        mDatabind.emailEdit.setEditText(email ?: "")
        mDatabind.codeEdit.setEditActionListener(this)
        mDatabind.passwordEdit.setEditActionListener(this)
        mDatabind.progressBtn.setOnProgressButtonClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_forget_password
}
