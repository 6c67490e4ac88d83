/*
 * Records objects whose code threw, once enable() has been called, so callers can check
 * isObjectCrashing and skip them. handleThrowable adds the object to a weak set, optionally
 * reports the crash, then passes it to rethrowOnDebug.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    @JvmField
    val ignoredObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())
    @JvmField
    var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun isObjectCrashing(o: Any): Boolean {
        return ignoredObjects.contains(o)
    }

    @JvmStatic
    fun handleThrowable(e: Throwable?, o: Any) {
        // Before enable(), throwables are ignored and nothing is recorded.
        if (!enabled) {
            return
        }
        ignoredObjects.add(o)
        // Reporting runs only when crash reports are enabled; recording the object happens
        // regardless.
        if (FacebookLogger.isCrashReportEnabled()) {
            CrashAnalyzer.analyze(e)
            // Saves an instrument record of the crash, typed as CrashShield.
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
        rethrowOnDebug(e)
    }

    @VisibleForTesting
    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    @VisibleForTesting
    @JvmStatic
    fun rethrowOnDebug(throwable: Throwable?) {
        if (isEnabled()) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    if (isObjectCrashing(this)) {
                        return
                    }
                    try {
                        throw RuntimeException(throwable)
                    } catch (e: Throwable) {
                        handleThrowable(e, this)
                    }
                }
            })
        }
    }
}
