/*
 * Shows short toasts in three forms. Plain system toasts take text from a context or a string
 * resource. A styled toast puts the text in a TextView panel built in code. A Fragment extension
 * shows an inflated layout centred on the screen. The plain and styled toasts use the application
 * context.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.pelnemex.core.base.appContext

/** The app's short toasts. */
object ToastUtils2 {

    const val STYLE_DARK = "dark"
    const val STYLE_LIGHT = "light"

    fun show(context: Context, text: CharSequence) {
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }

    /** A toast with the text on a light (white, dark text) or dark (black, white text) panel. */
    fun show(@StringRes resId: Int, style: String = STYLE_DARK) {
        val light = style == STYLE_LIGHT
        val density = appContext.resources.displayMetrics.density
        val textView = TextView(appContext).apply {
            text = appContext.getString(resId)
            setTextColor(if (light) Color.BLACK else Color.WHITE)
            // Padding is 12 dp scaled by density: at density 3.0 that is 36 px vertically and 72
            // px horizontally.
            val padding = (12 * density).toInt()
            setPadding(padding * 2, padding, padding * 2, padding)
            background = GradientDrawable().apply {
                // The corner radius is 8 dp in pixels, e.g. 24 px at density 3.0.
                cornerRadius = 8 * density
                // Alpha 0xCC (204 of 255) makes the dark panel about 80% opaque black.
                setColor(if (light) Color.WHITE else Color.argb(0xCC, 0, 0, 0))
            }
        }
        @Suppress("DEPRECATION")
        Toast(appContext).apply {
            duration = Toast.LENGTH_SHORT
            view = textView
        }.show()
    }

    fun showToast(@StringRes resId: Int) {
        show(appContext, appContext.getString(resId))
    }

    fun showToast(context: Context, text: CharSequence) {
        show(context, text)
    }
}

fun showToast(@StringRes resId: Int) {
    ToastUtils2.showToast(resId)
}

/** A toast showing the given layout, centred on the screen. */
fun Fragment.showLayoutToast(@LayoutRes layoutId: Int) {
    // Returns without a toast when the fragment has no context, e.g. when it is detached.
    val context = context ?: return
    @Suppress("DEPRECATION")
    Toast(context.applicationContext).apply {
        duration = Toast.LENGTH_SHORT
        // Inflated with no parent, so the layout root's own layout params are not applied.
        view = LayoutInflater.from(context).inflate(layoutId, null)
        setGravity(Gravity.CENTER, 0, 0)
    }.show()
}
