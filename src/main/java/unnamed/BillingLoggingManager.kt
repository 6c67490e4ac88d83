/*
 * Turns on in-app purchase logging after initialization, picking one of two trackers. initialize
 * sets the shared initialized flag and then calls enableLoggingIfSupported, which does nothing
 * while that flag is false. If the manifest gives a billing client version whose major part is 2
 * or higher and the IapLoggingLib2 feature is on, InAppPurchaseTracker is used; any other case
 * starts PurchaseActivityTracker. CrashShield can skip each entry point and receives any error it
 * throws.
 */
package unnamed

import android.content.pm.PackageManager
import androidx.annotation.RestrictTo
import com.facebook.internal.FeatureManager
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object BillingLoggingManager {
    @JvmField
    val initialized = AtomicBoolean(false)

    @JvmStatic
    fun initialize() {
        if (!CrashShield.isObjectIgnored(BillingLoggingManager::class.java)) {
            try {
                // The flag is set before the call below; otherwise enableLoggingIfSupported would
                // return without enabling anything.
                initialized.set(true)
                enableLoggingIfSupported()
            } catch (th: Throwable) {
                CrashShield.handleException(th, BillingLoggingManager::class.java)
            }
        }
    }

    @JvmStatic
    fun enableLoggingIfSupported() {
        if (!CrashShield.isObjectIgnored(BillingLoggingManager::class.java)) {
            try {
                if (initialized.get()) {
                    if (hasBillingClientV2() && FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
                        InAppPurchaseTracker.enableIAPLogging(FacebookLogger.getApplicationContext())
                    } else {
                        PurchaseActivityTracker.startTracking()
                    }
                }
            } catch (th: Throwable) {
                CrashShield.handleException(th, BillingLoggingManager::class.java)
            }
        }
    }

    fun hasBillingClientV2(): Boolean {
        if (CrashShield.isObjectIgnored(this)) {
            return false
        }
        try {
            val context = FacebookLogger.getApplicationContext()
            val bundle = context.packageManager
                .getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                ).metaData
            val str = "com.google.android.play.billingclient.version"
            // No version entry in the metadata means unsupported.
            val version = bundle.getString(str) ?: return false
            val split = version.split(".", limit = 3)
            // Only the major part counts: "2.1.0" splits into 2, 1 and 0 and passes, while "1.9"
            // fails.
            if (split[0].toInt() >= 2) {
                return true
            }
        } catch (e: Exception) {
            // Missing metadata or an unparsable version counts as unsupported
        } catch (th: Throwable) {
            // Errors that are not an Exception go to CrashShield, and the method then returns
            // false.
            CrashShield.handleException(th, this)
        }
        return false
    }
}
