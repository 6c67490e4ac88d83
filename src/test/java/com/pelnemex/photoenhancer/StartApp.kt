/*
 * The manifest's launch intent picks the first activity, and each later screen comes from the
 * intent that the previous one started, because Robolectric records startActivity calls without
 * running them. The privacy prompt is answered only when a dialog is showing. Every capture idles
 * the main looper first so pending layout and posts are complete.
 */
package com.pelnemex.photoenhancer

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (mvn -B test -Dtest=StartApp): runs the manifest's launcher activity
 * under Robolectric, answers the first-launch privacy prompt as a user would (agree), follows the
 * app to its main screen and opens the Me tab. For each screen it prints the texts it shows and
 * writes a PNG screenshot to target/screens/.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * Relative to the working directory, so the screenshots land under the build directory the
     * tests run from.
     */
    private val screens = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the run when the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        show("1-splash", splash.window.decorView)

        // The most recent dialog, which may be null or already dismissed when no prompt is needed.
        val prompt: Dialog? = ShadowDialog.getLatestDialog()
        if (prompt != null && prompt.isShowing) {
            show("2-privacy-prompt", prompt.window!!.decorView)
            prompt.findViewById<View>(R.id.privacy_agree_tv).performClick()
        }

        // The splash may post its navigation, so the loop idles and polls instead of reading once.
        val next = awaitStarted(splash)
        // Robolectric only records the started intent, so the activity it names is built here with
        // that intent.
        val main = Robolectric.buildActivity(mainClass(next), next).setup().get()
        idle()
        show("3-home", main.window.decorView)
        main.findViewById<View>(R.id.menu_me).performClick()
        idle()
        show("4-me", main.window.decorView)
    }

    private fun awaitStarted(from: Activity): Intent {
        // Gives up after 5 s, polling every 50 ms.
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            idle()
            shadowOf(from).nextStartedActivity?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no screen was started" }
            Thread.sleep(50)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun mainClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(name: String, root: View) {
        idle()
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        println("== $name: ${texts.joinToString(" | ")}")
        // A root that was never laid out reports 0, so the capture falls back to 1080x1920.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // @GraphicsMode NATIVE makes this canvas render real pixels into the bitmap.
        root.draw(Canvas(bitmap))
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // isShown is false if this view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        // Depth-first in child order, so texts print in layout order.
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
