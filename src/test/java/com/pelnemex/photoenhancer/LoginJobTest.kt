/*
 * Drives the mainland log-in paths under Robolectric: a logged-out tap on a Home card opens
 * ThirdLoginActivity, and each test then logs in by phone code, WeChat, QQ or DingTalk, or checks
 * a refusal. Success is awaited in three steps: UserManager reports a user, the log-in activities
 * finish, and the nav host reaches picFixPreviewFragment, which is how the card's pending action
 * shows. tapHomeCard feeds openAccountScreen and the provider tests, and askQq returns a callback
 * that plays the QQ screen's answer. The stored user and the QQ session are global, so logOut
 * resets both after each test.
 */
package com.pelnemex.photoenhancer

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.dratalor.accountui.ui.activity.AccountLoginActivity
import com.dratalor.accountui.ui.fragment.PwdLessCnFragment
import com.pelnemex.base.util.UserManager
import com.pelnemex.photoenhancer.AccountScreens.answerWeChat
import com.pelnemex.photoenhancer.AccountScreens.awaitToast
import com.pelnemex.photoenhancer.AccountScreens.installWeChat
import com.pelnemex.photoenhancer.AccountScreens.next
import com.pelnemex.photoenhancer.AccountScreens.passClickGuard
import com.pelnemex.photoenhancer.AccountScreens.sentCode
import com.pelnemex.photoenhancer.AccountScreens.shown
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.pelnemex.photoenhancer.ddshare.DDShareActivity
import com.pelnemex.photoenhancer.ui.login.activity.china.ThirdLoginActivity
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.widget.dialog.LoadingDialog
import com.pelnemex.photoenhancer.ui.widget.dialog.LoginBottomSheet
import com.pelnemex.standin.StandInAccounts
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import unnamed.QQLoginManager
import unnamed.WXAuthResultDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Mainland log-in from a Home card (one-key is not supported here, so ThirdLoginActivity opens); the card's action runs after. */
@RunWith(AppTestRunner::class)
class LoginJobTest {

    /** Taps the group-photo card of Home while logged out. */
    private fun tapHomeCard(): Pair<NavHostFragment, MainActivity> {
        // setup() runs create, start and resume, so the main screen and its nav host exist before
        // the host is looked up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Advancing the main looper by a second lets delayed start-up work posted to it run before
        // the card is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Tapping a card while logged out sends the app to ThirdLoginActivity; the tests expect
        // the card's action to run only after log-in.
        main.findViewById<View>(R.id.item_group_photo_recovery_cl).performClick()
        return host to main
    }

    /** Ticks the policy box of the log-in sheet and taps QQ (installed); answers the QQ log-in screen that opens. */
    private fun askQq(third: ThirdLoginActivity): (Int, Intent?) -> Unit {
        // Registering the QQ package with the shadow package manager makes QQ appear installed, so
        // tapping the QQ icon goes on to start its log-in screen.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        // login_other_bt opens the LoginBottomSheet that holds the QQ and phone icons.
        third.findViewById<View>(R.id.login_other_bt).performClick()
        val sheet = third.shown<LoginBottomSheet>().requireView()
        // The policy box is ticked by setting isChecked rather than by a click.
        sheet.findViewById<CheckBox>(R.id.agree_privacy_cb).isChecked = true
        sheet.findViewById<View>(R.id.login_qq_iv).performClick()
        // The block yields null until an intent started for result targets the QQ package, and
        // that intent is then kept to answer it.
        val qq = await("QQ log-in started") { shadowOf(third).nextStartedActivityForResult?.takeIf { it.intent.component?.packageName == "com.tencent.mobileqq" } }
        // The returned lambda feeds a result code and data back to ThirdLoginActivity as if the QQ
        // screen had closed, so each test picks its own answer.
        return { result, data -> shadowOf(third).receiveResult(qq.intent, result, data) }
    }

    @After
    fun logOut() {
        // Clears the stored user so the next test starts logged out; the Home card tap only leads
        // to log-in in that state.
        UserManager.instance.clearUserInfo()
        QQLoginManager.initSdk(QQLoginManager.appId) // drops the QQ session a played answer left
    }

    /** From the Home card through the log-in sheet's phone button to the account screen. */
    private fun openAccountScreen(): Triple<NavHostFragment, ThirdLoginActivity, AccountLoginActivity> {
        val (host, main) = tapHomeCard()
        // next yields the ThirdLoginActivity that main started.
        val third = next(main, ThirdLoginActivity::class.java)
        third.findViewById<View>(R.id.login_other_bt).performClick()
        val sheet = third.shown<LoginBottomSheet>().requireView()
        sheet.findViewById<CheckBox>(R.id.agree_privacy_cb).isChecked = true
        // The phone button leads on to AccountLoginActivity, whose code form is PwdLessCnFragment.
        sheet.findViewById<View>(R.id.login_phone_iv).performClick()
        return Triple(host, third, next(third, AccountLoginActivity::class.java))
    }

    @Test
    fun phoneCodeLogInFromHomeCardRunsTheCard() {
        val (host, third, account) = openAccountScreen()
        val form = account.shown<PwdLessCnFragment>().requireView()
        form.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        // tv_get asks for a code for the typed number, and the captcha field is then filled with
        // what sentCode returns for that same number.
        form.findViewById<View>(R.id.tv_get).performClick()
        form.findViewById<EditText>(R.id.et_captcha).setText(sentCode("13800138000"))
        // iv_check_box ticks the policy agreement; without it the log-in tap only shows a hint, as
        // the last test checks.
        form.findViewById<View>(R.id.iv_check_box).performClick()
        form.findViewById<View>(R.id.tv_login).performClick()

        // Log-in completes asynchronously; takeIf keeps yielding null until isLoggedIn is true,
        // even if userInfo is already set.
        val user = await("logged in") { UserManager.instance.userInfo?.takeIf { UserManager.instance.isLoggedIn } }
        // The code log-in stores the number as the profile's telephone, while the third-party
        // log-ins below leave it null.
        assertEquals("13800138000", user.profile!!.telephone)
        await("log-in screens closed") { Unit.takeIf { account.isFinishing && third.isFinishing } }
        // Reaching picFixPreviewFragment shows that the Home card's action ran once log-in
        // completed.
        await("card action") { host.navController.currentDestination?.takeIf { it.id == R.id.picFixPreviewFragment } }
    }

    @Test
    fun weChatLogInFromHomeCardRunsTheCard() {
        // installWeChat is called before the tap, so the WeChat button has an app to ask.
        installWeChat()
        val (host, main) = tapHomeCard()
        val third = next(main, ThirdLoginActivity::class.java)
        // Without the policy box ticked the hint shows and WeChat is not asked (the flag outlives tests).
        WXAuthResultDispatcher.isAuthInProgress = false
        third.findViewById<View>(R.id.weChat_login_bt).performClick()
        // toast_view is the activity's own hint for the unticked policy box.
        assertEquals(View.VISIBLE, third.findViewById<View>(R.id.toast_view).visibility)
        assertEquals(false, WXAuthResultDispatcher.isAuthInProgress)
        // The policy sentence, and the pages its links open, titled as the links read.
        val policy = third.findViewById<TextView>(R.id.agree_privacy_tv).text as Spanned
        assertEquals("I have read and agree to the User Agreement and Privacy Policy", policy.toString())
        // Each ClickableSpan is clicked in turn, and the title_key extra of the activity it starts
        // is collected, so the list pairs up with the link texts in order.
        assertEquals(listOf("User Agreement", "Privacy Policy"), policy.getSpans(0, policy.length, ClickableSpan::class.java).map {
            it.onClick(third.findViewById(R.id.agree_privacy_tv))
            shadowOf(third).nextStartedActivity.getStringExtra("title_key")
        })
        // Only with the box ticked does the button start the WeChat request and set
        // isAuthInProgress to true.
        third.findViewById<CheckBox>(R.id.agree_privacy_cb).isChecked = true
        third.findViewById<View>(R.id.weChat_login_bt).performClick()
        assertEquals(true, WXAuthResultDispatcher.isAuthInProgress)
        // The answer carries a code that StandInAccounts.thirdPartyCode builds for provider weixin
        // and user wx-user-1.
        answerWeChat(StandInAccounts.thirdPartyCode("weixin", "wx-user-1"))

        val user = await("logged in") { UserManager.instance.userInfo?.takeIf { UserManager.instance.isLoggedIn } }
        // An account created through a third-party log-in has no telephone.
        assertEquals(null, user.profile!!.telephone)
        await("log-in screen closed") { Unit.takeIf { third.isFinishing } }
        await("card action") { host.navController.currentDestination?.takeIf { it.id == R.id.picFixPreviewFragment } }
    }

    @Test
    fun qqLogInFromHomeCardRunsTheCard() {
        val (host, main) = tapHomeCard()
        val third = next(main, ThirdLoginActivity::class.java)
        // The access token in QQ's answer is the code thirdPartyCode builds for provider qq, so
        // the account service can match it to qq-user-1.
        val token = StandInAccounts.thirdPartyCode("qq", "qq-user-1")
        // RESULT_OK with a key_response JSON plays a completed QQ log-in; expires_in 7776000
        // seconds is 90 days.
        askQq(third)(Activity.RESULT_OK, Intent().putExtra("key_response",
            JSONObject().put("ret", 0).put("openid", "qq-open-1").put("access_token", token).put("expires_in", "7776000").toString()))
        // QQ's server answers the union id request the app then sends with that token.
        QQLoginManager.unionListener.onComplete(JSONObject().put("client_id", QQLoginManager.appId).put("openid", "qq-open-1").put("unionid", "qq-union-1"))

        // The app logs in only after both the QQ answer and the union id have arrived.
        val user = await("logged in") { UserManager.instance.userInfo?.takeIf { UserManager.instance.isLoggedIn } }
        assertEquals(null, user.profile!!.telephone)
        await("log-in screen closed") { Unit.takeIf { third.isFinishing } }
        await("card action") { host.navController.currentDestination?.takeIf { it.id == R.id.picFixPreviewFragment } }
    }

    @Test
    fun qqCancelLeavesLoggedOut() {
        // Built directly rather than from a Home card, so no card action is pending.
        val third = Robolectric.buildActivity(ThirdLoginActivity::class.java).setup().get()
        // A cancelled QQ screen returns RESULT_CANCELED with no data.
        askQq(third)(Activity.RESULT_CANCELED, null)
        // A cancel is reported with the log-in failure toast, and the activity stays open with no
        // user stored.
        awaitToast(R.string.account_login_fail)
        assertEquals(false, UserManager.instance.isLoggedIn)
        assertEquals(false, third.isFinishing)
    }

    @Test
    fun qqAnswerTheServerRefusesClosesTheSheetsLoader() {
        val third = Robolectric.buildActivity(ThirdLoginActivity::class.java).setup().get()
        // The answer looks like a success, but its access token is one the account service is not
        // given, so the server refuses the log-in.
        askQq(third)(Activity.RESULT_OK, Intent().putExtra("key_response",
            JSONObject().put("ret", 0).put("openid", "qq-open-2").put("access_token", "no-such-token").put("expires_in", "7776000").toString()))
        QQLoginManager.unionListener.onComplete(JSONObject().put("client_id", QQLoginManager.appId).put("openid", "qq-open-2").put("unionid", "qq-union-2"))
        awaitToast(R.string.account_login_fail)
        // Idling once more lets the loader's dismissal run before the sheet's child fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        // No LoadingDialog left among the sheet's children shows that the loader was closed after
        // the failure.
        assertEquals(0, third.shown<LoginBottomSheet>().childFragmentManager.fragments.count { it is LoadingDialog })
        assertEquals(false, UserManager.instance.isLoggedIn)
    }

    @Test
    fun dingTalkLogInFromCodeFormRunsTheCard() {
        val app = RuntimeEnvironment.getApplication()
        // The installed package carries application meta-data holding
        // android.intent.ding.SHARE_SDK_KEY as well as its name, so code that inspects the
        // installed DingTalk app finds both.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.alibaba.android.rimet"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.alibaba.android.rimet"
                metaData = Bundle().apply { putInt("android.intent.ding.SHARE_SDK_KEY", 20160101) }
            }
        })
        // The account screen is reached through the Home card, so the card action is pending here
        // too.
        val (host, third, account) = openAccountScreen()
        val form = account.shown<PwdLessCnFragment>().requireView()
        // The policy box is ticked before the DingTalk button is tapped.
        form.findViewById<View>(R.id.iv_check_box).performClick()
        // passClickGuard runs between the two taps, so the DingTalk tap comes after a gap rather
        // than straight after the box tap.
        passClickGuard()
        form.findViewById<View>(R.id.iv_dingtalk).performClick()
        // The request to DingTalk goes out as an intent whose data uses the dingtalk scheme.
        await("DingTalk asked") { shadowOf(account).nextStartedActivity?.takeIf { it.data?.scheme == "dingtalk" } }
        // DingTalk answers the SendAuth request by starting the app's entry activity.
        val resp = SendAuth.Resp().apply { code = StandInAccounts.thirdPartyCode("dingtalk", "dd-user-1"); state = "test" }
        // resp.toBundle writes the SendAuth response into the extras, and the package-name extra
        // names DingTalk as the sender.
        val answer = Intent(app, DDShareActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", "com.alibaba.android.rimet")
        // Starting DDShareActivity with that intent carries the answer into the app, which then
        // completes the log-in.
        Robolectric.buildActivity(DDShareActivity::class.java, answer).setup()

        val user = await("logged in") { UserManager.instance.userInfo?.takeIf { UserManager.instance.isLoggedIn } }
        assertEquals(null, user.profile!!.telephone)
        await("log-in screens closed") { Unit.takeIf { account.isFinishing && third.isFinishing } }
        await("card action") { host.navController.currentDestination?.takeIf { it.id == R.id.picFixPreviewFragment } }
    }

    @Test
    fun codeLogInRefusesUncheckedPolicyBadPhoneAndWrongCode() {
        // Opened directly with an explicit intent, the account screen starts on the code form,
        // with no card action pending.
        val login = Robolectric.buildActivity(AccountLoginActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity::class.java)).setup().get()
        val form = login.shown<PwdLessCnFragment>().requireView()
        val phone = form.findViewById<EditText>(R.id.et_phone)
        val send = form.findViewById<View>(R.id.tv_get)
        val logIn = form.findViewById<View>(R.id.tv_login)
        // With the phone field empty, both the send and log-in buttons start disabled.
        assertEquals(false to false, send.isEnabled to logIn.isEnabled)
        // Five digits are not a valid phone number, so the send button stays disabled.
        phone.setText("12345")
        assertEquals(false, send.isEnabled)
        phone.setText("13600136000")
        send.performClick()
        val code = sentCode("13600136000")
        // Picks whichever of 0000 and 1111 differs from the real code, so the entered code is
        // always wrong; for example, a sent code of 0000 gets 1111.
        form.findViewById<EditText>(R.id.et_captcha).setText(if (code == "0000") "1111" else "0000")

        // With the policy still unticked, the tap only shows the ptv_toast hint.
        logIn.performClick()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.ptv_toast).visibility)
        // Ticking the policy lets the next taps reach the phone and code checks.
        form.findViewById<View>(R.id.iv_check_box).performClick()
        phone.setText("12345")
        logIn.performClick()
        // The phone is checked before the code: 12345 yields account_phone_illegal.
        awaitToast(R.string.account_phone_illegal)
        phone.setText("13600136000")
        logIn.performClick()
        // With a valid phone, the wrong code yields account_captcha_error, and nobody is logged
        // in.
        awaitToast(R.string.account_captcha_error)
        assertEquals(false, UserManager.instance.isLoggedIn)
        assertEquals(false, login.isFinishing)
    }
}
