package com.pelnemex.photoenhancer

import android.app.Activity
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dratalor.accountui.ui.fragment.PwdCNFragment
import com.pelnemex.base.util.UserManager
import com.pelnemex.photoenhancer.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ClickUtil
import unnamed.UserInfo2
import com.pelnemex.standin.StandInAccounts

/** Steps shared by the log-in and account tests: waiting, following started screens, playing WeChat. */
object AccountScreens {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The screen `from` started next, brought up as the system would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity takes the intent off the queue, so a second call waits for a newer
        // start.
        val intent = await("${type.simpleName} started") { shadowOf(from).nextStartedActivity }
        // This fails at once if a different screen was started, instead of building the wrong
        // activity.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Only a visible fragment of type F counts; one that is attached but hidden is still awaited.
     */
    inline fun <reified F : Fragment> FragmentActivity.shown(): F =
        await(F::class.java.simpleName) { supportFragmentManager.fragments.firstOrNull { it is F && it.isVisible } as F? }

    /** Logs in on the password form the account screen shows: account, password, the policy box, log in; the screen closes on its success. */
    fun logInWithPassword(login: FragmentActivity, account: String, password: String): UserInfo2 {
        val form = login.shown<PwdCNFragment>().requireView()
        form.findViewById<EditText>(R.id.et_account).setText(account)
        form.findViewById<EditText>(R.id.et_password).setText(password)
        form.findViewById<View>(R.id.iv_check_box).performClick()
        form.findViewById<View>(R.id.tv_login).performClick()
        // Success needs both a logged-in user and the log-in screen finishing.
        return await("logged in") { UserManager.instance.userInfo?.takeIf { UserManager.instance.isLoggedIn && login.isFinishing } }
    }

    /** Waits for a toast with the text of that string resource. */
    fun awaitToast(id: Int) {
        val text = app.getString(id)
        try {
            await("toast") { Unit.takeIf { ShadowToast.getTextOfLatestToast() == text } }
        } catch (e: IllegalStateException) {
            throw AssertionError("no toast \"$text\", last: \"${ShadowToast.getTextOfLatestToast()}\"")
        }
    }

    /** The code the stand-in sent to a phone or e-mail, once the screen has shown that it was sent. */
    fun sentCode(address: String): String {
        // The code is read only after the "code sent" toast, so StandInAccounts already holds it.
        awaitToast(R.string.account_bind_captcha_success)
        return StandInAccounts.lastCode(address)!!
    }

    /**
     * ClickUtil drops a click within 500 ms of the last one it let through; its time is kept across
     * tests while each test's clock starts anew, so it is cleared, and the clock is moved past 500 ms.
     */
    fun passClickGuard() {
        // The field is found by name; renaming lastClickTime in ClickUtil breaks this.
        ClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtil, 0L)
        // This moves the looper clock past the 500 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    fun installWeChat() {
        // Only the package name is set, with no signature or metadata.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
    }

    /** Plays WeChat's answer to the SendAuth request into the app's entry activity, as the WeChat app sends it. */
    fun answerWeChat(code: String) {
        val resp = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code; state = "wechat_sdk_demo_test" }
        // A context that reports WeChat's package name, so the message appears to come from
        // WeChat.
        val weChat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.WXEntryActivity"
            content = "weixin://sendresp?appid=placeholder-wechat-id"
            // The response fields and the token key travel in one bundle.
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        // Other intents started meanwhile are taken off the queue and dropped.
        val intent = await("WeChat answer") { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == WXEntryActivity::class.java.name } }
        // Built with the delivered intent, so the entry activity handles the response as it is
        // created.
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }
}
