package unnamed

import android.content.Context
import android.os.SystemClock
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.util.ToastUtil

object ClickUtil {

    private const val MIN_CLICK_INTERVAL = 500L

    /**
     * Shared by all callers, so a tap on one button can make a tap elsewhere count as fast.
     */
    private var lastClickTime = 0L

    /**
     * True for a click that follows the previous one within 500 ms.
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickTime < MIN_CLICK_INTERVAL
        // Rejected taps leave the mark alone, so the 500 ms window runs from the last accepted
        // click.
        if (!fast) {
            lastClickTime = now
        }
        return fast
    }

    /**
     * True when the click must be dropped: a repeated tap, or no usable network (with a toast if
     * showToast is set).
     */
    @JvmStatic
    fun checkNetwork(context: Context, showToast: Boolean): Boolean {
        // Checked first, so it records the click even when the network check then fails.
        if (isFastClick()) return true
        if (!NetWorkUtil.isConnectNet(context)) {
            if (showToast) {
                ToastUtil.show(context, AccountErrorStrings.account_not_net)
            }
            return true
        }
        return false
    }
}
