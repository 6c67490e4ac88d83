package com.pelnemex.photoenhancer

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pelnemex.base.util.UserManager
import com.pelnemex.base.util.VipManager
import com.pelnemex.common.DeviceUtil
import com.pelnemex.photoenhancer.ui.crop.fragment.CropImageFragment
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.photowall.fragment.PhotoWallFragment
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixFragment
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixPreviewFragment
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixProgressDialog
import com.pelnemex.photoenhancer.ui.widget.ZipperView
import com.pelnemex.photoenhancer.ui.widget.dialog.ShareImageBottomSheet
import com.pelnemex.photoenhancer.wxapi.WXEntryActivity
import com.pelnemex.standin.StandInServer
import com.tencent.mm.opensdk.channel.a.a as WxChecksum
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import io.github.treech.util.Utils
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.UserInfo2
import unnamed.UserInfoStore
import unnamed.VipInfo

/** The photo jobs from the Home card to the share sheet, enhance on the fix screen with its watermark, and the save and trial gates. */
@RunWith(AppTestRunner::class)
class PicFixJobTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads a private field by name; the name must match a field declared in ZipperView.
     */
    private fun ZipperView.field(name: String): Any? =
        ZipperView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /** Opens the fix screen on a 60x30 PNG saved in the cache, as the crop screen hands it on. */
    private fun openFix(fixType: Int): Pair<androidx.navigation.NavController, PicFixFragment> {
        val crop = File(app.cacheDir, "crop.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The fix screen is opened only once awaitTrialLoaded has returned.
        awaitTrialLoaded()
        // The same arguments the crop screen passes: fix_type and key_image_uri.
        host.navController.navigate(R.id.picFixFragment, bundleOf("fix_type" to fixType, "key_image_uri" to Uri.fromFile(crop)))
        return host.navController to await("fix screen") { host.childFragmentManager.fragments.lastOrNull() as? PicFixFragment }
    }

    /** MainActivity on Home for a logged-in user (as a log-in keeps the user) with the media permission. */
    private fun startLoggedIn(): Pair<MainActivity, NavHostFragment> {
        // Both media permissions are granted, so the photo wall reads images without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        UserManager.instance.updateUserInfo(UserInfo2("token", null))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the no-repeat click window
        return main to main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    private fun NavHostFragment.top() = childFragmentManager.fragments.lastOrNull()

    @After
    fun reset() {
        UserManager.instance.clearUserInfo()
        VipManager.instance.clearVipInfo()
    }

    @Test
    fun enhanceShowsBeforeAfterWithWatermarkAndSaveLeadsToBuyVip() {
        val (nav, fix) = openFix(0)
        val zipper = fix.requireView().findViewById<ZipperView>(R.id.zipper_view)
        // Without VIP the watermark is on before the result and stays on after it.
        assertEquals(true, zipper.field("watermarkVisible"))
        await("progress shown") { fix.childFragmentManager.fragments.firstOrNull { it is PicFixProgressDialog } }
        val save = fix.requireView().findViewById<View>(R.id.save_md)
        // Waits until the result bitmap is set and the save button is shown.
        await("result shown") { zipper.field("afterBitmap")?.takeIf { save.visibility == View.VISIBLE } }
        assertEquals(null, zipper.field("initBitmap"))
        val result = zipper.getSourceBitmap()!!
        // Type 0 doubles the 60x30 crop to 120x60.
        assertEquals(120 to 60, result.width to result.height)
        assertEquals(true, zipper.field("watermarkVisible"))

        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Saving without VIP leads to the buy-VIP screen.
        assertEquals(R.id.buyVipFragment, nav.currentDestination!!.id)
    }

    /** Photo wall, crop, fix and save as the graph joins them, for a count pack of 1; then the share sheet's buttons. */
    @Test
    fun homeCardToWallCropFixSaveAndShare() {
        // The same provider, so the photo and the saved result share its in-memory table.
        Robolectric.setupContentProvider(PhotoJobsTest.MediaProvider::class.java, MediaStore.AUTHORITY)
        val photo = File(app.cacheDir, "Camera/photo.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // A mime type is set so getType on this row answers image/png.
        app.contentResolver.insert(images, ContentValues().apply { put(MediaStore.Images.Media.DATA, photo.path); put(MediaStore.Images.Media.MIME_TYPE, "image/png") })
        // Must be the same id the deduction is made against, or the count pack is never touched.
        val device = DeviceUtil.getNewDeviceId(Utils.getApp()) // as ShareViewModel.reduceVipNumber
        // A pack of 1, so one save uses it up, as checked at 0 below.
        StandInServer.setCountPack(device, 1)
        val (main, host) = startLoggedIn()
        main.findViewById<View>(R.id.item_free_portrait_recovery_cl).performClick()
        val wall = await("photo wall") { host.top() as? PhotoWallFragment }
        val photos = wall.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The only image sits at position 0.
        await("photo cell") { photos.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val crop = await("crop screen") { (host.top() as? CropImageFragment)?.view }
        // Clicks until invoke_iv turns enabled, taken as the turn having applied.
        await("image turned") { crop.findViewById<View>(R.id.clockwise_iv).performClick(); crop.findViewById<View>(R.id.invoke_iv).isEnabled.takeIf { it } }
        crop.findViewById<View>(R.id.confirm_bt).performClick()
        val fix = await("fix screen") { host.top() as? PicFixFragment }
        val save = fix.requireView().findViewById<View>(R.id.save_md)
        await("result shown") { save.takeIf { it.visibility == View.VISIBLE } }
        // The local VIP state as the app's refresh stores it from the server's answer.
        VipManager.instance.updateVipInfo(Gson().fromJson("{\"vip_status\":0,\"remaining_time\":1}", VipInfo::class.java))

        save.performClick()
        // The save takes the single pack use, from 1 to 0.
        await("deducted") { Unit.takeIf { StandInServer.countPack(device) == 0 } }
        fun sheet() = await("share sheet") { fix.childFragmentManager.fragments.firstOrNull { it is ShareImageBottomSheet }?.view }
        sheet()
        // The saved image was inserted without _data, so its bytes sit at the cache path the
        // provider gave it.
        app.contentResolver.query(images, null, "_display_name LIKE ?", arrayOf("PhotoEnhancer_%.png"), null)!!.use {
            assertEquals(true, it.moveToFirst())
            assertEquals("image/png", it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)))
            val saved = BitmapFactory.decodeFile(it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)))
            // The 60x30 photo turned to 30x60, enhanced to twice its size.
            assertEquals(60 to 120, saved.width to saved.height)
        }

        // WeChat is not installed here: its requests are refused by the SDK. QQ's stand-in answers
        // an error to the listener the screen passes with the saved file. Instagram gets the saved image.
        for (button in listOf(R.id.share_wechat_friends, R.id.share_wechat_moments, R.id.share_qq_friends, R.id.share_qzone, R.id.share_instagram)) {
            sheet().findViewById<View>(button).performClick()
            // A fresh sheet is shown after each press, ready for the next button.
            ShareImageBottomSheet.newInstance().show(fix.childFragmentManager, "")
        }
        val answers = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("shareTo") }
        // Only the QQ and QZone answers are logged; the text after ':' is not compared.
        assertEquals(listOf("shareToQQ onError", "shareToQZone onError"), answers.map { it.substringBefore(':') })
        val instagram = await("instagram") { shadowOf(main).nextStartedActivity }
        assertEquals("com.instagram.share.ADD_TO_STORY" to "image/*", instagram.action to instagram.type)
        // The Instagram uri resolves through the provider to the saved row's mime type.
        assertEquals("image/png", app.contentResolver.getType(instagram.data!!))
        sheet().findViewById<View>(R.id.share_back_to_photo_wall).performClick()
        await("back on the photo wall") { host.top() as? PhotoWallFragment }
    }

    @Test
    fun weChatShareAnswerClosesItsEntryScreen() {
        // The answer to a share as WeChat sends it to the app's entry activity, signed with the SDK's checksum.
        val content = "weixin://sendresp"
        val intent = Intent(app, WXEntryActivity::class.java)
            .putExtras(Bundle().also { SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK }.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, 1, "com.tencent.mm"))
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        // A share's answer carries no auth code; the entry screen still closes.
        assertEquals(true, entry.isFinishing)
    }

    @Test
    fun groupAndPanoramaCardsShowSamplesBeforeThePhotoWall() {
        val (main, host) = startLoggedIn()
        // Each card must hand its fix_type (1 or 2) on to the photo wall.
        for ((card, type) in listOf(R.id.item_group_photo_recovery_cl to 1, R.id.item_panorama_recovery_cl to 2)) {
            main.findViewById<View>(card).performClick()
            val preview = await("preview") { host.top() as? PicFixPreviewFragment }
            val samples = preview.requireView().findViewById<RecyclerView>(R.id.photo_recycler)
            await("samples") { samples.adapter?.itemCount?.takeIf { it == 3 } }
            preview.requireView().findViewById<View>(R.id.upload_image_btn).performClick()
            val wall = await("photo wall") { host.top() as? PhotoWallFragment }
            assertEquals(type, wall.requireArguments().getInt("fix_type"))
            // Back to the start between cards, then past the no-repeat click window, so the next
            // card's click is not dropped.
            host.navController.popBackStack(host.navController.graph.startDestination, false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }

    @Test
    fun cartoonWithACountPackHasNoWatermarkAndTakesOneTrial() {
        VipManager.instance.updateVipInfo(Gson().fromJson("{\"vip_status\":0,\"remaining_time\":1}", VipInfo::class.java))
        val (_, fix) = openFix(4)
        val zipper = fix.requireView().findViewById<ZipperView>(R.id.zipper_view)
        // With remaining_time 1 the fix shows no watermark.
        assertEquals(false, zipper.field("watermarkVisible"))
        await("result shown") { fix.requireView().findViewById<View>(R.id.save_md).takeIf { it.visibility == View.VISIBLE } }
        val result = zipper.getSourceBitmap()!!
        // Type 4 keeps the 60x30 size.
        assertEquals(60 to 30, result.width to result.height)
        // Not a VIP: the fix takes one of the device's cartoon trials, as the server counts them.
        await("trial taken") { Unit.takeIf { UserInfoStore.getCartoonFixCount() == 1 } }
    }

    @Test
    fun groupFixWithTrialUsedUpShowsUpgradeInstead() {
        // A new device: the app's start loads its free uses from the server, and each group fix takes one.
        for (used in 1..3) {
            val (_, free) = openFix(1)
            assertEquals(View.INVISIBLE, free.requireView().findViewById<View>(R.id.handle_for_free_md).visibility)
            await("trial taken") { Unit.takeIf { UserInfoStore.getGroupFixCount() == used } }
        }
        // The fourth opening has no trial left.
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
