package com.pelnemex.photoenhancer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.dratalor.accountui.ui.activity.AccountLoginActivity
import com.dratalor.accountui.ui.fragment.PwdLessCnFragment
import com.pelnemex.base.util.UserManager
import com.pelnemex.photoenhancer.ui.login.activity.china.ThirdLoginActivity
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.widget.dialog.LoginBottomSheet
import com.pelnemex.standin.StandInAccounts
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J9 mainland log-in from a Home card: one-key unsupported, then the app's own log-in screens. */
@RunWith(AppTestRunner::class)
class LoginJobTest {

    private fun <T : Any> await(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no $what" }
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = await("${type.simpleName} started") { shadowOf(from).nextStartedActivity }
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @After
    fun logOut() {
        UserManager.instance.clearUserInfo()
    }

    @Test
    fun phoneCodeLogInFromHomeCardRunsTheCard() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.findViewById<View>(R.id.item_group_photo_recovery_cl).performClick()

        val third = next(main, ThirdLoginActivity::class.java)
        third.findViewById<View>(R.id.login_other_bt).performClick()
        val sheet = await("sheet") { third.supportFragmentManager.fragments.firstOrNull { it is LoginBottomSheet } }
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<CheckBox>(R.id.agree_privacy_cb).isChecked = true
        sheet.requireView().findViewById<View>(R.id.login_phone_iv).performClick()

        val account = next(third, AccountLoginActivity::class.java)
        val form = await("code form") { account.supportFragmentManager.fragments.firstOrNull { it is PwdLessCnFragment } }.requireView()
        form.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        form.findViewById<View>(R.id.tv_get).performClick()
        val code = await("SMS code") { StandInAccounts.lastCode("13800138000") }
        form.findViewById<EditText>(R.id.et_captcha).setText(code)
        form.findViewById<View>(R.id.iv_check_box).performClick()
        form.findViewById<View>(R.id.tv_login).performClick()

        await("logged in") { UserManager.instance.userInfo?.takeIf { UserManager.instance.isLoggedIn } }
        await("account screens closed") { Unit.takeIf { account.isFinishing && third.isFinishing } }
        await("card action") { host.navController.currentDestination?.takeIf { it.id == R.id.picFixPreviewFragment } }
    }
}
