package unnamed

import android.app.Activity

/**
 * Status bar styles of the account screens.
 */
object StatusBarUtils {

    /**
     * Transparent status bar over the content, with dark icons when dark is set.
     */
    @JvmStatic
    fun setStatusBar(activity: Activity, dark: Boolean) {
        // Clears any translucent tint before the icon colour is set.
        UtilFunctions.fullTransparencyStatusBar(activity)
        UtilFunctions.setStatusBarDarkTheme(activity, dark)
    }

    /**
     * Dark icons for a light status bar when dark is set.
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        // Leaves the bar colour alone and ignores the result, so below API 23 nothing changes.
        UtilFunctions.setStatusBarDarkTheme(activity, dark)
    }

    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        UtilFunctions.setStatusBarColor(activity, color)
    }
}
