/*
 * Builds the coroutine main dispatcher on an async Handler for the main looper, falling back to
 * null if construction throws.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.HandlerContext

object MainHandlerHolder {

    @Volatile
    private var choreographer: Choreographer? = null
    
    @JvmField
    val MAIN_DISPATCHER: BaseComponent? = try {
        HandlerContext(Looper.getMainLooper().createHandler(true))
    } catch (e: Throwable) {
        null
    }
    
    
    @VisibleForTesting
    @JvmStatic
    fun Looper.createHandler(async: Boolean): Handler = if (async) {
        // API 28 and up expose Handler.createAsync, reached by reflection.
        if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, this) as Handler
        } else {
            try {
                // Earlier versions try the hidden constructor with an async flag, else fall back
                // to a plain synchronous Handler.
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType).newInstance(this, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(this)
            }
        }
    } else {
        // Non-async requests always get a plain Handler.
        Handler(this)
    }
}
