/*
 * Checks traffic the app sends without any user request, by reading what StandInBackground and
 * StandInMe received. Before consent, a launch left 2 s of looper time and 1 s of real time must
 * add no attribution. After agreeing, one must arrive, and a click on the cartoon card must add a
 * "_cartoon_" log record. The crash test calls the handler's handleException directly and expects
 * a feedback carrying the exception text and the auto-report address. Each test compares against
 * counts taken at its own start, so records left by earlier tests do not count.
 */
package com.pelnemex.photoenhancer

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.gson.JsonParser
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.splash.activity.SplashActivity
import com.pelnemex.common.business.crasherror.CrashHandler
import com.pelnemex.standin.StandInBackground
import com.pelnemex.standin.StandInMe
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the app sends by itself: a crash log; the attribution and the log records, which wait for the privacy consent. */
@RunWith(AppTestRunner::class)
class BackgroundTest {

    /**
     * The background senders get 15 s instead of the default 10 s.
     */
    private fun <T : Any> await(what: String, value: () -> T?) = await(what, 15_000, value)

    /**
     * Parses each received log packet as JSON and counts the entries in its "__logs__" array whose
     * "type" is "_cartoon_"; entries without a type are skipped. Packets holding 1 and 2 such
     * entries give 3.
     */
    private fun cartoonClicks() = StandInBackground.logPackets().sumOf { packet ->
        JsonParser.parseString(packet).asJsonObject.getAsJsonArray("__logs__").count { it.asJsonObject.get("type")?.asString == "_cartoon_" }
    }

    @Test
    fun attributionAndLogRecordsFollowConsent() {
        val attributions = StandInBackground.attributions().size
        val splash = Robolectric.buildActivity(
            SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Real time as well as looper time, so work on other threads gets a chance to send before
        // the check.
        Thread.sleep(1_000)
        assertEquals(attributions, StandInBackground.attributions().size)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.privacy_agree_tv).performClick()
        // Only attributions after the starting count qualify; the first new one is checked.
        val sent = await("attribution") { StandInBackground.attributions().drop(attributions).firstOrNull() }
        assertEquals("474", JsonParser.parseString(sent).asJsonObject.get("proid").asString)

        // Taken before the main screen exists, so only the click below can raise the count.
        val clicks = cartoonClicks()
        val next = await("main screen") { shadowOf(splash).nextStartedActivity }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        main.findViewById<View>(R.id.item_cartoon_transform_cl).performClick()
        await("log record") { Unit.takeIf { cartoonClicks() > clicks } }
    }

    @Test
    fun crashReachesTheServerAsACrashLog() {
        val before = StandInMe.feedbacks().size
        // The cast fails the test if the app did not install CrashHandler as the default handler.
        val handler = Thread.getDefaultUncaughtExceptionHandler() as CrashHandler
        // What uncaughtException runs before it ends the process.
        CrashHandler::class.java.getDeclaredMethod("handleException", Throwable::class.java)
            .apply { isAccessible = true }.invoke(handler, IllegalStateException("crash in BackgroundTest"))
        val log = await("crash log") { StandInMe.feedbacks().drop(before).firstOrNull() }
        // One field must contain the exception's class and message, and another must equal the
        // auto-report address.
        assertTrue(log.fields.values.any { it.contains("IllegalStateException: crash in BackgroundTest") })
        assertTrue(log.fields.values.contains("autoreport@mail.example"))
    }
}
