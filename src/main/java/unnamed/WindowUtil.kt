/*
 * Stretches a window to the display width. It does nothing for a null or finishing activity or a
 * null window.
 */
package unnamed

import android.app.Activity
import android.graphics.Point
import android.view.Display
import android.view.Window
import android.view.WindowManager

/**
 * 将 Window 宽度设置为屏幕宽度
 */
fun setWindowFullWidth(activity: Activity?, window: Window?) {
    activity ?: return
    if (activity.isFinishing) return
    window ?: return
    try {
        // getSize gives the display's app-usable size. Only its width is applied; the window's
        // height is left unchanged.
        val defaultDisplay: Display = activity.windowManager.defaultDisplay
        val point = Point()
        defaultDisplay.getSize(point)
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.width = point.x
        window.attributes = attributes
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
