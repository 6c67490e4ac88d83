/*
 * Drives the settings screen: back navigation, account deletion, logout and cancelling an
 * automatic renewal. Clicks arrive through onClick because the binding's clickListener is this
 * fragment. Unsubscribing runs as a chain: the confirm dialog's listener shows a loading dialog
 * and fetches agreement info. payUnAgreement then submits the first entry. Every success, empty or
 * error branch dismisses the loading dialog before showing a toast or logging.
 */
package com.pelnemex.photoenhancer.ui.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.pelnemex.common.logger.Logger
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.appViewModel
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.isMainlandDistribution
import com.pelnemex.photoenhancer.databinding.FragmentSettingBinding
import com.pelnemex.photoenhancer.ui.setting.dialog.UnAgreementPayConfirmDialog
import com.pelnemex.photoenhancer.ui.setting.viewmodel.SettingViewModel
import com.pelnemex.photoenhancer.ui.widget.dialog.ConfirmDialog
import com.pelnemex.photoenhancer.ui.widget.dialog.LoadingDialog
import unnamed.AlipayAgreementInfo
import unnamed.ToastUtils2
import unnamed.UnAgreementConfirmListener
import unnamed.navigateTo

class SettingFragment : BaseFragment<SettingViewModel, FragmentSettingBinding>(),
    View.OnClickListener {

    private val confirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    private val loadingDialog by lazy {
        LoadingDialog.newInstance()
    }

    /**
     * Built once on first use, so the confirm listener is attached once and the same dialog
     * instance is reused on every unsubscribe click.
     */
    private val unAgreementPayConfirmDialog: UnAgreementPayConfirmDialog by lazy {
        UnAgreementPayConfirmDialog().apply {
            setConfirmListener(object : UnAgreementConfirmListener {
                override fun onConfirm() {
                    loadingDialog.show(childFragmentManager, "")
                    viewModel.getAgreementInfo({
                        it?.let {
                            // Only the first agreement in the returned list is cancelled, and the
                            // loading dialog stays up until payUnAgreement's callbacks dismiss it.
                            payUnAgreement(it[0])
                        } ?: run {
                            // The isAdded check ensures dismiss is only called while the loading
                            // dialog is attached to childFragmentManager.
                            if (loadingDialog.isAdded) {
                                loadingDialog.dismiss()
                            }
                            ToastUtils2.show(R.string.subscribe_nothing, style = "light")
                        }
                    }, {
                        if (loadingDialog.isAdded) {
                            loadingDialog.dismiss()
                        }
                        // A failed fetch only dismisses the loading dialog and logs the error,
                        // without showing the user a toast.
                        Logger.e(className, "getAgreementInfo error:${it.message}")
                    })
                }
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.clickListener = this
        // The layout receives the negation of isMainlandDistribution, so isOversea is true for
        // builds outside mainland distribution.
        binding.isOversea = !isMainlandDistribution()
        binding.toolbar.toolbarTitle.text = getString(R.string.key_settings)
    }

    override fun getLayoutId(): Int = R.layout.fragment_setting

    private fun payUnAgreement(product: AlipayAgreementInfo) {
        viewModel.unAgreementPay(product, {
            if (loadingDialog.isAdded) {
                loadingDialog.dismiss()
            }
            it?.let {
                // The string "10000" is the only result code treated as success. Any other code
                // shows the nothing-to-cancel toast, and a null result shows no toast at all.
                if (it.code == "10000") {
                    ToastUtils2.show(R.string.subscribe_success, style = "light")
                } else {
                    ToastUtils2.show(R.string.subscribe_nothing, style = "light")
                }
            }
        }, {
            if (loadingDialog.isAdded) {
                loadingDialog.dismiss()
            }
            Logger.e(className, "unAgreementPay error:${it.message}")
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> findNavController().navigateUp()

            R.id.delete_account_tv -> {
                findNavController().navigateTo(R.id.action_settingFragment_to_unRegisterFragment)
            }
            // 退出登录
            R.id.logOut_bt -> {
                confirmDialog.show()
                // The callback is replaced on each logout click, so only the latest listener
                // answers the buttons.
                confirmDialog.setListener(object : ConfirmDialog.ConfirmCallback {
                    override fun onConfirm() {
                        Logger.d(className, "logOut Clear login info.")
                        confirmDialog.dismiss()
                        appViewModel.clearLoginInfo()
                        // Clearing login info happens first, and leaving the screen is delayed by
                        // 300 ms through the fragment's handler.
                        handler.postDelayed(
                            {
                                findNavController().navigateUp()
                            }, 300
                        )
                    }

                    override fun onCancel() {
                        confirmDialog.dismiss()
                    }
                })
            }

            // 取消自动续订
            R.id.unsubscribe_bt -> {
                // The dialog is shown on the child fragment manager, where its confirm path also
                // shows the loading dialog.
                unAgreementPayConfirmDialog.show(childFragmentManager, "SettingFragment")
            }

            else -> {}
        }
    }
}
