/*
 * Presents a bottom sheet offering QQ and phone-number sign-in, each gated by a privacy-agreement
 * checkbox. onCreateView inflates the binding and hands it this fragment as its clickListener.
 * onViewCreated fills the agreement text with clickable policy links and subscribes to
 * LoginEventBus, where a Loading state shows a child LoadingDialog and any other state hides it.
 * onClick routes by view id: the QQ path also checks that QQ is installed, and both sign-in paths
 * log the chosen way before starting login, while close dismisses the sheet.
 */
package com.pelnemex.photoenhancer.ui.widget.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.databinding.DataBindingUtil

import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.ext.showToastView
import com.pelnemex.photoenhancer.databinding.BottomLoginDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dratalor.accountui.ui.activity.AccountLoginActivity

import unnamed.LogKeys
import unnamed.LoginEvent
import unnamed.LoginEventBus
import unnamed.PrivacyLinkMovementMethod
import unnamed.PrivacyPolicyOpener
import unnamed.QQLoginManager
import unnamed.ToastUtils2
import unnamed.isQQInstalled

class LoginBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var mDatabind: BottomLoginDialogBinding

    /**
     * Lazy, so getString runs on first use while the fragment is attached, and the same loader
     * instance is reused for every Loading state.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.newInstance(getString(R.string.login_loading_tips))
    }

    private var checkBoxAction: (CompoundButton, Boolean) -> Unit = { _: CompoundButton, _: Boolean -> }

    companion object {
        fun newInstance() = LoginBottomSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDatabind = DataBindingUtil.inflate(inflater, R.layout.bottom_login_dialog, container, false)
        mDatabind.clickListener = this
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val spannableStr = buildPrivacyText(context)
        mDatabind.agreePrivacyTv.apply {
            text = spannableStr
            // PrivacyLinkMovementMethod lets the policy spans inside the text receive taps.
            movementMethod = PrivacyLinkMovementMethod()
        }
        LoginEventBus.observe(this) { loginState ->
            onLoginStateChanged(loginState)
        }

    }


    private fun onLoginStateChanged(loginState: LoginEvent) {
        if (loginState is LoginEvent.Loading) {
            // The loader is shown while loading and dismissed on any other state.
            loadingDialog.show(childFragmentManager, "")
        } else if (loadingDialog.isAdded) {
            // Only reached when the loader is added; allowing state loss lets it close even after
            // the host's state was saved.
            loadingDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Appends a plain lead-in string, then the agreement span and then the privacy span, each
     * built from two strings, a link and two colour resources.
     */
    @Suppress("DEPRECATION")
    private fun buildPrivacyText(context: Context): SpannableStringBuilder {
        val spannableStr = SpannableStringBuilder()
        spannableStr.append(context.getString(R.string.login_privacy_content0))

        spannableStr.append(
            PrivacyPolicyOpener.createPolicySpan(
                context, context.getString(R.string.login_privacy_content1),
                context.getString(R.string.login_privacy_content2),
                "https://vendor.example/photo-enhancer-license-agreement?isapp=1",
                R.color.color_FC4077, R.color.color_80FC4077
            )
        )
        spannableStr.append(
            PrivacyPolicyOpener.createPolicySpan(
                context, context.getString(R.string.login_privacy_content3),
                context.getString(R.string.login_privacy_content4),
                "https://vendor.example/photo-enhancer-privacy?isapp=1",
                R.color.color_FC4077, R.color.color_80FC4077
            )
        )
        return spannableStr
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_qq_iv -> {

                // An unchecked box shows the inline toast view and returns before the install
                // check, logging or login.
                if (!mDatabind.agreePrivacyCb.isChecked) {
                    mDatabind.toastView.showToastView()
                    return
                }

                // Checked only after the agreement box, so an unchecked box takes precedence over
                // a missing QQ.
                if (!requireContext().isQQInstalled()) {
                    ToastUtils2.showToast(requireContext(), getString(R.string.qq_uninstalled))
                    return
                }

                // Logged only when both checks pass, tagged with way _QQ_.
                LogRecordHelper.getInstance().logEvent(
                    LogKeys.loginClickKey(),
                    mapOf("way" to "_QQ_")
                )

                QQLoginManager.login(requireActivity())
            }
            R.id.login_phone_iv -> {
                // The phone path applies the same agreement gate but has no install check.
                if (!mDatabind.agreePrivacyCb.isChecked) {
                    mDatabind.toastView.showToastView()
                    return
                }
                LogRecordHelper.getInstance().logEvent(
                    LogKeys.loginClickKey(),
                    mapOf(
                        "way" to "_PhoneNumber_"
                    )
                )
                // Opens the account login activity; this branch does not dismiss the sheet.
                startActivity(Intent(requireContext(), AccountLoginActivity::class.java))
            }
            R.id.login_close_iv -> {
                // Close needs no agreement check.
                dismiss()
            }
        }
    }
}
