/*
 * A full-screen login activity offers close, QQ login and phone-number login, behind a
 * privacy-consent checkbox. Its consent text is built from plain text plus two clickable policy
 * spans. Clicks reach onClick because initView assigns this activity as the binding's click
 * listener. Login progress arrives through LoginEventBus, which drives a lazily created loading
 * dialog, closes the screen on Finish and shows toasts on Failure or Cancel. Activity results go
 * to QQLoginManager before the default handling.
 */
package com.pelnemex.photoenhancer.ui.login.activity.china

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.common.logger.Logger
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.app.ext.setupLightStatusBar
import com.pelnemex.photoenhancer.app.ext.showToastView
import com.pelnemex.photoenhancer.databinding.ActivityBottomLoginDialogBinding
import com.pelnemex.photoenhancer.ui.login.viewmodel.BottomLoginDialogViewModel
import com.pelnemex.photoenhancer.ui.widget.dialog.LoadingDialog
import com.dratalor.accountui.ui.activity.AccountLoginActivity
import io.github.treech.util.ToastUtils
import unnamed.AppInstallChecker
import unnamed.EventParams
import unnamed.LogEvents
import unnamed.LoginEvent
import unnamed.LoginEventBus
import unnamed.PrivacyLinkMovementMethod
import unnamed.PrivacyPolicyOpener
import unnamed.QQLoginManager
import unnamed.ToastUtils2
import unnamed.WXAuthResultDispatcher

@Suppress("unused")
class BottomLoginDialogActivity :
    BaseActivity<BottomLoginDialogViewModel, ActivityBottomLoginDialogBinding>(),
    View.OnClickListener {

    /**
     * Puts the plain lead-in string first, then the two policy spans, so the span text reads as
     * the end of one sentence.
     */
    fun buildPrivacyText(context: Context): SpannableStringBuilder {
        val ssb = SpannableStringBuilder().apply {
            append(context.getString(R.string.login_privacy_content0))
            append(context.buildPrivacySpans())
        }
        return ssb
    }

    /**
     * Each createPolicySpan call gets two string resources, a policy URL and two color resources,
     * and its result is appended in order: license agreement first, then privacy policy.
     */
    private fun Context.buildPrivacySpans(): SpannableStringBuilder {
        val ssb = SpannableStringBuilder().apply {
            PrivacyPolicyOpener.createPolicySpan(
                this@buildPrivacySpans,
                getString(R.string.login_privacy_content1),
                getString(R.string.login_privacy_content2),
                "https://app.example/license-agreement?isapp=1",
                R.color.color_FC4077,
                R.color.color_80FC4077
            ).also { append(it) }
            PrivacyPolicyOpener.createPolicySpan(
                this@buildPrivacySpans,
                getString(R.string.login_privacy_content3),
                getString(R.string.login_privacy_content4),
                "https://app.example/privacy?isapp=1",
                R.color.color_FC4077,
                R.color.color_80FC4077
            ).also { append(it) }
        }
        return ssb
    }

    override fun getLayoutId() = R.layout.activity_bottom_login_dialog

    /**
     * Ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_close_iv -> {
                finish()
            }

            R.id.login_qq_iv -> {
                // Consent is checked before anything else, so no install check, event log or login
                // runs until the box is ticked; the toast view is shown instead.
                if (!binding.agreePrivacyCb.isChecked) {
                    binding.toastView.showToastView()
                    return
                }
                // If QQ is missing, the user gets a toast and no login is attempted.
                if (!AppInstallChecker.isQqInstalled(this)) {
                    val msg = getString(R.string.qq_uninstalled)
                    ToastUtils2.showToast(this, msg)
                    return
                }
                // The event is logged before the login starts, so it counts attempts, not
                // successful logins.
                LogRecordHelper.instance.logEvent(
                    LogEvents.dialogEventKey(),
                    EventParams.of("way" to "_QQ_")
                )
                QQLoginManager.login(this)
            }

            R.id.login_phone_iv -> {
                if (!binding.agreePrivacyCb.isChecked) {
                    binding.toastView.showToastView()
                    return
                }
                // 跳转到手机号登录界面
                LogRecordHelper.instance.logEvent(
                    LogEvents.dialogEventKey(),
                    EventParams.of("way" to "_PhoneNumber_")
                )
                // The phone login screen opens on top; this activity stays open until a Finish
                // event or the close button.
                startActivity(Intent(this, AccountLoginActivity::class.java))
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Stretches the window to match the parent in both dimensions, overriding whatever size
        // the window would otherwise get.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setupLightStatusBar()
        binding.clickListener = this
        val spannableString = buildPrivacyText(this)
        binding.agreePrivacyTv.run {
            text = spannableString
            // A TextView does not pass taps to clickable spans unless a movement method is set, so
            // the policy links need this line.
            movementMethod = PrivacyLinkMovementMethod()
        }
    }

    override fun initObservers() {
        super.initObservers()
        // The observer is tied to this activity's lifecycle, and each branch returns, so one event
        // triggers only one branch.
        LoginEventBus.observe(this) { gt ->
            if (gt is LoginEvent.Loading) {
                // The dialog is shown with an empty tag; Failure and Cancel check isAdded before
                // dismissing it.
                loadingDialog.show(supportFragmentManager, "")
                return@observe
            }

            if (gt is LoginEvent.Finish) {
                this.finish()
                // 退出动画
                this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                return@observe
            }

            // The log line names the QQ platform, not gt.loginMethod.
            if (gt is LoginEvent.Failure) {
                Logger.d(
                    className,
                    "Auth login fail: loginMethod=${QQLoginManager.getPlatformName()}, ${gt.message}"
                )
                if (loadingDialog.isAdded) {
                    // Dismissing with state loss allowed avoids an exception when the activity's
                    // state has already been saved.
                    loadingDialog.dismissAllowingStateLoss()
                }
                // Once the activity is closing, it shows no toast.
                if (this.isFinishing || this.isDestroyed) {
                    return@observe
                }
                // Only QQ and WeChat failures produce a toast; failures from any other method end
                // silently after the dialog is dismissed.
                if (gt.loginMethod == QQLoginManager.getPlatformName() || gt.loginMethod == WXAuthResultDispatcher.getPlatformName()) {
                    ToastUtils.showShort(R.string.account_login_fail)
                }
                return@observe
            }

            if (gt is LoginEvent.Cancel) {
                Logger.d(
                    className,
                    "Auth login cancel: loginMethod=${QQLoginManager.getPlatformName()}"
                )
                if (loadingDialog.isAdded) {
                    loadingDialog.dismissAllowingStateLoss()
                }
                if (this.isFinishing || this.isDestroyed) {
                    return@observe
                }
                // Only a QQ cancel shows a toast, and it uses the same failure message.
                if (gt.loginMethod == QQLoginManager.getPlatformName()) {
                    ToastUtils.showShort(R.string.account_login_fail)
                }
                return@observe
            }
        }
    }

    /**
     * Created on first access, which may be the isAdded check in Failure or Cancel; a dialog
     * created there has never been shown, so it is not dismissed.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.newInstance(getString(R.string.login_loading_tips))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQLoginManager receives the result before the default handling runs.
        QQLoginManager.handleActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
