/*
 * Shows the about screen, with a region-dependent logo, the app version and rows for back
 * navigation, two policy pages, sharing and an update check. Setting the binding's click listener
 * to this fragment routes every tapped row into onClick, which branches on the view id. The update
 * row needs a network connection; it then shows a progress dialog and asks MainViewModel for
 * version info. The callback fills an UpdateDialog whose button opens the app market and, for a
 * forced update, finishes the host activity.
 */
package com.pelnemex.photoenhancer.ui.about.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.databinding.FragmentAboutBinding
import com.pelnemex.photoenhancer.ui.about.viewmodel.AboutViewModel
import com.pelnemex.photoenhancer.ui.main.viewmodel.MainViewModel
import io.github.treech.util.ToastUtils
import unnamed.AppStoreLauncher
import unnamed.PrivacyPolicyOpener
import unnamed.ProgressDialogUtil
import unnamed.UpdateDialog

class AboutFragment : BaseFragment<AboutViewModel, FragmentAboutBinding>(), View.OnClickListener {

    val mainViewModel by viewModels<MainViewModel>()

    override fun getLayoutId() = R.layout.fragment_about

    override fun initView(savedInstanceState: Bundle?) {
        binding.clickListener = this
        binding.toolbar.toolbarTitle.text = getString(R.string.about)
        binding.logoIv.setImageResource(if (LocalEnvUtil.isCN()) R.drawable.ic_home_logo_cn else R.drawable.ic_home_logo_oversea)
        // The version-name string is a format template, and the installed version name fills its
        // placeholder.
        binding.versionInfoTv.text = String.format(getString(R.string.key_version_name), DeviceUtil.getVersionName(requireContext()))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> {
                findNavController().navigateUp()
            }

            R.id.privacy_policy_tv -> {
                // The boolean argument is the only difference between this row and the service row
                // below.
                PrivacyPolicyOpener.openPolicyPage(requireActivity(), true)
            }

            R.id.service_item_tv -> {
                PrivacyPolicyOpener.openPolicyPage(requireActivity(), false)
            }

            R.id.share_rl -> {
                // Any exception while building or starting the share is logged and swallowed, so a
                // failed share leaves the screen open.
                try {
                    Intent(Intent.ACTION_SEND).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, getString(R.string.key_shared_message))
                    }.run {
                        val chooser = Intent.createChooser(this, "Share")
                        // The chooser is a separate intent, so it needs the new-task flag too.
                        chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(chooser)
                    }
                } catch (e: Exception) {
                    Logger.e(className, "share fail")
                }
            }

            R.id.version_info_rl -> {
                // When offline it returns before the progress dialog is shown, so no update
                // request is made.
                if (!NetWorkUtil.isConnectNet(requireContext())) {
                    ToastUtils.showShort(getString(R.string.network_unAvailable))
                    return
                }
                ProgressDialogUtil.show(requireContext(), getString(R.string.server_update_checking))
                checkUpdate()
            }
        }
    }

    // Shows the update dialog with the change log once the version info arrives
    fun checkUpdate() {
        mainViewModel.checkUpdate { versionInfo ->
            UpdateDialog(requireActivity()).run {
                // The logs are joined with a newline after each, so ["Fix A", "Fix B"] gives "Fix
                // A\nFix B\n"; null logs give "".
                val update = versionInfo.updateLogs?.fold("", { origin, target ->
                    origin + target + "\n"
                }) ?: ""
                setUpdateInfo(versionInfo.versionName, update)
                setForceUpdate(versionInfo.forceUpdate)
                setOnUpdateClickListener {
                    // Context is null once the fragment is detached; the market is then skipped,
                    // but the dialog is still dismissed.
                    this@AboutFragment.context?.let { AppStoreLauncher.openAppMarket(it) }
                    dismiss()
                    if (isForceUpdate()) {
                        activity?.finish()
                    }
                }
                show()
            }
        }
    }
}
