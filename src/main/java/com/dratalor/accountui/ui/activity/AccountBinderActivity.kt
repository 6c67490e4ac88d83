/*
 * Hosts one fragment that lets an already signed-in user bind an email address or a phone number.
 * The start method packs the user id, token and mode flag into the intent, and initVariables reads
 * them back. initData then picks BindEmailFragment or BindPhoneFragment from those fields, so it
 * depends on initVariables having run first. initViewModel turns loading states from
 * ShowDialogViewModel into showing or hiding the loading dialog.
 */
package com.dratalor.accountui.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.common.safeStartActivity
import com.dratalor.accountui.databinding.WxaccountActivityAccountBinderBinding
import com.dratalor.accountui.ui.fragment.BindEmailFragment
import com.dratalor.accountui.ui.fragment.BindPhoneFragment
import com.dratalor.accountui.viewmodel.ShowDialogViewModel
import unnamed.IdRes2

/**
 * 绑定手机号/邮箱界面
 */
class AccountBinderActivity :
    BaseAccountActivity<WxaccountActivityAccountBinderBinding>() {

    companion object {

        private const val EXTRA_USER_ID = "extra_user_id"

        private const val EXTRA_TOKEN = "extra_token"

        private const val EXTRA_BIND_EMAIL = "extra_bind_email"

        /**
         * Each value goes in under the same key that initVariables reads back; the launch goes
         * through safeStartActivity on the given context.
         */
        fun start(context: Context, userId: String, token: String, bindEmail: Boolean) {
            val intent = Intent(context, AccountBinderActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_TOKEN, token)
            intent.putExtra(EXTRA_BIND_EMAIL, bindEmail)
            context.safeStartActivity(intent)
        }
    }

    private var userId = ""
    private var token = ""

    // 是否是绑定邮箱
    private var isEmailStyle = true

    private lateinit var dialogViewModel: ShowDialogViewModel

    override fun initVariables(intent: Intent) {
        super.initVariables(intent)
        // If the user id or the token is missing, the screen closes through onBackPressed and
        // returns at once, so the remaining fields keep their defaults.
        userId = intent.getStringExtra(EXTRA_USER_ID) ?: run {
            onBackPressed()
            return
        }
        token = intent.getStringExtra(EXTRA_TOKEN) ?: run {
            onBackPressed()
            return
        }
        // An absent flag defaults to true, which selects email binding.
        isEmailStyle = intent.getBooleanExtra(EXTRA_BIND_EMAIL, true)
    }

    override fun isFitSystem(): Boolean {
        return true
    }

    override fun initView() {
        viewBinding.ivClose.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        val transaction = supportFragmentManager.beginTransaction()
        // Both fragments receive the same userId and token that were read from the intent.
        val fragment = if (isEmailStyle) {
            // 绑定邮箱模式
            BindEmailFragment.newInstance(userId, token)
        } else {
            // 绑定手机号模式
            BindPhoneFragment.newInstance(userId, token)
        }
        // replace swaps out whatever fragment currently sits in fl_fragment for the chosen one.
        transaction.replace(IdRes2.fl_fragment, fragment).commit()
    }

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this activity, and the observer follows
        // the activity's lifecycle.
        dialogViewModel = ViewModelProvider(this).get(ShowDialogViewModel::class.java)
        dialogViewModel.dialogState.observe(this) { dialogState ->
            if (isDestroyed || isFinishing) return@observe
            // A visible state shows the dialog with its text and cancelable setting; any other
            // state hides it.
            if (dialogState.visible) {
                showLoadingDialog(dialogState.text, dialogState.cancelable)
            } else {
                hideLoadingDialog()
            }
        }
    }

    /**
     * The close button and the missing-extra paths both end here, so the keyboard is always closed
     * before finish.
     */
    override fun onBackPressed() {
        closeKeyBord()
        finish()
    }
}
