/*
 * A third-party login screen offers WeChat login directly and other methods through a bottom
 * sheet, with a close button. WeChat login needs the privacy checkbox ticked and WeChat installed.
 * Results arrive on LoginEventBus: Finish closes the screen, Failure shows a toast for QQ or
 * WeChat, and Cancel shows a message for the platform that was cancelled. Activity results go to
 * QQLoginManager first.
 */
package com.pelnemex.photoenhancer.ui.login.activity.china

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.common.logger.Logger
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.app.ext.setupLightStatusBar
import com.pelnemex.photoenhancer.app.ext.showToastView
import com.pelnemex.photoenhancer.databinding.ActivityThirdLoginBinding
import com.pelnemex.photoenhancer.ui.login.viewmodel.ThirdLoginViewModel
import com.pelnemex.photoenhancer.ui.widget.dialog.LoginBottomSheet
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

class ThirdLoginActivity : BaseActivity<ThirdLoginViewModel, ActivityThirdLoginBinding>(),
    View.OnClickListener {

    /**
     * Builds the consent text as a plain lead-in plus license and privacy spans, then puts it on
     * the checkbox label with a movement method so the spans respond to taps.
     */
    fun setupPrivacyText() {
        val ssb = SpannableStringBuilder().apply {
            append(getString(R.string.login_privacy_content0))
            run {
                val content2 = getString(R.string.login_privacy_content1)
                val link2 = getString(R.string.login_privacy_content2)
                PrivacyPolicyOpener.createPolicySpan(
                    this@ThirdLoginActivity,
                    content2,
                    link2,
                    "https://app.example/license-agreement?isapp=1",
                    R.color.color_FC4077,
                    R.color.color_80FC4077
                ).also {
                    append(it)
                }
            }
            run {
                val content2 = getString(R.string.login_privacy_content3)
                val link2 = getString(R.string.login_privacy_content4)
                PrivacyPolicyOpener.createPolicySpan(
                    this@ThirdLoginActivity,
                    content2,
                    link2,
                    "https://app.example/privacy?isapp=1",
                    R.color.color_FC4077,
                    R.color.color_80FC4077
                ).also {
                    this.append(it)
                }
            }
        }

        binding.agreePrivacyTv.run {
            text = ssb
            movementMethod = PrivacyLinkMovementMethod()
        }
    }

    override fun getLayoutId() = R.layout.activity_third_login

    override fun initObservers() {
        super.initObservers()
        LoginEventBus.observe(this) { gt ->
            if (gt is LoginEvent.Finish) {
                finish()
                return@observe
            }
            if (gt is LoginEvent.Failure) {
                // The log line names the WeChat platform, not gt.loginMethod.
                Logger.d(
                    className,
                    "Auth login fail: loginMethod=${WXAuthResultDispatcher.getPlatformName()}, ${gt.message}"
                )
                // No toast once the activity is closing.
                if (this.isFinishing || this.isDestroyed) {
                    return@observe
                }
                // Only QQ and WeChat failures are toasted.
                if (gt.loginMethod == QQLoginManager.getPlatformName() || gt.loginMethod == WXAuthResultDispatcher.getPlatformName()) {
                    ToastUtils.showShort(R.string.account_login_fail)
                }
                return@observe
            }
            if (gt is LoginEvent.Cancel) {
                // Each known platform gets its own cancel message; a cancel from any other method
                // shows nothing.
                when (gt.loginMethod) {
                    WXAuthResultDispatcher.getPlatformName() -> {
                        ToastUtils.showShort(R.string.login_weChat_cancel)
                        return@observe
                    }
                    QQLoginManager.getPlatformName() -> {
                        ToastUtils.showShort(R.string.login_qq_cancel)
                        return@observe
                    }
                }
                return@observe
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_iv -> {
                finish()
            }
            // No consent check here; the event is logged and the bottom sheet opens with an empty
            // tag.
            R.id.login_other_bt -> {
                LogRecordHelper.instance.logEvent(
                    LogEvents.loginEventKey(),
                    EventParams.of("way" to "_Other_")
                )
                LoginBottomSheet.newInstance().show(supportFragmentManager, "")
            }
            R.id.weChat_login_bt -> {
                // Consent comes first, then the install check, so neither the login nor the event
                // log runs without both.
                if (!binding.agreePrivacyCb.isChecked) {
                    binding.toastView.showToastView()
                    return
                }
                if (!AppInstallChecker.isWechatInstalled(this)) {
                    val msg = getString(R.string.wechat_uninstalled)
                    ToastUtils2.showToast(this, msg)
                    return
                }
                // Unlike the QQ flow in the dialog activity, the login starts before the event is
                // logged.
                WXAuthResultDispatcher.login(this)
                LogRecordHelper.instance.logEvent(
                    LogEvents.loginEventKey(),
                    EventParams.of("way" to "_WeChat_")
                )
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupLightStatusBar()
        // Must be set before any click so that layout clicks reach onClick.
        binding.clickListener = this
        setupPrivacyText()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQLoginManager sees the result before the default handling runs.
        QQLoginManager.handleActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
