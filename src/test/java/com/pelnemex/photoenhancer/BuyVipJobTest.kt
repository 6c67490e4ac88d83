/*
 * Buys VIP from the fix screen's upgrade button on each payment route: Alipay, WeChat Pay and
 * Google Play. openFix logs in with this test's token, uses up the trial and opens a group fix, so
 * the button leads to BuyVipFragment. confirm reaches a product page and presses pay, and sheet
 * picks a route on PayBottomDialogFragment. Each route first fails and is checked unpaid; then the
 * order is paid in StandInPay and the app's own result handling is given a success, so the fix
 * unlocks. screen, main, nav and fix are set only by openFix, which every test calls first; logOut
 * depends on them.
 */
package com.pelnemex.photoenhancer

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.BillingClientStateListener
import com.pelnemex.base.util.UserManager
import com.pelnemex.base.util.VipManager
import com.pelnemex.common.DeviceUtil
import com.pelnemex.photoenhancer.product.ProductManager
import com.pelnemex.photoenhancer.ui.vip.fragment.BuyVipNumberFragment
import com.pelnemex.standin.StandInServer
import com.pelnemex.payment.ui.dialog.PayBottomDialogFragment
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixFragment
import com.pelnemex.photoenhancer.ui.vip.fragment.BuyVipFragment
import com.pelnemex.photoenhancer.ui.vip.fragment.BuyVipTimeFragment
import com.pelnemex.photoenhancer.ui.widget.ZipperView
import com.pelnemex.photoenhancer.wxapi.WXPayEntryActivity
import com.pelnemex.standin.StandInPay
import com.tencent.mm.opensdk.modelpay.PayResp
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.AliPayPayment
import unnamed.GooglePayLogic
import unnamed.UserInfo2
import unnamed.UserProfile

/** Buy VIP from the fix screen's upgrade button on each payment route, and the rules around it; on a phone's height. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h780dp")
class BuyVipJobTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A fresh token per test instance, so StandInPay.lastOrder(token) finds only orders this test
     * made.
     */
    private val token = "token-" + java.util.UUID.randomUUID()
    private lateinit var screen: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var nav: NavController
    private lateinit var fix: PicFixFragment

    @After
    fun logOut() {
        // The buy screen releases its payment callbacks when it goes.
        screen.pause().stop().destroy()
        // User, VIP state and the static billing client are cleared, so the Play client one test
        // installs is not reused by the next.
        UserManager.instance.clearUserInfo()
        VipManager.instance.clearVipInfo()
        GooglePayLogic.billingClient = null
    }

    /** Logged in as the log-in stores a user, then a group fix with the trial used up. */
    private fun openFix() {
        VipManager.instance.clearVipInfo()
        // The profile is stored with this test's token, which the payment calls below also carry.
        UserManager.instance.updateUserInfo(UserInfo2(token, UserProfile(null, null, null, null, 0, null, null, "1001", null, 1, null, "1001", null)))
        useUpTrial(2003)
        // A 60×30 PNG in the cache directory is the image the fix screen opens, passed as a file
        // URI.
        val crop = File(app.cacheDir, "crop.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The controller is kept so logOut can take the screen through pause, stop and destroy.
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = screen.get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        nav = host.navController
        nav.navigate(R.id.picFixFragment, bundleOf("fix_type" to 1, "key_image_uri" to Uri.fromFile(crop)))
        // The fix screen is the newest child of the nav host once navigation has run on the
        // looper.
        fix = await("fix screen") { host.childFragmentManager.fragments.lastOrNull() as? PicFixFragment }
    }

    /**
     * Visible while the fix is locked; awaitUnlocked takes INVISIBLE as the sign of an unlocked
     * fix.
     */
    private fun upgrade(): View = fix.requireView().findViewById(R.id.handle_for_free_md)

    /** The upgrade button, then the page's confirm (unless click is false): the order's first step. */
    private fun confirm(page: Class<*> = BuyVipTimeFragment::class.java, click: Boolean = true): BuyVipFragment {
        // The no-repeat click drops a click within 500 ms of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        upgrade().performClick()
        // The destination id is checked first, so the newest fragment is taken only once the
        // navigation to buyVipFragment has happened.
        val buy = await("buy screen") { (nav.currentDestination?.id == R.id.buyVipFragment).takeIf { it }?.let {
            fix.parentFragmentManager.fragments.lastOrNull() as? BuyVipFragment } }
        // page selects the tab fragment; BuyVipNumberFragment only appears once count packs are
        // known.
        val time = await("page") { buy.childFragmentManager.fragments.firstOrNull { page.isInstance(it) } }
        val confirm = time.requireView().findViewById<android.widget.TextView>(R.id.confirm_pay_bt)
        // The pay button's text is empty until products have loaded, and a click before that would
        // have no product.
        await("products") { confirm.text.takeIf { it.isNotEmpty() } }
        // Clears toasts, so awaitToast after the click can match only a new one.
        ShadowToast.reset()
        // Moves the clock again, past the click guard's window since the upgrade tap, so the pay
        // click is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        if (click) confirm.performClick()
        return buy
    }

    /** On the mainland sheet, slot 1 (Alipay) or 2 (WeChat Pay). */
    private fun sheet(slot: Int) {
        val sheet = await("pay sheet") { main.supportFragmentManager.fragments.firstOrNull { it is PayBottomDialogFragment } }
        // Slot 1 taps rl_payment_1; every other value taps rl_payment_2.
        sheet.requireView().findViewById<View>(if (slot == 1) R.id.rl_payment_1 else R.id.rl_payment_2).performClick()
    }

    /**
     * Compares the newest toast with the resolved string and waits until they match.
     */
    private fun awaitToast(id: Int) = await("toast ${app.getString(id)}") { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(id) } }

    /** Unpaid: the buy screen stays, then back on the fix screen it is still locked, no VIP. */
    private fun assertUnpaidAndLocked() {
        assertEquals(R.id.buyVipFragment, nav.currentDestination!!.id)
        // Going up must show the same fix fragment again, still locked.
        nav.navigateUp()
        await("fix screen again") { fix.view?.takeIf { nav.currentDestination!!.id == R.id.picFixFragment } }
        assertEquals(View.VISIBLE, upgrade().visibility)
        assertEquals(false, VipManager.instance.isVip())
    }

    /** The buy screen closed and the fix screen unlocked: its fix runs to the result. */
    private fun awaitUnlocked() {
        // Waits until navigation is back on the fix screen and the upgrade button has turned
        // INVISIBLE.
        await("fix screen unlocked") { fix.view?.takeIf { nav.currentDestination!!.id == R.id.picFixFragment && upgrade().visibility == View.INVISIBLE } }
        val zipper = fix.requireView().findViewById<ZipperView>(R.id.zipper_view)
        // Reads the ZipperView's private afterBitmap; a non-null value means the fix produced its
        // result.
        await("paid fix done") { ZipperView::class.java.getDeclaredField("afterBitmap").apply { isAccessible = true }.get(zipper) }
    }

    /** Paid: the buy screen closes, the fix screen unlocks (its fix starts) and VIP shows. */
    private fun assertUnlocked() {
        awaitUnlocked()
        await("VIP") { VipManager.instance.isVip().takeIf { it } }
    }

    @Test
    fun alipayEndsUnpaidUntilTheTestPays() {
        openFix()
        confirm()
        sheet(1)
        // The Alipay SDK finds no Alipay here and answers a failure.
        awaitToast(R.string.pay_fail_pls_retry)
        assertUnpaidAndLocked()

        confirm()
        sheet(1)
        awaitToast(R.string.pay_fail_pls_retry)
        // The order the second confirm created, looked up by this test's token.
        val order = StandInPay.lastOrder(token)!!
        // The order is marked paid before the app asks about it, so the "9000" result below is
        // confirmed.
        StandInPay.pay(order)
        // Alipay's answer for a paid order, into the app's own result handling.
        AliPayPayment(main).apply { accessToken = token }.handlePayResult(order, mapOf("resultStatus" to "9000"))
        assertUnlocked()
    }

    @Test
    fun wechatPayEndsUnpaidUntilTheTestPays() {
        // WeChat on the device, as its package, certificate and pay entry show it (the SDK checks them).
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            // The signature is built from WECHAT_CERT's hex text.
            signatures = arrayOf(Signature(WECHAT_CERT))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                // The SDK reads the pay entry class name from this meta-data.
                metaData = bundleOf("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME" to "com.tencent.mm.PayEntry")
            }
        })
        openFix()
        confirm()
        sheet(2)
        // An activity started in WeChat's package shows that the app sent the pay request.
        await("WeChat asked") { shadowOf(main).nextStartedActivity?.takeIf { it.component?.packageName == "com.tencent.mm" } }
        // The order exists before any answer, so a cancel must leave it unpaid.
        assertEquals(false, StandInPay.lastOrder(token) == null)
        // WeChat answers: the user left without paying.
        wechatAnswers(-2)
        assertUnpaidAndLocked()

        confirm()
        sheet(2)
        await("WeChat asked") { shadowOf(main).nextStartedActivity?.takeIf { it.component?.packageName == "com.tencent.mm" } }
        // Pays the newest order, then sends success (0).
        StandInPay.pay(StandInPay.lastOrder(token)!!)
        wechatAnswers(0)
        assertUnlocked()
    }

    private fun wechatAnswers(code: Int) {
        // Only created, since onResp is called directly; idle runs the work it posts.
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get()
        entry.onResp(PayResp().apply { errCode = code })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    @Config(qualifiers = "mcc310")
    fun googlePlayEndsUnpaidUntilTheTestPays() {
        openFix()
        confirm()
        // No Play store here: the billing connection fails.
        awaitToast(R.string.pay_fail_pls_retry)
        assertUnpaidAndLocked()

        confirm()
        awaitToast(R.string.pay_fail_pls_retry)
        // The store answers instead: connected, the product, the purchase (paid at the store) and its consumption.
        val logic = billingListener()
        // PlayStore takes over from the failed client; GPA.1001-1 is the order id its purchase
        // reports, paid in StandInPay first.
        GooglePayLogic.billingClient = PlayStore(logic)
        StandInPay.pay("GPA.1001-1")
        // Tells the app's billing logic the connection succeeded, so it continues the purchase
        // through PlayStore.
        logic.onBillingSetupFinished(ok)
        assertUnlocked()
    }

    /** The app's purchase listener, which the real billing client registered for the store's broadcasts. */
    private fun billingListener(): GooglePayLogic = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
        .first { it.javaClass.name.startsWith("com.android.billingclient") }.let { receiver ->
            receiver.javaClass.declaredFields.first { it.type == PurchasesUpdatedListener::class.java }
                .apply { isAccessible = true }.get(receiver) as GooglePayLogic
        }

    /**
     * The single OK result PlayStore gives for every call.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    @Test
    fun alipayIsPaidOnlyWhenTheServerSaysSoAndACancelStaysUnpaid() {
        openFix()
        // The yearly plan renews itself: Alipay's agreement variant.
        val buy = confirm(click = false)
        val time = buy.childFragmentManager.fragments.first { it is BuyVipTimeFragment }.requireView()
        val plans = time.findViewById<RecyclerView>(R.id.recyclerView)
        // Both plans show as rows; a tap on the second picks it, and the pay button names it.
        val rows = (0..1).map { await("plan row $it") { plans.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { row -> row.height > 0 } } }
        val yearly = rows[1].findViewById<TextView>(R.id.title_tv).text.toString()
        rows[1].performClick()
        val pay = time.findViewById<TextView>(R.id.confirm_pay_bt)
        // After the tap, the pay button names the second plan and not the first.
        assertTrue(pay.text.contains(yearly) && !pay.text.contains(rows[0].findViewById<TextView>(R.id.title_tv).text))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pay.performClick()
        // A renewing plan is offered through Alipay only.
        val sheet = await("pay sheet") { main.supportFragmentManager.fragments.firstOrNull { it is PayBottomDialogFragment } }
        // WeChat Pay's row is GONE for this plan, so only slot 1 remains.
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.rl_payment_2).visibility)
        sheet(1)
        // The first Alipay attempt fails here, but it leaves an order to use below.
        awaitToast(R.string.pay_fail_pls_retry)
        val order = StandInPay.lastOrder(token)!!
        // Alipay reports paid, but the server has no payment for the order: a failure.
        ShadowToast.reset()
        // StandInPay has not been told this order is paid, so even Alipay's "9000" must end in the
        // failure toast.
        AliPayPayment(main).apply { accessToken = token }.handlePayResult(order, mapOf("resultStatus" to "9000"))
        awaitToast(R.string.pay_fail_pls_retry)
        // The user cancels in Alipay: no failure shown, nothing paid.
        ShadowToast.reset()
        // "6001" is a cancel in Alipay; no toast may appear at all.
        AliPayPayment(main).apply { accessToken = token }.handlePayResult(order, mapOf("resultStatus" to "6001"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowToast.shownToastCount())
        assertUnpaidAndLocked()
    }

    @Test
    fun withoutNetworkNoSheetAndNoOrder() {
        openFix()
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The network as it was, saved to bring the connection back later.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        confirm()
        // Offline at confirm: the error toast shows and no pay sheet opens.
        awaitToast(R.string.network_unAvailable)
        assertEquals(listOf<Any>(), main.supportFragmentManager.fragments.filterIsInstance<PayBottomDialogFragment>())
        // Online for the sheet, offline again when Alipay is picked: the sheet stays, no order is made.
        network.setActiveNetworkInfo(online)
        // Back to the fix screen, so confirm can start again from the upgrade button.
        nav.navigateUp()
        confirm()
        // Offline again after the sheet opened: picking Alipay must fail before an order is made,
        // and the sheet stays open.
        network.setActiveNetworkInfo(null)
        sheet(1)
        awaitToast(R.string.network_exception)
        assertEquals(null, StandInPay.lastOrder(token))
        assertEquals(1, main.supportFragmentManager.fragments.filterIsInstance<PayBottomDialogFragment>().size)
    }

    @Test
    fun countPackAddsItsTimesToTheDeviceWithoutVip() {
        openFix()
        // The count page shows once the store has count packs, as on a second visit.
        confirm(click = false)
        await("count packs") { ProductManager.instance.getExtend1Items().takeIf { it.isNotEmpty() } }
        nav.navigateUp()
        val buy = confirm(BuyVipNumberFragment::class.java, click = false)
        // Each tab's label fits on one line.
        val tabs = buy.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Expects exactly two tabs, each with one TextView whose text takes a single line.
        assertEquals(listOf(1, 1), (0 until tabs.tabCount).map { i -> tabs.getTabAt(i)!!.view.let { v ->
            (0 until v.childCount).map(v::getChildAt).filterIsInstance<TextView>().single().lineCount } })
        val packs = buy.childFragmentManager.fragments.first { it is BuyVipNumberFragment }.requireView()
        // Waits until the first pack row is laid out, so the pay button has a pack to buy.
        await("pack row") { packs.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)?.itemView?.takeIf { it.height > 0 } }
        packs.findViewById<View>(R.id.confirm_pay_bt).performClick()
        sheet(1)
        awaitToast(R.string.pay_fail_pls_retry)
        // Count packs are kept per device id, not per user.
        val device = DeviceUtil.getNewDeviceId(app)
        val before = StandInServer.countPack(device)
        StandInPay.pay(StandInPay.lastOrder(token)!!)
        AliPayPayment(main).apply { accessToken = token }.handlePayResult(StandInPay.lastOrder(token)!!, mapOf("resultStatus" to "9000"))
        awaitUnlocked()
        // The paid pack adds 10 to the device's count on the server, and the app's remaining time
        // shows the same total.
        assertEquals(before + 10, StandInServer.countPack(device))
        await("count in VIP state") { VipManager.instance.remainingTime.takeIf { it == before + 10L } }
        assertEquals(false, VipManager.instance.isVip())
        // The server is shared across tests, so the device's count is set back to its starting
        // value.
        StandInServer.setCountPack(device, before)
    }

    /** The Play store's answers: the stand-in's SKU as an in-app product, its purchase paid, consumption accepted. */
    private inner class PlayStore(val listener: PurchasesUpdatedListener) : BillingClient() {
        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, l: ProductDetailsResponseListener) {
            val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
                .newInstance("""{"productId":"gp.standin.monthly","type":"inapp","title":"Monthly","name":"Monthly","description":"","oneTimePurchaseOfferDetails":{"priceAmountMicros":9990000,"priceCurrencyCode":"USD","formattedPrice":"$9.99"}}""")
            l.onProductDetailsResponse(ok, listOf(details))
        }
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            listener.onPurchasesUpdated(ok, listOf(Purchase(
                """{"orderId":"GPA.1001-1","packageName":"${app.packageName}","productId":"gp.standin.monthly","purchaseTime":1,"purchaseState":0,"purchaseToken":"play-token-1","quantity":1,"acknowledged":false}""", "")))
            return ok
        }
        override fun consumeAsync(params: ConsumeParams, l: ConsumeResponseListener) = l.onConsumeResponse(ok, params.purchaseToken)
        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = l.onAcknowledgePurchaseResponse(ok)
        override fun isReady() = true
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(ok)
        override fun endConnection() {}
        override fun isFeatureSupported(feature: String) = ok
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = ok
        override fun launchPriceChangeConfirmationFlow(a: Activity, p: PriceChangeFlowParams, l: PriceChangeConfirmationListener) {}
        override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) {}
        override fun queryPurchaseHistoryAsync(p: String, l: PurchaseHistoryResponseListener) {}
        override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) {}
        override fun queryPurchasesAsync(p: String, l: PurchasesResponseListener) {}
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) {}
    }

    companion object {
        /** WeChat's signing certificate, which the WeChat SDK checks the installed app against. */
        const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
