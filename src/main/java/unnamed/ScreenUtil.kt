package unnamed

import android.content.res.Resources

/** Screen size and dp conversion, from the system display metrics. */
object ScreenUtil {

    /**
     * Uses system metrics, so app-level density or display overrides are not reflected.
     */
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /** dp to px, rounded half up: 16dp at density 2.75 gives 44px. */
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())
}
