/*
 * Drives the account screens under Robolectric. Each test builds a screen, finds its visible
 * fragment with shown, types into fields and clicks. It then waits on the main looper until the
 * outcome shows: a toast, a finishing screen, or an account record in StandInAccounts. Screens
 * that one screen starts are followed with next, which takes the started intent and builds that
 * activity. reset runs after every test and clears the stored user and the selected country, so no
 * test sees another's log-in or area code.
 */
package com.pelnemex.photoenhancer

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dratalor.accountui.ui.activity.AccountBinderActivity
import com.dratalor.accountui.ui.activity.AccountCountryAreaActivity
import com.dratalor.accountui.ui.activity.AccountLoginActivity
import com.dratalor.accountui.ui.activity.AccountRegisterActivity
import com.dratalor.accountui.ui.activity.AccountResetPwdActivity
import com.dratalor.accountui.ui.fragment.BindPhoneFragment
import com.dratalor.accountui.ui.fragment.PwdCNFragment
import com.dratalor.accountui.ui.fragment.PwdLessCnFragment
import com.dratalor.accountui.ui.fragment.RegisterEmailFragment
import com.dratalor.accountui.ui.fragment.ResetPhonePwdFragment
import com.pelnemex.base.util.UserManager
import com.pelnemex.photoenhancer.AccountScreens.answerWeChat
import com.pelnemex.photoenhancer.AccountScreens.awaitToast
import com.pelnemex.photoenhancer.AccountScreens.installWeChat
import com.pelnemex.photoenhancer.AccountScreens.logInWithPassword
import com.pelnemex.photoenhancer.AccountScreens.next
import com.pelnemex.photoenhancer.AccountScreens.passClickGuard
import com.pelnemex.photoenhancer.AccountScreens.sentCode
import com.pelnemex.photoenhancer.AccountScreens.shown
import com.pelnemex.standin.StandInAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import unnamed.CountryCodeHelper

/** Account screens: register by e-mail, reset a password, bind a phone after WeChat, pick an area code; then their rules. */
@RunWith(AppTestRunner::class)
class AccountJobTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read when JUnit creates the instance for a test, before the test can change the selection,
     * so reset can write it back.
     */
    private val country = CountryCodeHelper.getCurrentCountry()

    /**
     * Runs after each test, failed ones included, so the next test starts logged out with the
     * country it would have by default.
     */
    @After
    fun reset() {
        UserManager.instance.clearUserInfo()
        CountryCodeHelper.setSelectedCountry(country)
    }

    /** The log-in screen as the phone button of LoginBottomSheet opens it. */
    private fun openLogIn() = Robolectric.buildActivity(AccountLoginActivity::class.java, Intent(app, AccountLoginActivity::class.java)).setup().get()

    /**
     * setup takes the screen through create, start and resume, so its fragments are attached
     * before shown looks for them.
     */
    private fun openRegister() = Robolectric.buildActivity(AccountRegisterActivity::class.java, Intent(app, AccountRegisterActivity::class.java)).setup().get()

    /**
     * type and tap search under the view they are called on, usually a fragment's root, so an id
     * repeated in another fragment of the same screen is not hit.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun registerByEmail() {
        val register = openRegister()
        val form = register.shown<RegisterEmailFragment>().requireView()
        form.type(R.id.et_email, "new@mail.example")
        form.type(R.id.et_password, "secret12")
        // The register button stays disabled until the policy box is checked; the await below
        // waits for that before the click.
        register.findViewById<View>(R.id.iv_check_box).performClick()
        await("register enabled") { Unit.takeIf { register.findViewById<View>(R.id.tv_register).isEnabled } }
        // ClickUtil keeps its last click time across tests, so it is cleared right before the
        // guarded tap; without this the click can be dropped and no toast comes.
        passClickGuard()
        register.findViewById<View>(R.id.tv_register).performClick()

        awaitToast(R.string.account_register_success)
        assertTrue(register.isFinishing)
        assertTrue(StandInAccounts.exists("new@mail.example"))
    }

    @Test
    fun resetPasswordThenLogInWithIt() {
        // Seeds a phone account with a known old password, so the reset form has an account to
        // find and the later log-in can prove the new password replaced it.
        StandInAccounts.addAccount("13900139000", "oldpass1")
        val login = openLogIn()
        // The log-in screen opens on the password-less form; tv_psd_login switches to the password
        // form, whose reset link starts AccountResetPwdActivity.
        login.shown<PwdLessCnFragment>().requireView().tap(R.id.tv_psd_login)
        login.shown<PwdCNFragment>().requireView().tap(R.id.tv_reset_psd)

        val reset = next(login, AccountResetPwdActivity::class.java)
        // The phone tab is selected first, so the visible fragment is ResetPhonePwdFragment and
        // not the e-mail one.
        reset.findViewById<View>(R.id.tv_tab_phone).performClick()
        val form = reset.shown<ResetPhonePwdFragment>().requireView()
        form.type(R.id.et_phone, "13900139000")
        form.tap(R.id.tv_get)
        // sentCode waits for the code-sent toast, then reads the code StandInAccounts recorded for
        // this phone; reading it earlier could find no code.
        form.type(R.id.et_captcha, sentCode("13900139000"))
        form.type(R.id.et_set_password, "newpass1")
        form.tap(R.id.tv_submit)
        awaitToast(R.string.account_change_password_success)
        await("reset screen closed") { Unit.takeIf { reset.isFinishing } }

        // The log-in screen from before the reset is reused; the helper waits until the user is
        // stored and that screen finishes.
        val user = logInWithPassword(login, "13900139000", "newpass1")
        assertEquals("13900139000", user.profile!!.telephone)
    }

    @Test
    fun weChatLogInWithoutPhoneBindsOne() {
        // The WeChat package must be installed before the log-in screen opens.
        installWeChat()
        val login = openLogIn()
        val form = login.shown<PwdLessCnFragment>().requireView()
        // The policy box is checked before the WeChat button.
        form.tap(R.id.iv_check_box)
        form.tap(R.id.iv_wechat)
        // The answer carries a third-party code for "wx-user-bind"; the test then expects the app
        // to start AccountBinderActivity and not to log in straight away.
        answerWeChat(StandInAccounts.thirdPartyCode("weixin", "wx-user-bind"))

        val binder = next(login, AccountBinderActivity::class.java)
        val bind = binder.shown<BindPhoneFragment>().requireView()
        bind.type(R.id.et_phone, "13700137000")
        bind.tap(R.id.tv_get)
        bind.type(R.id.et_captcha, sentCode("13700137000"))
        bind.tap(R.id.tv_submit)
        awaitToast(R.string.account_bind_success)
        assertTrue(binder.isFinishing)
        // The bound phone ends up as an account in StandInAccounts.
        assertTrue(StandInAccounts.exists("13700137000"))
    }

    @Test
    fun pickAreaCode() {
        val login = openLogIn()
        val form = login.shown<PwdLessCnFragment>().requireView()
        form.tap(R.id.ll_country_code)
        val areas = next(login, AccountCountryAreaActivity::class.java)
        // Searching "+81" must leave exactly one row; position 0 is then that area.
        areas.findViewById<EditText>(R.id.et_search).setText("+81")
        val list = areas.findViewById<ListView>(R.id.lv_country_code)
        assertEquals(1, list.adapter.count)
        // No row view and id 0 are passed; the list's item click listener still gets position 0.
        list.performItemClick(null, 0, 0)

        // The pick travels back to the password-less form's tv_country_code, and the area screen
        // finishes.
        await("code shown") { Unit.takeIf { form.findViewById<TextView>(R.id.tv_country_code).text == "+81" } }
        assertTrue(areas.isFinishing)
    }

    @Test
    fun registerRefusesEmptyMalformedShortUncheckedAndTaken() {
        StandInAccounts.addAccount("taken@mail.example", "secret12")
        val register = openRegister()
        val form = register.shown<RegisterEmailFragment>().requireView()
        val button = register.findViewById<View>(R.id.tv_register)
        // Each call overwrites both fields, clears the click guard, clicks and waits for the given
        // error toast; a different toast fails with the last toast text.
        val tryRegister = { email: String, password: String, error: Int ->
            form.type(R.id.et_email, email)
            form.type(R.id.et_password, password)
            passClickGuard()
            button.performClick()
            awaitToast(error)
        }
        // With the policy box unchecked, the register button starts disabled.
        assertEquals(false, button.isEnabled)
        // The box is checked, so the errors below come from input checks and not from the missing
        // consent.
        register.findViewById<View>(R.id.iv_check_box).performClick()
        tryRegister("bad@mail", "secret12", R.string.account_email_illegal)
        tryRegister("ok@mail.example", "abc", R.string.account__password_invalid)
        // A well-formed address and password that already has an account must be refused by the
        // server's check.
        tryRegister("taken@mail.example", "secret12", R.string.account_error_has_registered)
        assertEquals(false, register.isFinishing)

        // A second click unchecks the box; performClick still runs the listener, which is expected
        // to show ptv_toast and register nothing.
        register.findViewById<View>(R.id.iv_check_box).performClick()
        passClickGuard()
        button.performClick()
        assertEquals(View.VISIBLE, register.findViewById<View>(R.id.ptv_toast).visibility)
        assertEquals(false, StandInAccounts.exists("ok@mail.example"))
    }

    @Test
    fun passwordLogInRefusesMalformedUnknownAndWrong() {
        StandInAccounts.addAccount("13500135000", "secret12")
        val login = openLogIn()
        login.shown<PwdLessCnFragment>().requireView().tap(R.id.tv_psd_login)
        val form = login.shown<PwdCNFragment>().requireView()
        form.tap(R.id.iv_check_box)
        val tryLogIn = { account: String, password: String, error: Int ->
            form.type(R.id.et_account, account)
            form.type(R.id.et_password, password)
            form.tap(R.id.tv_login)
            awaitToast(error)
        }
        // The checks run in order: empty account, an e-mail where a phone is expected, empty
        // password, unknown phone, wrong password. Each attempt waits for its own toast before the
        // next begins.
        tryLogIn("", "secret12", R.string.account_account_empty)
        tryLogIn("a@mail.example", "secret12", R.string.account_phone_illegal)
        tryLogIn("13500135000", "", R.string.account_password_empty)
        tryLogIn("13500135999", "secret12", R.string.account_error_not_exist)
        tryLogIn("13500135000", "wrongpw1", R.string.account_password_error)
        // None of the refused attempts may leave a user logged in.
        assertEquals(false, UserManager.instance.isLoggedIn)
    }
}
