/*
 * Drives the time machine flow from its Home card through face detect, the aged result, the
 * slider, save and share, along with the no-face, failed-task and locked-slider cases. detect()
 * walks the real screens to face detect over one media row whose bytes come from png().
 * timeMachine() navigates straight to the time machine destination with a chosen face. Both set
 * host, which hostFragments() and the awaits read, so one of them must run first. reset() clears
 * the user, the VIP info and the device's count pack on StandInServer, whose counts would
 * otherwise carry over into later tests.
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
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.photowall.fragment.PhotoWallFragment
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixPreviewFragment
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixProgressDialog
import com.pelnemex.photoenhancer.ui.timemachine.fragment.FaceDetectFragment
import com.pelnemex.photoenhancer.ui.timemachine.fragment.TimeMachineFragment
import com.pelnemex.photoenhancer.ui.widget.FacePreView
import com.pelnemex.photoenhancer.ui.widget.FacePreviewInfo
import com.pelnemex.photoenhancer.ui.widget.ZipperViewForTimeMachine
import com.pelnemex.photoenhancer.ui.widget.dialog.ShareImageBottomSheet
import com.pelnemex.standin.StandInServer
import com.xw.repo.BubbleSeekBar
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.UserInfo2
import unnamed.UserInfoStore

/** Time machine from its Home card to the share sheet: face detect and the age slider against the stand-in, and the rules they rest on. */
@RunWith(AppTestRunner::class)
class TimeMachineJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private val device = DeviceUtil.getNewDeviceId(app) // as ShareViewModel.reduceVipNumber

    /**
     * Waits up to 15 s, which is longer than the shared default.
     */
    private fun <T : Any> await(what: String, value: () -> T?) = await(what, 15_000, value)

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private fun Any.field(name: String): Any? =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /** A 200x120 PNG on white, with two skin-coloured blobs when [faces]. */
    private fun png(faces: Boolean): ByteArray {
        val bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        if (faces) {
            // The first blob covers x 30..69 and y 30..89, which is 40 by 60, and the second
            // covers x 120..169 and y 40..89, which is 50 by 50; these match the rectangles the
            // detection test expects.
            for (x in 30 until 70) for (y in 30 until 90) bitmap.setPixel(x, y, Color.rgb(224, 172, 140))
            for (x in 120 until 170) for (y in 40 until 90) bitmap.setPixel(x, y, Color.rgb(198, 134, 66))
        }
        // Returns encoded bytes, which are served as the gallery image or written to a file.
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /**
     * hostFragments() throws UninitializedPropertyAccessException until detect or timeMachine has
     * set this.
     */
    private lateinit var host: NavHostFragment
    private fun hostFragments() = host.childFragmentManager.fragments

    /**
     * From the time machine's Home card, logged in with the media permission and a count pack of [pack]
     * that Home's own VIP refresh reads, through the sample preview to the photo wall with one image,
     * tapped: the face detect screen.
     */
    private fun detect(bytes: ByteArray, pack: Int = 0): Pair<NavController, FaceDetectFragment> {
        Robolectric.setupContentProvider(PhotoJobsTest.MediaProvider::class.java, MediaStore.AUTHORITY)
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            // Any file at this path is not read; the content resolver serves the bytes registered
            // below for the returned uri.
            put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/Camera/faces.png")
            put(MediaStore.Images.Media.DATE_MODIFIED, 1)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        })!!
        // Opening this uri yields a fresh stream over the given bytes each time.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        // Set before the activity starts so that Home's VIP refresh reads this value.
        StandInServer.setCountPack(device, pack)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        UserManager.instance.updateUserInfo(UserInfo2("token", null))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Waits for the refresh to land; otherwise later gates could still see the previous
        // remaining time.
        await("count pack") { Unit.takeIf { VipManager.instance.remainingTime == pack.toLong() } }
        awaitTrialLoaded()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the no-repeat click window
        main.findViewById<View>(R.id.item_time_machine_cl).performClick()
        await("preview") { hostFragments().lastOrNull() as? PicFixPreviewFragment }
            .requireView().findViewById<View>(R.id.upload_image_btn).performClick()
        // Waits until the wall is on top with its view and list inflated.
        val photos = await("photo wall") { (hostFragments().lastOrNull() as? PhotoWallFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // The first cell is the only image inserted above.
        await("photo cell") { photos.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        return host.navController to await("face detect") { hostFragments().lastOrNull() as? FaceDetectFragment }
    }

    /** The time machine screen on the two-face PNG with [face] chosen, as face detect hands it on. */
    private fun timeMachine(face: FacePreviewInfo): Pair<NavController, TimeMachineFragment> {
        // Always the two-face image; face only chooses which rectangle is handed on.
        val file = File(app.cacheDir, "face.png").apply { writeBytes(png(true)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        awaitTrialLoaded()
        // The same argument keys that face detect uses when it opens this screen.
        host.navController.navigate(R.id.timeMachineFragment, bundleOf("fix_type" to 5,
            "key_image_uri" to Uri.fromFile(file), "image_face_list" to arrayListOf(face)))
        return host.navController to await("time machine") { hostFragments().lastOrNull() as? TimeMachineFragment }
    }

    /** Drags the slider to [fraction] of its width and lets go. */
    private fun slide(bar: BubbleSeekBar, fraction: Float) {
        val t = SystemClock.uptimeMillis()
        // A point inside the track: for example, with width 1000, 20 px padding on each side and
        // fraction 0.9, x = 20 + 960 × 0.9 = 884.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * fraction
        val y = bar.height / 2f
        // Presses at the left edge, moves to x and releases there, so the bar sees a drag followed
        // by a release.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to x, MotionEvent.ACTION_UP to x)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, y, 0))
        }
    }

    @After
    fun reset() {
        UserManager.instance.clearUserInfo()
        VipManager.instance.clearVipInfo()
        // Sets this device's server count pack back to 0 so that later tests start without one.
        StandInServer.setCountPack(device, 0)
    }

    /** Detect, keep two faces, age them with the slider, save with a count pack of 1 and share; then the pack is used up. */
    @Test
    fun homeCardToAgedFacesSaveAndShare() {
        val (nav, detect) = detect(png(true), pack = 1)
        val preview = detect.requireView().findViewById<FacePreView>(R.id.facePreView)
        val faces = await("faces") { preview.getFaceRectInfos().takeIf { it.isNotEmpty() } }
        // Sorting by tagInfo makes the comparison independent of detection order; both rectangles
        // equal the blobs painted in png(true).
        assertEquals(listOf(FacePreviewInfo(30f, 30f, 40f, 60f, "Face1", true), FacePreviewInfo(120f, 40f, 50f, 50f, "Face2", true)),
            faces.sortedBy { it.tagInfo })
        val confirm = detect.requireView().findViewById<View>(R.id.confirm_bt)
        // Confirm appears once detection has finished.
        await("confirm shown") { confirm.takeIf { it.visibility == View.VISIBLE } }
        shadowOf(Looper.getMainLooper()).idle()
        // A tap on the lower part of the first face, where the screen shows it, deselects it; a second selects it again.
        val frame = Bitmap.createBitmap(preview.width, preview.height, Bitmap.Config.ARGB_8888).also { preview.draw(Canvas(it)) }
        val skin = (0 until frame.height).flatMap { y -> (0 until frame.width).map { x -> x to y } }
            .filter { (x, y) -> frame.getPixel(x, y) == Color.rgb(224, 172, 140) }
        // Takes the lowest row of exact first-face colour and the mean x of that row; the tap
        // lands 2 px above it, inside the face.
        val bottom = skin.maxOf { it.second }
        val x = skin.filter { it.second == bottom }.map { it.first }.average().toFloat()
        // A down and an up at the same point and time make a tap.
        fun tap() {
            val t = SystemClock.uptimeMillis()
            preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom - 2f, 0))
            preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bottom - 2f, 0))
        }
        fun face1() = preview.getFaceRectInfos().single { it.tagInfo == "Face1" }.selected
        tap()
        assertEquals(false, face1())
        tap()
        assertEquals(true, face1())
        // The preview counts its selected faces as it draws them.
        preview.draw(Canvas(Bitmap.createBitmap(preview.width, preview.height, Bitmap.Config.ARGB_8888)))
        confirm.performClick()

        val machine = await("time machine") { hostFragments().lastOrNull() as? TimeMachineFragment }
        val view = machine.requireView()
        val zipper = view.findViewById<ZipperViewForTimeMachine>(R.id.zipper_view)
        val save = view.findViewById<View>(R.id.save_md)
        await("progress shown") { machine.childFragmentManager.fragments.firstOrNull { it is PicFixProgressDialog } }
        // Waits for a bitmap together with the visible save button, since the button marks a
        // finished result.
        val first = await("first result") { (zipper.field("rawBitmap") as Bitmap?)?.takeIf { save.visibility == View.VISIBLE } }
        // With a count pack of 1, the result carries no watermark.
        assertEquals(false, zipper.field("showWatermark"))
        // Age 10 (the screen's start): the faces greyer and lighter, the background as it was.
        assertEquals(Color.WHITE, first.getPixel(5, 5))
        // A point in the first blob, which was rgb(224, 172, 140): red is expected to fall and
        // blue to rise.
        val young = first.getPixel(50, 60)
        assertTrue(Color.red(young) < 224 && Color.blue(young) > 140)
        // A result for a non-VIP on the free trial takes one from the device's trial at the server.
        await("trial taken") { Unit.takeIf { UserInfoStore.freeUsedCount() == 1 } }

        slide(view.findViewById(R.id.seek_bar), 0.9f)
        // !== waits for a new bitmap object, not just a repaint of the first one.
        val older = await("second result") { (zipper.field("rawBitmap") as Bitmap?)?.takeIf { it !== first } }
        // After the slide to 0.9, blue rises further in both faces, at (50, 60) and (140, 60),
        // while the background at (100, 10) stays white.
        assertTrue(Color.blue(older.getPixel(50, 60)) > Color.blue(young))
        assertTrue(Color.blue(older.getPixel(140, 60)) > Color.blue(first.getPixel(140, 60)))
        assertEquals(Color.WHITE, older.getPixel(100, 10))

        save.performClick()
        // The save spends the pack, which shows up as the server count dropping to 0.
        await("deducted") { Unit.takeIf { StandInServer.countPack(device) == 0 } }
        await("share sheet") { machine.childFragmentManager.fragments.firstOrNull { it is ShareImageBottomSheet }?.view }
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The display-name prefix finds the saved image, and its DATA column gives the file to
        // decode.
        val saved = app.contentResolver.query(images, null, "_display_name LIKE ?", arrayOf("PhotoEnhancer_%"), null)!!.use {
            assertEquals(true, it.moveToFirst())
            BitmapFactory.decodeFile(it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)))
        }
        assertEquals(200 to 120, saved.width to saved.height)
        // The saved file holds the last result, checked at one face pixel and one background
        // pixel.
        assertEquals(older.getPixel(50, 60) to older.getPixel(100, 10), saved.getPixel(50, 60) to saved.getPixel(100, 10))

        // The pack is used up: the next save leads to the purchase screen.
        await("pack refreshed") { Unit.takeIf { VipManager.instance.remainingTime == 0L } }
        // With remainingTime at 0, the same button now opens the purchase screen.
        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.buyVipFragment, nav.currentDestination!!.id)
    }

    @Test
    fun aPhotoWithoutFacesCannotGoOn() {
        // No pack and an image with no skin-coloured pixels.
        val (nav, detect) = detect(png(false))
        val confirm = detect.requireView().findViewById<View>(R.id.confirm_bt)
        await("detect done") { confirm.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(listOf<FacePreviewInfo>(), detect.requireView().findViewById<FacePreView>(R.id.facePreView).getFaceRectInfos())
        confirm.performClick()
        // Confirm only shows a toast and leaves the destination unchanged.
        assertEquals(app.getString(R.string.key_face_least_selected), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.faceDetectFragment, nav.currentDestination!!.id)
    }

    @Test
    fun aFailedAgeTaskLeavesTheScreen() {
        // A face beyond the image's right edge: the stand-in fails the task.
        val (nav, _) = timeMachine(FacePreviewInfo(180f, 30f, 40f, 60f, "Face1", true))
        // This face spans x 180..220, past the image's 200 px width; the wait ends once the screen
        // has navigated away.
        await("left") { nav.currentDestination?.takeIf { it.id != R.id.timeMachineFragment } }
        assertEquals(app.getString(R.string.key_image_transform_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutTrialOrVipTheSliderIsLockedBehindTheUpgrade() {
        useUpTrial(304)
        val (nav, machine) = timeMachine(FacePreviewInfo(30f, 30f, 40f, 60f, "Face1", true))
        val view = machine.requireView()
        // The slider's bottom panel is hidden entirely.
        assertEquals(View.GONE, view.findViewById<View>(R.id.control_bottom).visibility)
        // No progress dialog appears, so no task was started.
        assertEquals(listOf<Any>(), machine.childFragmentManager.fragments.filterIsInstance<PicFixProgressDialog>())
        // Moves past the no-repeat click window, as in detect().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.findViewById<View>(R.id.handle_for_free_md).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.buyVipFragment, nav.currentDestination!!.id)
    }
}
