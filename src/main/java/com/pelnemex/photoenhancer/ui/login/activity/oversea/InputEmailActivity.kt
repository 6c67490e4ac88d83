/*
 * Asks for an email address and checks it with StringUtil.isEmail, both on every edit and again on
 * submit. A valid address is passed to the view model's checkEmailRegisterState. Its result opens
 * EmailLoginActivity in either login or register mode, carrying the email along. This screen stays
 * open underneath and finishes when userChange fires, after a login, registration or password
 * reset.
 */
package com.pelnemex.photoenhancer.ui.login.activity.oversea

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.pelnemex.common.StringUtil
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.app.ext.hideKeyboardOnTouchOutside
import com.pelnemex.photoenhancer.app.ext.setupLightStatusBar
import com.pelnemex.photoenhancer.app.getEventViewModel
import com.pelnemex.photoenhancer.databinding.ActivityInputEmailBinding
import com.pelnemex.photoenhancer.ui.login.viewmodel.InputEmailViewModel
import unnamed.ActivityLauncher
import unnamed.LoginEditListener
import unnamed.ProgressButtonListener

class InputEmailActivity : BaseActivity<InputEmailViewModel, ActivityInputEmailBinding>()
    , LoginEditListener, View.OnClickListener, ProgressButtonListener {
    override fun onEditTextChanged(view: View, count: String?) {
        val isEmail = StringUtil.isEmail(count)
        mDatabind.loginEdit.setErrorState(!isEmail)
        mDatabind.progressBtn.setButtonEnable(isEmail)
    }

    override fun onGetCode() {

    }

    override fun onEnterPressed() {
        onButtonClick()
    }

    override fun onButtonClick() {
        mDatabind.loginEdit.resetInput()
        val email = mDatabind.loginEdit.getEditText()

        // Re-checked on submit because onEnterPressed reaches onButtonClick directly, even while
        // the button is disabled.
        if (!StringUtil.isEmail(email)) {
            mDatabind.loginEdit.setErrorState(true)
            mDatabind.progressBtn.setButtonEnable(false)
            return
        }
        // onStart and onEnd lock and unlock the field and the button around the request; the
        // trailing lambda receives the registration state.
        viewModel.checkEmailRegisterState(this, email,
            onStart = {
                mDatabind.progressBtn.setProcessing(true)
                mDatabind.loginEdit.setProcessing(true)
            },
            onEnd = {
                mDatabind.progressBtn.setProcessing(false)
                mDatabind.loginEdit.setProcessing(false)
            }) {
            // state 2 means the email is already registered, so log in instead of registering
            ActivityLauncher.start(
                this,
                EmailLoginActivity::class.java,
                bundleOf("key_email" to email, "key_is_login" to (it == 2))
            )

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
        mDatabind.clickListener = this
        mDatabind.root.hideKeyboardOnTouchOutside {
            mDatabind.loginEdit.clearInputFocus()
            mDatabind.progressBtn.requestFocus()
        }
        mDatabind.progressBtn.setOnProgressButtonClickListener(this)
        mDatabind.loginEdit
            .setEditActionListener(this)
        // close this screen once the user has changed
        getEventViewModel().userChange.observe(this) {
            ActivityLauncher.finish(this)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_input_email
}
