package unnamed

import android.content.res.Configuration
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.common.StringUtil

object DeviceUtils {

    @JvmStatic
    fun isPad(): Boolean {
        val configuration = AppContextHolder.getContext().resources.configuration
        // Both LARGE and XLARGE count as a pad, because the size constants grow with screen size
        // and the check is ">=".
        return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @JvmStatic
    fun isChinaMainland(): Boolean = LocalEnvUtil.isCN()

    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = StringUtil.isPhone(phone)

    /**
     * Pads have room for the spacer under the register inputs.
     */
    @JvmStatic
    fun needsExtraSpace(): Boolean = isPad()

    /**
     * Mainland devices reset by phone, so the email reset tab is not the first one.
     */
    @JvmStatic
    fun shouldHideReset(): Boolean = isChinaMainland()
}
