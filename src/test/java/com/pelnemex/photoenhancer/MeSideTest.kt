/*
 * Covers the Me tab and the screens it opens under Robolectric, using StandInMe and
 * StandInAccounts to set up and read what the server holds. openMe starts MainActivity and waits
 * for a resumed MeFragment, openFromMe picks a menu row by its text and returns the fragment the
 * nav host then shows, and the small Fragment extensions read and tap views by id. Tests log in
 * either by writing a user straight into UserManager or through the account screen's password
 * form, and logOutAndReset clears that user and the release info after each test. MediaProvider
 * answers under the media store authority, so the feedback photo wall has real image files to
 * pick.
 */
package com.pelnemex.photoenhancer

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pelnemex.base.util.UserManager
import com.pelnemex.photoenhancer.ui.about.fragment.AboutFragment
import com.pelnemex.photoenhancer.ui.feedback.activity.ImagePreviewActivity
import com.pelnemex.photoenhancer.ui.feedback.fragment.FeedbackFragment
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.main.fragment.MainFragment
import com.pelnemex.photoenhancer.ui.me.fragment.MeFragment
import com.pelnemex.photoenhancer.ui.photowall.fragment.PhotoWallFragment
import com.pelnemex.photoenhancer.ui.setting.dialog.UnAgreementPayConfirmDialog
import com.pelnemex.photoenhancer.ui.setting.fragment.SettingFragment
import com.pelnemex.photoenhancer.ui.unregister.UnRegisterFragment
import com.pelnemex.photoenhancer.ui.unregister.dialog.InputPasswordDialog
import com.pelnemex.photoenhancer.ui.unregister.dialog.UnRegisterConfirmDialog
import com.pelnemex.photoenhancer.ui.webview.activity.WebViewActivity
import com.pelnemex.photoenhancer.AccountScreens.shown
import com.pelnemex.photoenhancer.app.net.getApiService
import com.pelnemex.standin.StandInAccounts
import com.pelnemex.standin.StandInMe
import com.dratalor.accountui.ui.activity.AccountLoginActivity
import com.dratalor.accountui.ui.fragment.PwdLessCnFragment
import kotlinx.coroutines.runBlocking
import java.io.File
import java.time.Duration
import java.util.UUID
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelnemex.account.ui.AccountPolicyActivity
import unnamed.AgreementUrls
import unnamed.PrivacyPolicyOpener
import unnamed.UpdateDialog
import unnamed.UserInfo2

/** From the Me tab: log out, delete the account, feedback with images, update check, policy page. */
@RunWith(AppTestRunner::class)
class MeSideTest {

    /** The media store's images, with their files readable through the provider. */
    class MediaProvider : ContentProvider() {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so each provider instance
         * starts with an empty images table.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_modified INTEGER)")
        }
        override fun onCreate() = true
        /**
         * A URI whose last segment is all digits, such as an item URI ending in 3, selects that
         * row by _id and ignores the caller's selection and order; any other URI, such as
         * EXTERNAL_CONTENT_URI ending in media, runs the caller's selection and sort order.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, order: String?) =
            if (uri.pathSegments.last().all { it.isDigit() }) db.query("images", p, "_id = ?", arrayOf(uri.lastPathSegment), null, null, null)
            else db.query("images", p, s, a, null, null, order)
        /**
         * The row id that insert returns is appended to the URI, giving the item URI that the
         * digit branch of query matches.
         */
        override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert("images", null, values))
        /**
         * Looks up the row's _data path and opens that file read-only whatever mode is asked for;
         * use closes the cursor once the descriptor is open.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            query(uri, arrayOf("_data"), null, null, null).use { it.moveToFirst(); openFile(File(it.getString(0))) }
        private fun openFile(file: File) = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * No MIME type is reported, and update and delete change no rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * 100000000 plus a random value below 1e8 gives a nine-digit uid from 100000000 to 199999999,
     * so names and phone numbers built from it differ between runs.
     */
    private val uid = (100000000L + (Math.random() * 1e8).toLong()).toString()

    @After
    fun logOutAndReset() {
        UserManager.instance.clearUserInfo()
        // Clears the release that StandInMe reports, so a release set by one update test does not
        // carry into the next.
        StandInMe.setRelease(null, 0, false, null)
    }

    /**
     * Runs everything already posted to the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The user as the app's e-mail log-in stores the server's answer. */
    private fun logIn() = UserManager.instance.updateUserInfo(Gson().fromJson(
        """{"api_token":"token-$uid","user":{"username":"$uid","nickname":"Tester","email":"t@example.com"}}""",
        UserInfo2::class.java))

    /**
     * Set by openMe and read by openFromMe and the tests, so openMe must run first in each test.
     */
    private lateinit var navHost: NavHostFragment

    /** Starts the app's main screen and opens the Me tab. */
    private fun openMe(): MeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        navHost = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        main.findViewById<View>(R.id.menu_me).performClick()
        // The Me tab lives inside the nav host's first fragment, so MeFragment is looked for one
        // fragment manager further down and awaited until it is resumed.
        return await("me tab") {
            navHost.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance<MeFragment>()?.firstOrNull()?.takeIf { it.isResumed }
        }
    }

    /** Taps the Me tab's menu entry of that name; returns the screen it opens. */
    private fun openFromMe(entry: Int, me: MeFragment = openMe()): Fragment {
        val menu = me.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Scans the menu rows by index, awaiting each view holder, until a row's text equals the
        // entry's string; first throws if no row matches.
        val position = (0 until menu.adapter!!.itemCount).first {
            (await("menu row") { menu.findViewHolderForAdapterPosition(it) }.itemView as TextView).text == app.getString(entry)
        }
        menu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The screen that opened is the nav host's last fragment, provided it is resumed and is
        // not MainFragment.
        return await("screen") { navHost.childFragmentManager.fragments.lastOrNull()?.takeIf { it !is MainFragment && it.isResumed } }
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private fun Fragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /**
     * Waits for a resumed dialog of type T among this fragment's child fragments, and the type's
     * simple name labels the wait.
     */
    private inline fun <reified T : DialogFragment> Fragment.dialog() =
        await(T::class.java.simpleName) { childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.isResumed } }

    @Test
    fun mePageShowsTheUserAndSettingsLogsOut() {
        logIn()
        val me = openMe()
        // Once logged in, the log-in button is hidden and the nickname and uid rows are shown.
        assertEquals(listOf(false, true, true), listOf(me.shown(R.id.login_md), me.shown(R.id.nick_name_tv), me.shown(R.id.uid_tv)))
        // The uid row reads "UID: " followed by the uid that logIn stored.
        assertEquals("Tester" to "UID: $uid", me.text(R.id.nick_name_tv) to me.text(R.id.uid_tv))
        // The mainland distribution's hotline entry dials the hotline.
        me.click(R.id.consumer_hotline_tv)
        // nextStartedActivity is read from the application shadow, where the dial intent is
        // recorded.
        assertEquals("tel:" + app.getString(R.string.me_hotline_number), shadowOf(app).nextStartedActivity.dataString)

        val settings = openFromMe(R.string.key_settings, me) as SettingFragment
        settings.click(R.id.logOut_bt)
        // The logout confirmation is a plain Dialog, found as the latest one shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_tv).performClick()
        assertFalse(UserManager.instance.isLoggedIn)
        await("back at main") { Unit.takeIf { navHost.navController.currentDestination!!.id == R.id.mainFragment } }
        // me is the same fragment as before logout, so the test waits for its views to switch back
        // to the logged-out state.
        await("log-in button") { Unit.takeIf { me.shown(R.id.login_md) && !me.shown(R.id.nick_name_tv) } }
        // The VIP hint reads as it does on a fresh start.
        assertEquals(app.getString(R.string.key_vip_hint), me.text(R.id.vip_hint_tv))
    }

    /**
     * Reads the latest toast's text through its custom TextView; gives null if there is no toast
     * or its view is not a TextView.
     */
    private fun latestToast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    @Test
    fun settingsCancelsTheAlipayAutoRenew() {
        // One agreement is recorded on the server for this uid, and with it Settings shows the
        // unsubscribe button.
        StandInMe.setAgreements(uid.toLong(), "agreement-$uid")
        logIn()
        val settings = openFromMe(R.string.key_settings) as SettingFragment
        assertTrue(settings.shown(R.id.unsubscribe_bt))
        // Each round taps unsubscribe, confirms in the dialog and waits for the expected toast,
        // then resets the toasts so the next round cannot match this round's toast.
        fun unsubscribe(toast: Int) {
            settings.click(R.id.unsubscribe_bt)
            settings.dialog<UnAgreementPayConfirmDialog>().click(R.id.confirm_tv)
            await("toast") { latestToast()?.takeIf { it == app.getString(toast) } }
            ShadowToast.reset()
        }
        // The first round cancels the agreement, so the list for this uid is empty afterwards.
        unsubscribe(R.string.subscribe_success)
        assertEquals(listOf<String>(), StandInMe.agreements(uid.toLong()))
        // A second round finds nothing to cancel and says so with subscribe_nothing.
        unsubscribe(R.string.subscribe_nothing)
    }

    @Test
    fun deleteAccountAsksForThePasswordThenDeletes() {
        // The phone is 139 followed by the uid's last eight digits, eleven digits in all; for
        // example, uid 123456789 gives 13923456789.
        val phone = "139" + uid.takeLast(8)
        StandInAccounts.addAccount(phone, "secret1")
        // Logged in on the account screen's password form, as the log-in sheet's phone button opens it.
        val login = Robolectric.buildActivity(AccountLoginActivity::class.java, Intent(app, AccountLoginActivity::class.java)).setup().get()
        // tv_psd_login switches the account screen from the code form to the password form.
        login.shown<PwdLessCnFragment>().requireView().findViewById<View>(R.id.tv_psd_login).performClick()
        AccountScreens.logInWithPassword(login, phone, "secret1")
        val settings = openFromMe(R.string.key_settings) as SettingFragment
        settings.click(R.id.delete_account_tv)
        val unregister = await("unregister") { navHost.childFragmentManager.fragments.lastOrNull() as? UnRegisterFragment }
        // confirm_btn stays disabled until read_ctv is ticked.
        assertFalse(unregister.requireView().findViewById<View>(R.id.confirm_btn).isEnabled)
        unregister.click(R.id.read_ctv)
        unregister.click(R.id.confirm_btn)
        unregister.dialog<UnRegisterConfirmDialog>().click(R.id.confirm_tv)

        // The same password dialog instance takes both the wrong and the right attempt.
        val password = unregister.dialog<InputPasswordDialog>()
        fun confirm(text: String) {
            password.requireView().findViewById<EditText>(R.id.password_edit).setText(text)
            password.click(R.id.confirm_tv)
        }
        confirm("wrong12")
        await("password error") { Unit.takeIf { password.shown(R.id.password_error_tv) } }
        // A wrong password only shows the error: the dialog stays, the account still exists and
        // the user is still logged in.
        assertTrue(password.isAdded && StandInAccounts.exists(phone) && UserManager.instance.isLoggedIn)
        confirm("secret1")
        await("deleted") { Unit.takeIf { !StandInAccounts.exists(phone) } }
        await("back at start") { Unit.takeIf { navHost.navController.currentDestination!!.id == R.id.mainFragment } }
        assertFalse(UserManager.instance.isLoggedIn)
        // After deletion, a direct password log-in for the same phone is expected to return no
        // data and status -200.
        val again = runBlocking { getApiService().login(mapOf("type" to "2", "telephone" to phone, "password" to "secret1")) }
        assertEquals(null to -200, again.data to again.status)
    }

    /** Two PNGs in the media store; returns their bytes by display name. */
    private fun fillMediaStore(): Map<String, ByteArray> {
        // Registers MediaProvider under MediaStore.AUTHORITY, so contentResolver calls on media
        // store URIs reach it.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // Each PNG is a square whose side in pixels is also its date_modified, so one.png (20) is
        // newer than two.png (10).
        return listOf("one.png" to 20, "two.png" to 10).associate { (name, side) ->
            val file = File(app.cacheDir, name).apply {
                outputStream().use { Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DATA, file.path)
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.DATE_MODIFIED, side)
            })
            // The file's bytes are kept so they can be compared with the entries in the sent zip.
            name to file.readBytes()
        }
    }

    /** Taps the add cell, then the photo wall's image at that position. */
    private fun FeedbackFragment.pick(position: Int) {
        val grid = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The add cell is always the grid's last item.
        val add = await("add cell") { grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1) }
        add.itemView.findViewById<View>(R.id.add_image_rl).performClick()
        val wall = await("photo wall") { navHost.childFragmentManager.fragments.lastOrNull() as? PhotoWallFragment }
        assertEquals(10, wall.requireArguments().getInt("fix_type"))
        val photos = wall.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("photo") { photos.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        // Picking a photo returns to a resumed FeedbackFragment, so the next pick starts from the
        // grid again.
        await("feedback again") { (navHost.childFragmentManager.fragments.lastOrNull() as? FeedbackFragment)?.takeIf { it.isResumed } }
    }

    private fun FeedbackFragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    private fun openFeedback(): FeedbackFragment {
        logIn()
        // Both image read permissions are granted up front, so the photo wall can query the media
        // store without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        return openFromMe(R.string.me_feedback) as FeedbackFragment
    }

    @Test
    fun feedbackSendsTwoImagesPickedOnThePhotoWall() {
        val images = fillMediaStore()
        val feedback = openFeedback()
        feedback.pick(0)
        feedback.pick(1)
        val grid = feedback.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Tapping the second picked image should open the preview on item 1 of 2.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.image).performClick()
        // The intent the app started is fed into ImagePreviewActivity to check what it shows.
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = preview.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
        assertEquals(2 to 1, pager.adapter!!.itemCount to pager.currentItem)
        preview.findViewById<View>(R.id.closeIv).performClick()
        assertTrue(preview.isFinishing)
        // A random UUID makes the message unique, so the sent feedback can be told apart from any
        // earlier ones.
        val text = "Feedback ${UUID.randomUUID()}"
        feedback.type(R.id.emailEditTv, "me@example.com")
        feedback.type(R.id.contentEditTv, text)
        feedback.click(R.id.sendFeedbackBt)

        // The description holds more than the typed text, including the UID line, so it is matched
        // by prefix.
        val sent = await("feedback") { StandInMe.feedbacks().firstOrNull { it.fields["description"]?.startsWith(text) == true } }
        assertEquals("me@example.com", sent.fields["contact"])
        assertTrue(sent.fields["description"]!!.contains("UID = $uid"))
        assertTrue(sent.fields["pro_version"]!!.startsWith("v1.0.0"))
        // All attachments arrive as one zip; single() fails if there are none or more than one.
        val zip = sent.files.values.single()
        val entries = mutableMapOf<String, ByteArray>()
        // generateSequence stops at the first null nextEntry, and each entry's bytes are read
        // before the next entry is opened.
        ZipInputStream(zip.inputStream()).use { z -> generateSequence { z.nextEntry }.forEach { entries[it.name] = z.readBytes() } }
        // Only the .png entries are compared, so other files in the zip are allowed.
        assertEquals(images.keys, entries.keys.filter { it.endsWith(".png") }.toSet())
        images.forEach { (name, bytes) -> assertTrue(bytes.contentEquals(entries[name])) }
        await("left feedback") { Unit.takeIf { navHost.navController.currentDestination!!.id == R.id.mainFragment } }
    }

    @Test
    fun feedbackRules() {
        val feedback = openFeedback()
        // Counted first, so the end can show that no rejected send reached the server.
        val count = StandInMe.feedbacks().size
        fun send(email: String, message: String, toast: Int) {
            feedback.type(R.id.emailEditTv, email)
            feedback.type(R.id.contentEditTv, message)
            feedback.click(R.id.sendFeedbackBt)
            idle()
            assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast())
        }
        // Both fields empty is reported before the separate message and e-mail checks.
        send("", "", R.string.key_feedback_empty_error)
        send("me@example.com", "", R.string.key_commit_empty_error)
        // An empty, blank or dotless address such as me@example is refused as not a real e-mail,
        // even with a message.
        send("", "Hello", R.string.key_use_real_email)
        send("   ", "Hello", R.string.key_use_real_email)
        send("me@example", "Hello", R.string.key_use_real_email)
        // The pause and idle give any send that slipped through time to arrive before the count is
        // compared.
        Thread.sleep(300)
        idle()
        assertEquals(count, StandInMe.feedbacks().size)

        // Six images fill the grid: the add cell goes.
        val grid = feedback.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        repeat(6) {
            // Six results under selectImageUri add six images without going through the photo
            // wall.
            feedback.parentFragmentManager.setFragmentResult("selectImageUri", bundleOf("key_image_uri" to Uri.parse("file:///sdcard/$it.png")))
        }
        idle()
        // Six items and no seventh add cell show the grid is full at six images.
        assertEquals(6, grid.adapter!!.itemCount)
        (0 until 6).forEach { assertEquals(View.GONE, await("cell") { grid.findViewHolderForAdapterPosition(it) }.itemView.findViewById<View>(R.id.add_image_rl).visibility) }
    }

    private fun about() = openFromMe(R.string.about) as AboutFragment

    /** Taps "version"; its no-repeat click drops a click within 500 ms of the last one. */
    private fun AboutFragment.checkUpdate() {
        // Advancing a second puts each tap past the previous click's no-repeat window, so a test
        // can check for updates twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(R.id.version_info_rl)
    }

    /**
     * longVersionCode is the installed version code that the forced release is set above.
     */
    private fun versionCode() = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode

    @Test
    fun updateCheckOffersANewerVersionAndNotTheSame() {
        // Release 9.9.9 with version code 2, not forced; the test expects the update dialog for
        // it.
        StandInMe.setRelease("9.9.9", 2, false, "Faster")
        val about = about()
        assertEquals("Version 1.0.0", about.text(R.id.version_info_tv))
        about.checkUpdate()
        val dialog = await("update dialog") { (ShadowDialog.getLatestDialog() as? UpdateDialog)?.takeIf { it.isShowing } }
        assertEquals("9.9.9", dialog.findViewById<TextView>(R.id.update_version_tv).text.toString())
        // The dialog shows the update log with a trailing newline.
        assertEquals("Faster\n", dialog.findViewById<TextView>(R.id.update_log_tv).text.toString())
        dialog.findViewById<View>(R.id.update_now_tv).performClick()
        val market = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        // Update now opens this package's store page through a market URI and leaves the activity
        // running.
        assertEquals("market://details?id=${app.packageName}", market.dataString)
        assertFalse(about.requireActivity().isFinishing)

        // A release with code 1 and version 1.0.0, matching what the About screen shows, gets the
        // latest-version toast and no dialog.
        StandInMe.setRelease("1.0.0", 1, false, "Nothing")
        about.checkUpdate()
        await("latest toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.update_latest_version) } }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun forcedUpdateFinishesTheApp() {
        // The release is one version code above the installed app and marked forced.
        StandInMe.setRelease("10.0", versionCode() + 1, true, "Required")
        val about = about()
        about.checkUpdate()
        val dialog = await("update dialog") { (ShadowDialog.getLatestDialog() as? UpdateDialog)?.takeIf { it.isShowing } }
        // A forced update hides the later button, so update now is the only way on.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.update_later_tv).visibility)
        dialog.findViewById<View>(R.id.update_now_tv).performClick()
        // Tapping update now in a forced update finishes the activity.
        assertTrue(about.requireActivity().isFinishing)
    }

    @Test
    fun aboutSharesTheAppAndOpensThePrivacyPolicy() {
        val about = about()
        // The wait puts the share tap past the click window of any earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        about.click(R.id.share_rl)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(app.getString(R.string.key_shared_message), share.getStringExtra(Intent.EXTRA_TEXT))

        about.click(R.id.privacy_policy_tv)
        val intent = shadowOf(about.requireActivity()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.key_privacy_policy), page.findViewById<TextView>(R.id.titleTv).text.toString())
        // The WebView is found by walking the tree under rootView rather than by id.
        val web = webViewIn(page.findViewById(R.id.rootView))
        // The page loads exactly the URL passed to it in key_web_url.
        assertEquals(intent.getStringExtra("key_web_url"), shadowOf(web).lastLoadedUrl)

        // An agreement link as the account and VIP screens make it opens the account policy page.
        val link = PrivacyPolicyOpener.createPolicySpan(page, "Terms", "Terms", AgreementUrls.getTermsUrl())
        // The link holds exactly one span, which is clicked with the WebView as its view argument.
        link.getSpans(0, link.length, ClickableSpan::class.java).single().onClick(web)
        val policy = Robolectric.buildActivity(AccountPolicyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The policy activity's WebView loads the terms URL that the link was built with.
        assertEquals(AgreementUrls.getTermsUrl(), shadowOf(webViewIn(policy.window.decorView)).lastLoadedUrl)
    }

    /**
     * Walks the tree one level at a time, replacing each level with its groups' children and
     * stopping at an empty level; single() then requires exactly one WebView anywhere below root.
     */
    private fun webViewIn(root: View): WebView = generateSequence(listOf(root)) { level ->
        level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: listOf() }.takeIf { it.isNotEmpty() }
    }.flatten().filterIsInstance<WebView>().single()
}
