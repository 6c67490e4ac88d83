/*
 * Shows a password-reset screen where the user picks between a phone-based and an email-based
 * reset, each handled by its own fragment. Both fragments are added to one container when the view
 * model is set up, and an observer on the view model's resetState hides one and shows the other.
 * Tab clicks only call enableReset or disableReset on the view model, and the observer then
 * updates the tab selection. The view model must exist before initView runs, because initView
 * calls it directly to choose the default tab.
 */
package com.dratalor.accountui.ui.activity

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dratalor.accountui.databinding.WxaccountActivityAccountResetPwdBinding
import com.dratalor.accountui.ui.fragment.ResetEmailPwdFragment
import com.dratalor.accountui.ui.fragment.ResetPhonePwdFragment
import com.dratalor.accountui.viewmodel.ResetActivityViewModel
import unnamed.ActivityLauncher
import unnamed.AccountConfig
import unnamed.DeviceUtils
import unnamed.EditTextBinder
import unnamed.IdRes
import unnamed.StatusBarUtils

class AccountResetPwdActivity : BaseAccountActivity<WxaccountActivityAccountResetPwdBinding>() {
    private lateinit var viewModel: ResetActivityViewModel

    /**
     * Hides the keyboard before finishing, so it does not stay open after the screen closes; both
     * the close icon and back press end here.
     */
    private fun finishWithAnimation() {
        closeKeyBord()
        ActivityLauncher.finish(this)
    }

    override fun initData() {

    }

    /**
     * One instance of each fragment is kept for the activity's life and only toggled between
     * hidden and shown.
     */
    private val phoneFragment = ResetPhonePwdFragment()
    private val emailFragment= ResetEmailPwdFragment()
    override fun initView() {
        viewBinding.apply {
            EditTextBinder.bindTitle(tvTitle)
            ivClose.setOnClickListener {
                finishWithAnimation()
            }
            StatusBarUtils.setLightStatusBar(this@AccountResetPwdActivity,true)
            // Overseas builds keep the tab row's space but make it invisible, so the block below
            // is skipped and no default tab is chosen here.
            llTab.visibility = if(AccountConfig.isOverseas) View.INVISIBLE else View.VISIBLE
            tvTabEmail.setOnClickListener {
                viewModel.enableReset()
            }

            tvTabEmailCn.setOnClickListener {
                viewModel.enableReset()
            }
            tvTabPhone.setOnClickListener {
                viewModel.disableReset()
            }

            tvTabPhoneCn.setOnClickListener {
                viewModel.disableReset()
            }

            val isCn = DeviceUtils.isChinaMainland()
            // Only when the tab row is shown: pick the default tab and swap in the mainland layout if needed
            if (llTab.visibility == View.VISIBLE) {
                if(isCn){
                    viewModel.disableReset()
                }else{
                    viewModel.enableReset()
                }
                // On the mainland the Cn tab row replaces the regular one.
                llTabCn.visibility = if (isCn) View.VISIBLE else View.GONE
                llTab.visibility = if (isCn) View.GONE else View.VISIBLE
            }

        }
    }

    override fun initViewModel() {
        // Both fragments share the container and are hidden or shown rather than replaced, so each
        // keeps its own input.
        supportFragmentManager.beginTransaction()
            .add(IdRes.fl_content_layout,phoneFragment)
            .add(IdRes.fl_content_layout,emailFragment)
            .commitAllowingStateLoss()

        viewModel = ViewModelProvider(this)[ResetActivityViewModel::class.java]

        // State 0 selects the phone tab, state 1 the email tab
        viewModel.resetState.observe(this){ state ->
            val showFragment = if(state == 1) emailFragment else phoneFragment
            // For state 1 this shows emailFragment and hides phoneFragment; for state 0 it shows
            // phoneFragment and hides emailFragment.
            val hideFragment = if(state == 0) emailFragment else phoneFragment

            viewBinding.apply {
                // Both tab rows are updated so the selection matches whichever row is visible.
                tvTabPhone.isSelected = state == 0
                tvTabPhoneCn.isSelected = state == 0
                tvTabEmail.isSelected = state == 1
                tvTabEmailCn.isSelected = state == 1
            }

            supportFragmentManager.beginTransaction()
                .hide(hideFragment)
                .show(showFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        finishWithAnimation()
    }
}
