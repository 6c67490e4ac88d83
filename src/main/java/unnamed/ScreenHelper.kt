package unnamed

import android.content.Context

object ScreenHelper {
    /**
     * Height in px of the status bar area above the content of a full-screen page, 0 if the system
     * does not tell it.
     */
    fun getContentHeight(context: Context): Int {
        // Looked up by name in the framework resources; 0 means no such dimen exists.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
