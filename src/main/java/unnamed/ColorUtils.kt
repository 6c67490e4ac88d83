/*
 * Two color helpers: a luma-based light test, and an opacity setter that keeps the RGB channels.
 */
package unnamed

import android.graphics.Color
import androidx.annotation.ColorInt

fun isLightColor(color: Int, threshold: Double = 0.5): Boolean {
    // Only the value 0 (fully transparent black) takes this branch, and it never counts as light.
    if (color == Color.TRANSPARENT) {
        return false
    }
    val rgb = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
    // Luma runs 0..255. White gives 255, so dark is 0 and white counts as light for any positive
    // threshold.
    val dark = 1 - rgb / 255
    return dark < threshold
}

@ColorInt
fun withAlpha(@ColorInt color: Int, opacity: Float): Int {
    val r: Int = Color.red(color)
    val g: Int = Color.green(color)
    val b: Int = Color.blue(color)
    // Expects opacity in 0..1, so 0.5 gives alpha 127.
    val alpha = (255 * opacity).toInt()
    return Color.argb(alpha, r, g, b)
}
