package com.pelnemex.photoenhancer

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.gson.JsonParser
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.splash.activity.SplashActivity
import com.pelnemex.standin.StandInBackground
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the app sends by itself: the attribution and the log records wait for the privacy consent. */
@RunWith(AppTestRunner::class)
class BackgroundTest {

    private fun <T : Any> await(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no $what" }
            Thread.sleep(50)
        }
    }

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
        Thread.sleep(1_000)
        assertEquals(attributions, StandInBackground.attributions().size)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.privacy_agree_tv).performClick()
        val sent = await("attribution") { StandInBackground.attributions().drop(attributions).firstOrNull() }
        assertEquals("474", JsonParser.parseString(sent).asJsonObject.get("proid").asString)

        val clicks = cartoonClicks()
        val next = await("main screen") { shadowOf(splash).nextStartedActivity }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        main.findViewById<View>(R.id.item_cartoon_transform_cl).performClick()
        await("log record") { Unit.takeIf { cartoonClicks() > clicks } }
    }
}
