/*
 * Drives the overseas log-in flows end to end under Robolectric, starting each test from a
 * logged-out Home screen. The helpers build on each other: openLogin taps a Home card and takes
 * the log-in screen, openEmail goes on to the e-mail screen, and enterEmail submits an address to
 * reach the password screen. next consumes the intent an activity started and builds the activity
 * that intent names. type, submit, edit, button and tipShown reach into the shared field layouts
 * by their inner ids. openLogin stores main, host and login for the later checks, and logOut
 * clears the user after every test.
 */
package com.pelnemex.photoenhancer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.accountui.ui.activity.AccountLoginActivity
import com.dratalor.accountui.ui.fragment.PwdFragment
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.login.facebookAnswer
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.pelnemex.base.util.UserManager
import com.pelnemex.photoenhancer.app.net.getApiService
import com.pelnemex.photoenhancer.ui.login.activity.oversea.EmailLoginActivity
import com.pelnemex.photoenhancer.ui.login.activity.oversea.ForgetPasswordActivity
import com.pelnemex.photoenhancer.ui.login.activity.oversea.InputEmailActivity
import com.pelnemex.photoenhancer.ui.login.activity.oversea.OverseaLoginActivity
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.me.fragment.MeFragment
import com.pelnemex.standin.StandInAccounts
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Log-in on the overseas distribution, from a Home card: e-mail (register, log in, reset),
 * Google and Facebook with their answers played, Google on the account screen's password form;
 * then the e-mail screens' rules. A SIM outside mainland China (mcc 310) makes Distribution choose
 * overseas, as it does on a device.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "mcc310")
class OverseaLoginTest {

    /**
     * Fails unless the next activity started from `from` is exactly `type`, then builds that
     * activity with the same intent so its extras arrive, and takes it through setup (create,
     * start, resume). Robolectric's nextStartedActivity removes the intent it returns, so each
     * call sees a new start.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // The lambda yields null until some activity has been started, so await waits for the
        // start itself and not for an earlier intent.
        val intent = await("${type.simpleName} started") { shadowOf(from).nextStartedActivity }
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Runs after every test so that the next test's card tap finds nobody logged in and opens the
     * log-in screen again.
     */
    @After
    fun logOut() {
        UserManager.instance.clearUserInfo()
    }

    /**
     * Set by openLogin; cardRunsAndMeShowsTheUser reads main and host, so it needs openLogin to
     * run first in the same test.
     */
    private lateinit var main: MainActivity
    private lateinit var host: NavHostFragment
    private lateinit var login: OverseaLoginActivity

    /** Taps a Home card while logged out: jumpByLogin opens the overseas log-in screen. */
    private fun openLogin(): OverseaLoginActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Advances the main looper's clock by a second before the tap, so the Home screen's posted
        // work has run when the card is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.findViewById<View>(R.id.item_group_photo_recovery_cl).performClick()
        login = next(main, OverseaLoginActivity::class.java)
        return login
    }

    private fun openEmail(): InputEmailActivity {
        val login = openLogin()
        login.findViewById<View>(R.id.emailLoginTv).performClick()
        return next(login, InputEmailActivity::class.java)
    }

    /** The e-mail screen, then the password screen the e-mail leads to. */
    private fun enterEmail(email: String): EmailLoginActivity {
        val input = openEmail()
        type(input, R.id.loginEdit, email)
        submit(input)
        return next(input, EmailLoginActivity::class.java)
    }

    /**
     * Each form field is a layout whose EditText has the shared id input_edit, so the outer id
     * chooses the field and the inner id finds its text box; button and tipShown follow the same
     * pattern.
     */
    private fun edit(screen: Activity, field: Int): EditText =
        screen.findViewById<View>(field).findViewById(R.id.input_edit)

    private fun type(screen: Activity, field: Int, text: String) {
        edit(screen, field).apply { requestFocus(); setText(text) }
        // Runs the tasks the text change posted, so button and tip checks made right after type
        // see the new state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun button(screen: Activity): View = screen.findViewById<View>(R.id.progressBtn).findViewById(R.id.button)

    private fun submit(screen: Activity) {
        // Fails at once if the button is disabled, instead of leaving the test to time out while
        // it waits for a result the click never asked for.
        assertEquals("button enabled", true, button(screen).isEnabled)
        button(screen).performClick()
    }

    private fun tipShown(screen: Activity, field: Int) =
        screen.findViewById<View>(field).findViewById<View>(R.id.tips_tv).visibility == View.VISIBLE

    /** An e-mail log-in through the app's own user API. */
    private fun passport(email: String, password: String) = runBlocking {
        // Used after a flow to check which password the server now accepts; the tests treat
        // non-null data as accepted.
        getApiService().login(mapOf("type" to "4", "email" to email, "password" to password))
    }

    /** Google's sign-in screen answers with the chosen account and its id token. */
    private fun googleAccount(user: String) = GoogleSignInAccount.zaa(JSONObject()
        .put("id", user).put("email", "$user@example.com").put("obfuscatedIdentifier", user)
        .put("tokenId", StandInAccounts.thirdPartyCode("google", user))
        .put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
        .put("grantedScopes", JSONArray().put("email").put("profile")).toString())

    /**
     * Counts as logged in only when userInfo is present and isLoggedIn is also true, and returns
     * that userInfo for the profile checks.
     */
    private fun loggedIn() = await("logged in") { UserManager.instance.userInfo?.takeIf { UserManager.instance.isLoggedIn } }

    /** The card that asked for the log-in runs its action; back on Home, the Me tab shows the user. */
    private fun cardRunsAndMeShowsTheUser() {
        // The card tapped in openLogin opens picFixPreviewFragment once the log-in succeeds, so
        // reaching that destination shows that the pending action ran.
        await("card action") { host.navController.currentDestination?.takeIf { it.id == R.id.picFixPreviewFragment } }
        host.navController.popBackStack()
        main.findViewById<View>(R.id.menu_me).performClick()
        // MeFragment sits two managers deep, inside the first child of the nav host, and it is
        // taken only once it is resumed so that its view exists.
        val me = await("me tab") { host.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments
            ?.filterIsInstance<MeFragment>()?.firstOrNull()?.takeIf { it.isResumed } }
        val view = me.requireView()
        // Waits until the uid text is filled and the log-in prompt login_md is gone, since the two
        // can update at different times.
        val uid = await("user shown") { view.findViewById<TextView>(R.id.uid_tv).text.toString()
            .takeIf { it.isNotEmpty() && view.findViewById<View>(R.id.login_md).visibility == View.GONE } }
        assertEquals("UID: ${UserManager.instance.userName}", uid)
    }

    @Test
    fun newEmailRegistersAndRunsTheCard() {
        val password = enterEmail("new@example.com")
        // The default is true, so the test fails both when the extra is missing and when the
        // screen would log in instead of registering.
        assertEquals(false, password.intent.getBooleanExtra("key_is_login", true))
        type(password, R.id.loginEdit, "secret1")
        submit(password)

        assertEquals("new@example.com", loggedIn().profile!!.email)
        // Registration creates the account in StandInAccounts as well as logging the user in.
        assertEquals(true, StandInAccounts.exists("new@example.com"))
        // The overseas log-in screen underneath must close too, not only the password screen.
        await("log-in screens closed") { Unit.takeIf { password.isFinishing && login.isFinishing } }
        await("card action") { host.navController.currentDestination?.takeIf { it.id == R.id.picFixPreviewFragment } }
    }

    @Test
    fun knownEmailLogsIn() {
        StandInAccounts.addAccount("known@example.com", "secret1")
        val password = enterEmail("known@example.com")
        // The default here is false, the opposite of the register test, so a missing extra fails
        // as well.
        assertEquals(true, password.intent.getBooleanExtra("key_is_login", false))
        type(password, R.id.loginEdit, "secret1")
        submit(password)

        assertEquals("known@example.com", loggedIn().profile!!.email)
        await("log-in screens closed") { Unit.takeIf { password.isFinishing && login.isFinishing } }
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        StandInAccounts.addAccount("forgot@example.com", "secret1")
        val password = enterEmail("forgot@example.com")
        password.findViewById<View>(R.id.forgetPwdTv).performClick()
        val reset = next(password, ForgetPasswordActivity::class.java)
        // The reset screen comes pre-filled with the address typed on the e-mail screen.
        assertEquals("forgot@example.com", edit(reset, R.id.emailEdit).text.toString())
        reset.findViewById<View>(R.id.codeEdit).findViewById<View>(R.id.get_code_tv).performClick()
        // Null until a code has been sent to this address, so the wait covers the send request.
        val code = await("mailed code") { StandInAccounts.lastCode("forgot@example.com") }
        type(reset, R.id.codeEdit, code)
        type(reset, R.id.passwordEdit, "newsecret")
        submit(reset)

        assertEquals("forgot@example.com", loggedIn().profile!!.email)
        // A successful reset closes all three log-in screens.
        await("log-in screens closed") { Unit.takeIf { reset.isFinishing && password.isFinishing && login.isFinishing } }
        // The new password now logs in, which shows the reset changed the stored password.
        assertEquals(true, passport("forgot@example.com", "newsecret").data != null)
    }

    @Test
    fun googleAnswerLogsIn() {
        val login = openLogin()
        login.findViewById<View>(R.id.googleLoginLayout).performClick()
        // Android's startActivity starts with request code -1, so keeping only codes of 0 or more
        // picks the sign-in started for a result.
        val signIn = await("Google sign-in started") { shadowOf(login).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 } }
        // Sends the sign-in result back to the screen that asked for it, carrying the account
        // under the extra googleSignInAccount.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", googleAccount("g-1")))

        loggedIn()
        await("log-in screen closed") { Unit.takeIf { login.isFinishing } }
        cardRunsAndMeShowsTheUser()

        // Logged out again, the next card opens a log-in screen that the earlier log-in leaves open.
        UserManager.instance.clearUserInfo()
        // The card is on the Home tab, and the previous step left the Me tab showing.
        main.findViewById<View>(R.id.menu_home).performClick()
        await("home tab") { main.findViewById<View>(R.id.item_group_photo_recovery_cl) }.performClick()
        val again = next(main, OverseaLoginActivity::class.java)
        // Gives any close posted by the earlier log-in a second to run before checking that the
        // new screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(false, again.isFinishing)
    }

    @Test
    fun facebookAnswerLogsIn() {
        val login = openLogin()
        login.findViewById<View>(R.id.facebookLoginLayout).performClick()
        val started = await("Facebook log-in started") { shadowOf(login).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 } }
        // Facebook's log-in screen answers with the user's access token.
        val token = AccessToken(StandInAccounts.thirdPartyCode("facebook", "fb-1"), FacebookSdk.getApplicationId(), "fb-1",
            listOf("email", "public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // Delivers the result to the log-in screen with the intent that started it, so the answer
        // is matched to that request.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, facebookAnswer(started.intent, token))

        loggedIn()
        await("log-in screen closed") { Unit.takeIf { login.isFinishing } }
        cardRunsAndMeShowsTheUser()
    }

    @Test
    fun accountScreenGoogleAnswerLogsIn() {
        // The account log-in screen, as the log-in sheet opens it: on this distribution its password form.
        val account = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        // The password form is a fragment the account screen adds itself; await waits until that
        // fragment is attached.
        val form = await("password form") { account.supportFragmentManager.fragments.firstOrNull { it is PwdFragment } }.requireView()
        form.findViewById<View>(R.id.iv_check_box).performClick()
        val items = form.findViewById<RecyclerView>(R.id.rv_login)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // ClickUtil drops a click within 500 ms of the clock's start
        // The test relies on the first row of rv_login being the Google item.
        await("Google item") { items.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val signIn = await("Google sign-in started") { shadowOf(account).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 } }
        shadowOf(account).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", googleAccount("g-2")))

        loggedIn()
        // Only the account screen is checked here, since openLogin was not used and main, host and
        // login are unset in this test.
        await("account screen closed") { Unit.takeIf { account.isFinishing } }
    }

    @Test
    fun malformedEmailKeepsContinueOffAndOpensNothing() {
        val input = openEmail()
        type(input, R.id.loginEdit, "user@example")
        assertEquals(false, button(input).isEnabled)
        assertEquals(true, tipShown(input, R.id.loginEdit))
        // Enter submits with the button off: the address is checked again and nothing is asked.
        edit(input, R.id.loginEdit).onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // No intent was started, so the password screen was never asked for.
        assertEquals(null, shadowOf(input).nextStartedActivity)
        assertEquals(true, tipShown(input, R.id.loginEdit))

        type(input, R.id.loginEdit, "user@example.com")
        assertEquals(true, button(input).isEnabled)
        assertEquals(false, tipShown(input, R.id.loginEdit))
    }

    @Test
    fun passwordShorterThanSixOrLongerThanTwentyIsNotSent() {
        // This address is not added to StandInAccounts, so the password screen is on its register
        // path.
        val password = enterEmail("short@example.com")
        // Five characters are too short: the button stays off while the user types.
        type(password, R.id.loginEdit, "12345")
        assertEquals(false, button(password).isEnabled)
        assertEquals(true, tipShown(password, R.id.loginEdit))
        // 21 characters keep the button on (submit asserts this), so the upper limit is checked
        // only when the form is submitted, which shows the tip and turns the button off.
        type(password, R.id.loginEdit, "x".repeat(21))
        submit(password)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(true, tipShown(password, R.id.loginEdit))
        assertEquals(false, button(password).isEnabled)
        assertEquals(false, StandInAccounts.exists("short@example.com"))
        assertEquals(false, UserManager.instance.isLoggedIn)
    }

    @Test
    fun wrongPasswordAndMismatchedCodeMarkTheirFieldsAndLogNobodyIn() {
        StandInAccounts.addAccount("wrong@example.com", "secret1")
        val password = enterEmail("wrong@example.com")
        type(password, R.id.loginEdit, "secret2")
        submit(password)
        // The button turns back on once the refused request has finished, and the tip marks the
        // password field.
        await("password refused") { Unit.takeIf { tipShown(password, R.id.loginEdit) && button(password).isEnabled } }
        assertEquals(false, UserManager.instance.isLoggedIn)

        password.findViewById<View>(R.id.forgetPwdTv).performClick()
        val reset = next(password, ForgetPasswordActivity::class.java)
        reset.findViewById<View>(R.id.codeEdit).findViewById<View>(R.id.get_code_tv).performClick()
        val code = await("mailed code") { StandInAccounts.lastCode("wrong@example.com") }
        // Picks a code that cannot equal the mailed one: "1111" when "0000" was mailed, otherwise
        // "0000".
        type(reset, R.id.codeEdit, if (code == "0000") "1111" else "0000")
        type(reset, R.id.passwordEdit, "newsecret")
        submit(reset)
        await("code refused") { Unit.takeIf { tipShown(reset, R.id.codeEdit) && button(reset).isEnabled } }

        // Only the code field is marked; the new password itself passed the screen's checks.
        assertEquals(false, tipShown(reset, R.id.passwordEdit))
        assertEquals(false, reset.isFinishing)
        assertEquals(false, UserManager.instance.isLoggedIn)
        // The old password still works, so the refused reset left the account unchanged.
        assertEquals(true, passport("wrong@example.com", "secret1").data != null)
    }
}
