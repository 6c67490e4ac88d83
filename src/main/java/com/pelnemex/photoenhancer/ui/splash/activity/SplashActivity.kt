/*
 * Launch screen that gates startup on privacy consent and then moves to MainActivity after 500 ms.
 * A launcher-icon start into an existing task finishes at once. While consent is still required, a
 * dialog decides the path: agreeing clears the flag, runs the post-consent initialisation and then
 * continues, while disagreeing exits the app. A normal start initialises the shared context and
 * registers the region-specific licence and privacy pages. It reports a tracking session only if
 * READ_PHONE_STATE is granted.
 */
package com.pelnemex.photoenhancer.ui.splash.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.common.PermissionsChecker
import com.pelnemex.common.business.CommonBusinessApplication
import com.pelnemex.common.business.flyer.AppsflyerLogic
import com.pelnemex.common.logger.Logger
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.app.ext.isGooglePlayChannel
import com.pelnemex.photoenhancer.app.ext.setupLightStatusBar
import com.pelnemex.photoenhancer.app.ext.showStartupDialog
import com.pelnemex.photoenhancer.databinding.ActivitySplashBinding
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.splash.viewmodel.SplashViewModel
import com.pelnemex.photoenhancer.ui.widget.dialog.PrivacyDialog
import io.github.treech.util.Utils
import java.util.Timer
import java.util.TimerTask
import unnamed.AppContextHolder
import unnamed.PrivacyPolicyOpener
import unnamed.UserInfoStore

class SplashActivity : BaseActivity<SplashViewModel, ActivitySplashBinding>() {
    /**
     * Read once when the activity is constructed. It picks the regional pages in both branches of
     * initView and is passed to the layout binding.
     */
    private val isChina: Boolean = LocalEnvUtil.isCN()

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {
        /*
         * 如果App当前不是处于task栈顶
         * 并且 app是通过点击icon打开的（判断依据就是存在category属性并且等于CATEGORY_LAUNCHER）
         * 那么直接finish
         */
        val isFromHome = (!isTaskRoot && this.intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action != null && intent.action!!.startsWith("android.intent.action.MAIN"))
        // Returning here skips the whole consent and navigation flow, so the existing task stays
        // as it was.
        if (isFromHome) {
            finish()
            return
        }
        val intent = this.intent
        val finish = intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
        // There is no return after this finish, so the rest of initView still runs and a
        // MainActivity start is still scheduled.
        if (finish) {
            finish()
        }
        setupLightStatusBar()
        mDatabind.isChina = isChina
        if (UserInfoStore.getPrivacyRequired()) {
            //向用户展示一个知晓协议的内容
            val privacyDialog = PrivacyDialog(this)
            privacyDialog.setCallback(object : PrivacyDialog.Callback {
                override fun onAgree() {
                    Logger.i(className, "onAgree privacy")
                    privacyDialog.dismiss()
                    // The flag is cleared before the post-consent initialisation, so the next
                    // launch takes the else branch. This path does not report the tracking
                    // session.
                    UserInfoStore.setPrivacyRequired(false)
                    CommonBusinessApplication.getInstance().initAfterAgreePrivacy()
                    AppContextHolder.getInstance().init()
                    PrivacyPolicyOpener.openLicense(if (isChina) "https://cn.photo-app.example/photo-enhancer-license-agreement?isapp=1" else "https://www.photo-app.example/photoenhancer-app-terms?isapp=1")
                    PrivacyPolicyOpener.openPrivacy(if (isChina) "https://cn.photo-app.example/photo-enhancer-privacy?isapp=1" else "https://www.photo-app.example/photoenhancer-app-privacy?isapp=1")
                    scheduleMainActivity()
                }

                override fun onDisagree() {
                    Logger.i(className, "onDisAgree privacy")
                    // Disagreeing leaves the flag set, so the dialog shows again on the next
                    // launch.
                    Utils.exitApp()
                }
            })
            privacyDialog.show()
        } else {
            AppContextHolder.getInstance().init()
            PrivacyPolicyOpener.openLicense(if (isChina) "https://cn.photo-app.example/photo-enhancer-license-agreement?isapp=1" else "https://www.photo-app.example/photoenhancer-app-terms?isapp=1")
            PrivacyPolicyOpener.openPrivacy(if (isChina) "https://cn.photo-app.example/photo-enhancer-privacy?isapp=1" else "https://www.photo-app.example/photoenhancer-app-privacy?isapp=1")
            // lacksPermissions is negated, so the session is reported only when READ_PHONE_STATE
            // is already granted. No permission is requested here.
            val isStartPermission = !PermissionsChecker.lacksPermissions(
                this,
                Manifest.permission.READ_PHONE_STATE
            )
            if (isStartPermission) {
                AppsflyerLogic.getInstance().reportTrackSession()
            }
            scheduleMainActivity()
        }
    }

    private fun scheduleMainActivity() {
        // Show dialogs based on channel
        if (!isGooglePlayChannel()) {
            showStartupDialog()
        }

        // Navigate to main activity after delay
        val timer = Timer()
        // Timer runs the task on its own background thread after 500 ms. finish removes the
        // splash, so Back from MainActivity does not return to it.
        timer.schedule(object : TimerTask() {
            override fun run() {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }
        }, 500)
    }
}
