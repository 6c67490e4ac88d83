package com.pelnemex.photoenhancer

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import com.pelnemex.base.util.VipManager
import com.pelnemex.common.DeviceUtil
import io.github.treech.util.Utils
import com.pelnemex.standin.StandInServer
import unnamed.VipInfo
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixFragment
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixProgressDialog
import com.pelnemex.photoenhancer.ui.widget.ZipperView
import com.pelnemex.photoenhancer.ui.widget.dialog.ShareImageBottomSheet
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.UserInfoStore

/** J1 enhance on the fix screen against the stand-in, its watermark, and the J7 save gate for a non-VIP. */
@RunWith(AppTestRunner::class)
class PicFixJobTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun <T : Any> await(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no $what" }
            Thread.sleep(20)
        }
    }

    private fun ZipperView.field(name: String): Any? =
        ZipperView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /** Opens the fix screen on a 60x30 PNG saved in the cache, as the crop screen hands it on. */
    private fun openFix(fixType: Int): Pair<androidx.navigation.NavController, PicFixFragment> {
        val crop = File(app.cacheDir, "crop.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.picFixFragment, bundleOf("fix_type" to fixType, "key_image_uri" to Uri.fromFile(crop)))
        return host.navController to await("fix screen") { host.childFragmentManager.fragments.lastOrNull() as? PicFixFragment }
    }

    @Test
    fun enhanceShowsBeforeAfterWithWatermarkAndSaveLeadsToBuyVip() {
        val (nav, fix) = openFix(0)
        val zipper = fix.requireView().findViewById<ZipperView>(R.id.zipper_view)
        assertEquals(true, zipper.field("watermarkVisible"))
        await("progress shown") { fix.childFragmentManager.fragments.firstOrNull { it is PicFixProgressDialog } }
        val save = fix.requireView().findViewById<View>(R.id.save_md)
        await("result shown") { zipper.field("afterBitmap")?.takeIf { save.visibility == View.VISIBLE } }
        assertEquals(null, zipper.field("initBitmap"))
        val result = zipper.getSourceBitmap()!!
        assertEquals(120 to 60, result.width to result.height)
        assertEquals(true, zipper.field("watermarkVisible"))

        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.buyVipFragment, nav.currentDestination!!.id)
    }

    @Test
    fun saveWithCountPackWritesToGalleryAndDeductsOne() {
        val device = DeviceUtil.getNewDeviceId(Utils.getApp()) // as ShareViewModel.reduceVipNumber
        StandInServer.setCountPack(device, 1)
        val (_, fix) = openFix(0)
        val save = fix.requireView().findViewById<View>(R.id.save_md)
        await("result shown") { save.takeIf { it.visibility == View.VISIBLE } }
        // The local VIP state as the app's refresh stores it from the server's answer.
        VipManager.instance.updateVipInfo(Gson().fromJson("{\"vip_status\":0,\"remaining_time\":1}", VipInfo::class.java))
        val resolver = shadowOf(Utils.getApp().contentResolver) // as BitmapHelper.saveBitmap

        save.performClick()
        await("deducted") { Unit.takeIf { StandInServer.countPack(device) == 0 } }
        val row = await("gallery row") { resolver.insertStatements.firstOrNull() }
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.uri)
        assertEquals("image/png", row.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals(true, row.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("PhotoEnhancer_"))
        // The share sheet opens once saveBitmap has returned the new image's uri.
        await("share sheet") { fix.childFragmentManager.fragments.firstOrNull { it is ShareImageBottomSheet } }
    }

    @Test
    fun groupFixWithTrialUsedUpShowsUpgradeInstead() {
        UserInfoStore.setRemainTimes(1)
        UserInfoStore.setColorizeTimes(1)
        val (nav, fix) = openFix(1)
        val upgrade = fix.requireView().findViewById<View>(R.id.handle_for_free_md)
        assertEquals(View.VISIBLE, upgrade.visibility)
        // A started fix reports progress at once, which shows the progress dialog.
        assertEquals(listOf<Any>(), fix.childFragmentManager.fragments.filterIsInstance<PicFixProgressDialog>())
        // The no-repeat click drops a click within 500 ms of boot time, which a fresh test clock is at.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        upgrade.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.buyVipFragment, nav.currentDestination!!.id)
    }
}
