/*
 * Syncs pending purchases through InAppUtility, but only when the billing library's Purchase class
 * is present, a logger exists for the context and the enabled flag is set. Each entry point first
 * returns early if CrashShield marks this object as crashing, and hands any Throwable to
 * CrashShield so it does not escape. Both sync callbacks do the same work through checkPurchases.
 */
package unnamed

import android.content.Context
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object InAppPurchaseTracker {

    @JvmStatic
    fun trackInAppPurchases(context: Context) {
        if (CrashShield.isObjectCrashing(InAppPurchaseTracker::class.java)) {
            return
        }
        try {
            if (BillingClassFinder.findClass("com.android.billingclient.api.Purchase") == null
            ) {
                return
            }
            val logger = PurchaseLogger.getLogger(context) ?: return
            if (PurchaseLogger.enabledFlag().get()) {
                if (InAppUtility.isSupported()) {
                    // When InAppUtility is supported, the in-app callback runs through syncAsync;
                    // otherwise the subscription callback runs through syncSync. Both use the
                    // "inapp" tag.
                    logger.syncAsync("inapp", ::syncPurchasesInApp)
                } else {
                    logger.syncSync("inapp", ::syncPurchasesSubs)
                }
            }
        } catch (throwable: Throwable) {
            CrashShield.handleThrowable(throwable, InAppPurchaseTracker::class.java)
        }
    }

    @JvmStatic
    fun syncPurchasesInApp() {
        if (CrashShield.isObjectCrashing(InAppPurchaseTracker::class.java)) {
            return
        }
        try {
            checkPurchases()
        } catch (throwable: Throwable) {
            CrashShield.handleThrowable(throwable, InAppPurchaseTracker::class.java)
        }
    }

    @JvmStatic
    fun syncPurchasesSubs() {
        if (CrashShield.isObjectCrashing(InAppPurchaseTracker::class.java)) {
            return
        }
        try {
            checkPurchases()
        } catch (throwable: Throwable) {
            CrashShield.handleThrowable(throwable, InAppPurchaseTracker::class.java)
        }
    }

    fun checkPurchases() {
        if (CrashShield.isObjectCrashing(this)) {
            return
        }
        try {
            InAppUtility.syncPurchases(
                PurchaseLogger.pendingPurchases(),
                PurchaseLogger.skuDetails()
            )
            // The list is cleared only after syncPurchases returns normally, so if it throws, the
            // pending purchases stay for a later call.
            PurchaseLogger.pendingPurchases().clear()
        } catch (throwable: Throwable) {
            CrashShield.handleThrowable(throwable, this)
        }
    }
}
