/*
 * Runs MainActivity under Robolectric with native graphics and drives the AI eraser the way a user
 * would: it taps views, sends touch strokes, and waits on fragments and toasts. openEraser builds
 * the activity, navigates straight to the eraser with a generated PNG, and stores the controller
 * that the rotation test needs later. paintStroke, pickLargestBrush and confirm work on the
 * screens that eraserShown returns. Login, VIP and the count pack in StandInServer for this device
 * are shared across tests, so reset clears them after each one.
 */
package com.pelnemex.photoenhancer

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.base.util.UserManager
import com.pelnemex.base.util.VipManager
import com.pelnemex.common.DeviceUtil
import com.pelnemex.photoenhancer.ui.eraser.fragment.AiEraserFragment
import com.pelnemex.photoenhancer.ui.eraser.fragment.AiEraserProgressDialog
import com.pelnemex.photoenhancer.ui.eraser.fragment.AiEraserResultFragment
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.photowall.fragment.PhotoWallFragment
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixPreviewFragment
import com.pelnemex.photoenhancer.ui.widget.PaintSizeView
import com.pelnemex.photoenhancer.ui.widget.ZipperView
import com.pelnemex.photoenhancer.ui.widget.dialog.ShareImageBottomSheet
import com.pelnemex.photoenhancer.ui.widget.eraser.RemoveWatermarkView
import com.pelnemex.standin.StandInServer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.UserInfo2
import unnamed.UserInfoStore

/** AI eraser from its Home card to the share sheet; undo and confirm on the eraser screen, a failed erase, and its trial gate. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EraserJobTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Paints the source image and is also the colour the erased results are compared against, so
     * both sides use exactly the same value.
     */
    private val green = Color.rgb(0, 200, 0)
    /**
     * StandInServer keeps count packs per device id, so tests set and read the pack under this id.
     */
    private val device = DeviceUtil.getNewDeviceId(app) // as ShareViewModel.reduceVipNumber
    /**
     * Only openEraser assigns this. homeCardToEraseSaveAndShare builds its own activity, so
     * controller.recreate would fail there because the field is uninitialised.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun reset() {
        // Clears login and VIP so the next test starts logged out, with no VIP and an empty pack.
        UserManager.instance.clearUserInfo()
        VipManager.instance.clearVipInfo()
        StandInServer.setCountPack(device, 0)
    }

    /**
     * Reads a private ZipperView field by name through reflection. A renamed field throws
     * NoSuchFieldException, and an unset field reads as null, which the await calls treat as not
     * yet ready.
     */
    private fun ZipperView.field(name: String): Any? =
        ZipperView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /** A green PNG of [width]x[height] with a black bar across the middle row. */
    private fun source(width: Int, height: Int) = File(app.cacheDir, "eraser.png").apply {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(green) }
        // The bar runs from width/3 up to, but not including, 2*width/3 on row height/2. For a
        // 60x40 image that is x 20..39 at y 20.
        for (x in width / 3 until width * 2 / 3) bitmap.setPixel(x, height / 2, Color.BLACK)
        // PNG keeps exact pixel colours, so later getPixel checks can compare against green. Every
        // call rewrites the same cache file.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The eraser screen once its image is shown. */
    private fun eraserShown(host: NavHostFragment): Triple<NavController, AiEraserFragment, RemoveWatermarkView> {
        // The top destination is the last child fragment of the nav host.
        val eraser = await("eraser screen") { host.childFragmentManager.fragments.lastOrNull() as? AiEraserFragment }
        val view = eraser.requireView().findViewById<RemoveWatermarkView>(R.id.eraserView)
        // Waits for both the bitmap and a finished layout. paintStroke sizes its frame from
        // view.width and view.height, and a zero width would make createBitmap throw.
        await("image shown") { view.originBitmap?.takeIf { view.width > 0 && !view.isLayoutRequested } }
        return Triple(host.navController, eraser, view)
    }

    /** Opens the eraser on [source]. */
    private fun openEraser(width: Int, height: Int): Triple<NavController, AiEraserFragment, RemoveWatermarkView> {
        val source = source(width, height)
        // setup() moves the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        awaitTrialLoaded()
        // Skips Home, the preview and the photo wall, and hands the image over as a file Uri under
        // key_image_uri.
        host.navController.navigate(R.id.aiEraserFragment, bundleOf("key_image_uri" to Uri.fromFile(source)))
        return eraserShown(host)
    }

    /** A finger drawn across the middle of the view from [from] to [to] (parts of its width), the display redrawing between moves. */
    private fun paintStroke(view: RemoveWatermarkView, from: Float, to: Float) {
        // An offscreen frame lets the view run its drawing code between moves, as it would on
        // screen.
        val frame = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        val y = view.height / 2f
        val time = SystemClock.uptimeMillis()
        // The from and to fractions may lie outside 0..1, which puts the touch beyond the view's
        // edges.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.width * from, y, 0))
        for (i in 1..10) {
            // Ten evenly spaced moves. For 0.25 to 0.75 they land at 0.30, 0.35 and so on up to
            // 0.75 of the width, each 1 ms after the previous event.
            val x = view.width * (from + (to - from) * i / 10)
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, x, y, 0))
            view.draw(frame)
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, view.width * to, y, 0))
        // Runs the work posted during the stroke before any assertion reads the view.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks the largest brush on the size bar, as a tap on its last dot does. */
    private fun pickLargestBrush(eraser: AiEraserFragment) {
        val sizes = eraser.requireView().findViewById<PaintSizeView>(R.id.paintSizeView)
        // Draws the size bar once offscreen before tapping it, as a real tap would follow a draw.
        sizes.draw(Canvas(Bitmap.createBitmap(sizes.width, sizes.height, Bitmap.Config.ARGB_8888)))
        val density = android.content.res.Resources.getSystem().displayMetrics.density
        // The tap sits 8dp and 2dp in from the right edge, each rounded by adding 0.5. At density
        // 1 that is width minus 8.5 minus 2.5, so width minus 11 px.
        val x = sizes.width - (8 * density + 0.5f) - (2 * density + 0.5f)
        val time = SystemClock.uptimeMillis()
        sizes.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, sizes.height / 2f, 0))
        // A DOWN and an UP 1 ms apart at the same point count as a tap.
        sizes.dispatchTouchEvent(MotionEvent.obtain(time, time + 1, MotionEvent.ACTION_UP, x, sizes.height / 2f, 0))
    }

    private fun confirm(nav: NavController, eraser: AiEraserFragment): AiEraserResultFragment {
        eraser.requireView().findViewById<View>(R.id.confirmBtn).performClick()
        val host = eraser.parentFragmentManager
        // The result screen is pushed on the same nav host as the eraser, so its fragment manager
        // is the one to watch. The destination check confirms the navigation itself.
        return await("result screen") { host.fragments.lastOrNull() as? AiEraserResultFragment }
            .also { assertEquals(R.id.aiEraserResultFragment, nav.currentDestination!!.id) }
    }

    /** From the Home card through the sample preview and the photo wall: erase, save with a count pack of 1 and share; then the pack is used up. */
    @Test
    fun homeCardToEraseSaveAndShare() {
        // Registers PhotoJobsTest.MediaProvider as the MediaStore authority, so the photo wall and
        // the later query for the saved image both go to it.
        Robolectric.setupContentProvider(PhotoJobsTest.MediaProvider::class.java, MediaStore.AUTHORITY)
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The single row points at a 60x40 source, so the wall shows one photo.
        app.contentResolver.insert(images, ContentValues().apply { put(MediaStore.Images.Media.DATA, source(60, 40).path); put(MediaStore.Images.Media.MIME_TYPE, "image/png") })
        StandInServer.setCountPack(device, 1)
        // Grants image access so the photo wall can read the inserted row.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        // Logging in gives the app a token for its account requests.
        UserManager.instance.updateUserInfo(UserInfo2("token", null))
        // Builds its own activity, so controller stays unset in this test.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Home's own VIP refresh reads the count pack; past the no-repeat click window.
        await("count pack") { Unit.takeIf { VipManager.instance.remainingTime == 1L } }
        awaitTrialLoaded()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.findViewById<View>(R.id.item_eraser_pen_cl).performClick()
        await("preview") { host.childFragmentManager.fragments.lastOrNull() as? PicFixPreviewFragment }
            .requireView().findViewById<View>(R.id.upload_image_btn).performClick()
        val wall = await("photo wall") { host.childFragmentManager.fragments.lastOrNull() as? PhotoWallFragment }
        val photos = wall.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first cell is the only inserted image.
        await("photo cell") { photos.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val (nav, eraser, view) = eraserShown(host)
        pickLargestBrush(eraser)
        paintStroke(view, 0.25f, 0.75f)
        // One stroke leaves exactly one path on the view.
        assertEquals(1, view.drawPathSize)
        val result = confirm(nav, eraser)
        await("progress shown") { result.childFragmentManager.fragments.firstOrNull { it is AiEraserProgressDialog } }
        val zipper = result.requireView().findViewById<ZipperView>(R.id.zipper_view)
        val save = result.requireView().findViewById<View>(R.id.save_md)
        // The result counts as shown once ZipperView holds its after-image and Save is visible.
        await("result shown") { zipper.field("afterBitmap")?.takeIf { save.visibility == View.VISIBLE } }
        assertEquals(false, zipper.field("watermarkVisible"))
        // Not a VIP: the erase still takes one of the trials that the stand-in answers.
        await("trial used") { Unit.takeIf { UserInfoStore.getUsedTimes() == 1 } }

        save.performClick()
        // Saving uses the pack of 1, which the server counts down to 0.
        await("deducted") { Unit.takeIf { StandInServer.countPack(device) == 0 } }
        await("share sheet") { result.childFragmentManager.fragments.firstOrNull { it is ShareImageBottomSheet }?.view }
        // The saved copy is the row whose display name starts with PhotoEnhancer_. moveToFirst
        // returning true shows that at least one such row exists.
        val erased = app.contentResolver.query(images, null, "_display_name LIKE ?", arrayOf("PhotoEnhancer_%"), null)!!.use {
            assertEquals(true, it.moveToFirst())
            BitmapFactory.decodeFile(it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)))
        }
        // The output keeps the 60x40 size of the source.
        assertEquals(60 to 40, erased.width to erased.height)
        // The bar lay under the stroke: its pixels are filled from the green on either side.
        for (x in 20 until 40) assertEquals("x=$x", green, erased.getPixel(x, 20))
        // A corner far from the stroke must stay untouched.
        assertEquals(green, erased.getPixel(2, 2))

        // The pack is used up: the next save leads to the purchase screen.
        await("pack refreshed") { Unit.takeIf { VipManager.instance.remainingTime == 0L } }
        // With the pack now at 0, the same Save button routes to the purchase screen instead of
        // saving.
        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.buyVipFragment, nav.currentDestination!!.id)
    }

    @Test
    fun undoTakesBackTheLastStrokeAndConfirmNeedsOne() {
        val (nav, eraser, view) = openEraser(60, 40)
        val undo = eraser.requireView().findViewById<View>(R.id.invokeImg)
        // Undo stays disabled until a stroke exists.
        assertEquals(false, undo.isEnabled)
        paintStroke(view, 0.1f, 0.4f)
        // Strokes at 0.1–0.4 and 0.6–0.9 do not overlap, so each can be checked on its own.
        paintStroke(view, 0.6f, 0.9f)
        assertEquals(2 to true, view.drawPathSize to undo.isEnabled)
        undo.performClick()
        assertEquals(1 to true, view.drawPathSize to undo.isEnabled)
        // Only the first stroke is left on the mask: the drawing is marked on the left, not on the right.
        val drawn = view.buildResultBitmap()
        // On a 60 px image, x 15 (0.25) lies inside the first stroke and x 45 (0.75) inside the
        // second.
        assertNotEquals(green, drawn.getPixel(15, 20))
        assertEquals(green, drawn.getPixel(45, 20))
        undo.performClick()
        assertEquals(0 to false, view.drawPathSize to undo.isEnabled)

        // Confirming with no strokes shows the please-erase toast and stays on the eraser.
        eraser.requireView().findViewById<View>(R.id.confirmBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.key_please_eraser), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.aiEraserPageFragment, nav.currentDestination!!.id)
    }

    @Test
    fun erasingTheWholeImageFailsAndLeavesTheResultScreen() {
        // A 40x1 image fills the view's width at a few pixels high, so one stroke across covers all of it.
        val (nav, eraser, view) = openEraser(40, 1)
        pickLargestBrush(eraser)
        // Starting at -0.1 and ending at 1.1 carries the stroke past both edges, so no pixel is
        // left unmasked.
        paintStroke(view, -0.1f, 1.1f)
        confirm(nav, eraser)
        await("error") { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.key_fix_image_error) } }
        await("back on the eraser") { Unit.takeIf { nav.currentDestination!!.id == R.id.aiEraserPageFragment } }
        // A failed erase uses no trial.
        assertEquals(0, UserInfoStore.getUsedTimes())
    }

    @Test
    fun cancellingTheProgressLeavesTheNextEraseWorking() {
        val (nav, eraser, view) = openEraser(60, 40)
        pickLargestBrush(eraser)
        paintStroke(view, 0.25f, 0.75f)
        val first = confirm(nav, eraser)
        val progress = await("progress shown") { first.childFragmentManager.fragments.firstOrNull { it is AiEraserProgressDialog } as AiEraserProgressDialog? }
        // Back on the progress cancels the erase and returns to the eraser, its stroke kept.
        progress.requireDialog().cancel()
        await("back on the eraser") { Unit.takeIf { nav.currentDestination!!.id == R.id.aiEraserPageFragment } }
        // The screen turns while the next erase runs: the progress shown then cancels it too.
        val second = confirm(nav, eraser)
        await("progress shown") { second.childFragmentManager.fragments.firstOrNull { it is AiEraserProgressDialog } }
        // recreate rebuilds the activity and its fragments, so every earlier fragment and view
        // reference is stale after this line.
        controller.recreate()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val turned = host.childFragmentManager.fragments.last() as AiEraserResultFragment
        // singleOrNull returns null if the restored screen holds two progress dialogs, so the wait
        // only ends with exactly one.
        await("progress after the turn") { turned.childFragmentManager.fragments.filterIsInstance<AiEraserProgressDialog>().singleOrNull() }
            .requireDialog().cancel()
        // The view after recreation is new, so this stroke and confirm use it together with the
        // new nav controller.
        val (turnedNav, turnedEraser, turnedView) = eraserShown(host)
        paintStroke(turnedView, 0.25f, 0.75f)
        val result = confirm(turnedNav, turnedEraser)
        val zipper = result.requireView().findViewById<ZipperView>(R.id.zipper_view)
        await("result shown") { zipper.field("afterBitmap")?.takeIf { result.requireView().findViewById<View>(R.id.save_md).visibility == View.VISIBLE } }
    }

    @Test
    fun withoutTrialOrVipTheEraseWaitsAndUpgradeLeadsToBuyVip() {
        // Starts with the trial used up, and reset leaves no VIP.
        useUpTrial(2002)
        val (nav, eraser, view) = openEraser(60, 40)
        paintStroke(view, 0.25f, 0.75f)
        val result = confirm(nav, eraser)
        val zipper = result.requireView().findViewById<ZipperView>(R.id.zipper_view)
        // The drawing is shown, but no erase starts: no progress, no result, no save.
        await("drawing shown") { zipper.field("initBitmap") }
        // Three seconds of idle time give any erase the chance to start before the checks below
        // assert that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf<Any>(), result.childFragmentManager.fragments.filterIsInstance<AiEraserProgressDialog>())
        assertEquals(null, zipper.field("afterBitmap"))
        assertEquals(View.GONE, result.requireView().findViewById<View>(R.id.save_md).visibility)
        val upgrade = result.requireView().findViewById<View>(R.id.handle_for_free_md)
        // Without trial or VIP, the result screen offers the upgrade button in place of Save, and
        // that button leads to the purchase screen.
        assertEquals(View.VISIBLE, upgrade.visibility)
        upgrade.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.buyVipFragment, nav.currentDestination!!.id)
    }
}
