/*
 * Starts the app as a launcher does, with SplashActivity and an ACTION_MAIN/CATEGORY_LAUNCHER
 * intent, and follows what the splash does. On the first start it shows a PrivacyDialog. Agreeing
 * stores the consent and leads on to MainActivity, where the Home cards and the Me menu must show.
 * Disagreeing must finish and remove the app task. awaitStarted polls the main looper and real
 * time together, because the splash starts the main screen from a timer. The first test launches
 * twice, so the consent stored by the first launch decides what the second one shows.
 */
package com.pelnemex.photoenhancer

import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import android.view.View
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.splash.activity.SplashActivity
import com.pelnemex.photoenhancer.ui.widget.dialog.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowDialog
import unnamed.UserInfoStore

/** The start as the manifest joins it: launcher, privacy prompt, main screen with Home and Me. */
@RunWith(AppTestRunner::class)
class AppStartTest {

    /**
     * The six Home cards; each must be visible once the main screen is idle.
     */
    private val homeCards = intArrayOf(
        R.id.item_free_portrait_recovery_cl, R.id.item_group_photo_recovery_cl,
        R.id.item_panorama_recovery_cl, R.id.item_eraser_pen_cl,
        R.id.item_cartoon_transform_cl, R.id.item_time_machine_cl
    )

    private fun launch(): SplashActivity = Robolectric.buildActivity(
        SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    /** SplashActivity starts the main screen from a timer 500 ms later. */
    private fun awaitStarted(splash: SplashActivity): Intent {
        // Idling the looper alone may not start the main screen, so the loop also sleeps 50 ms of
        // real time between checks. It fails with "the main screen was not started" after 5 s.
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(splash).nextStartedActivity?.let { return it }
            check(System.currentTimeMillis() < deadline) { "the main screen was not started" }
            Thread.sleep(50)
        }
    }

    @Test
    fun firstLaunchAsksForConsentAndLaterLaunchesGoStraightToHome() {
        val splash = launch()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is PrivacyDialog && prompt.isShowing)

        prompt.findViewById<View>(R.id.privacy_agree_tv).performClick()
        // Agreeing clears the privacy-required flag that later launches read.
        assertFalse(UserInfoStore.getPrivacyRequired())
        val next = awaitStarted(splash)
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Lets work the main screen posted at start run before the cards are checked.
        shadowOf(Looper.getMainLooper()).idle()
        for (card in homeCards) {
            assertTrue(main.findViewById<View>(card).isShown)
        }
        assertTrue(main.findViewById<View>(R.id.menu_me) != null)

        // Counts the dialogs shown so far; the second launch must add none, because consent is
        // already stored.
        val shown = ShadowDialog.getShownDialogs().size
        val again = launch()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(MainActivity::class.java.name, awaitStarted(again).component!!.className)
    }

    @Test
    fun disagreeingExits() {
        val splash = launch()
        val task = ShadowAppTask.newInstance()
        // The splash's ActivityManager reports this single task, so the disagree handler's task
        // removal can be observed on it.
        shadowOf(splash.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.privacy_disagree_tv).performClick()
        assertTrue(shadowOf(task).isFinishedAndRemoved)
        // Disagreeing leaves consent still required.
        assertTrue(UserInfoStore.getPrivacyRequired())
    }
}
