package unnamed

import com.dratalor.commondata.bean.BaseUserInfo
import com.pelnemex.common.Thread.ThreadManager

/**
 * What is loaded for a user right after a log-in (the account module installs the VIP loader);
 * LoginSuccessHandler runs it in the background.
 */
object LoginManager {
    var loader: ((BaseUserInfo, String) -> Boolean)? = null

    fun load(userInfo: BaseUserInfo, userId: String) {
        // Read once: the pooled task keeps this loader even if the field is cleared meanwhile.
        val load = loader ?: return
        ThreadManager.getShortPool().execute { load(userInfo, userId) }
    }
}
