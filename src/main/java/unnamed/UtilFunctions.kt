package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Window and status bar helpers of the base activities.
 */
object UtilFunctions {

    /**
     * Lets the content draw under the status bar; with fitSystem the content view keeps its
     * padding for the system bars.
     */
    @JvmStatic
    fun setWindowFullScreen(activity: Activity, fitSystem: Boolean) {
        val decorView = activity.window.decorView
        // ORs into the existing flags so earlier bits, such as the light status bar, stay set.
        decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Only the content frame's first child is changed; before setContentView there is none,
        // and nothing happens.
        content?.getChildAt(0)?.fitsSystemWindows = fitSystem
    }

    @JvmStatic
    fun fullTransparencyStatusBar(activity: Activity) {
        val window = activity.window
        // The translucent flag would lay a tint over the bar, so it is cleared before the colour
        // is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // statusBarColor has no effect unless the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Dark status bar icons when dark is set, light ones otherwise. Returns false where the
     * system cannot change them (before API 23).
     */
    @JvmStatic
    fun setStatusBarDarkTheme(activity: Activity, dark: Boolean): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-bar bit and keeps every other flag.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        return true
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // As above, the colour only applies once this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
}
