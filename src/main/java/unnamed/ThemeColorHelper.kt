package unnamed

import android.content.Context
import android.util.TypedValue

/** Colours read from the current theme. */
object ThemeColorHelper {

    /** The theme's colorPrimary, which the dialogs' action buttons are drawn in. */
    fun getButtonTextColor(context: Context): Int {
        val value = TypedValue()
        // resolveRefs true follows references, so data is the colour and not a resource id.
        context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
        return value.data
    }
}
