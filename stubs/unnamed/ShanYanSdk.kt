// Stand-in for the carrier one-key login SDK, which is not served: one-key login is never available here, so every call reports failure.
package unnamed

import android.content.Context
import org.json.JSONObject

class ShanYanSdk private constructor() {

    private var uiConfig: ShanYanUIConfig? = null

    fun init(context: Context, appId: String?, listener: (Int, String) -> Unit) {
        listener(CODE_UNAVAILABLE, unavailable())
    }

    fun getPhoneInfo(listener: (Int, String) -> Unit) {
        listener(CODE_UNAVAILABLE, unavailable())
    }

    fun setUiConfig(config: ShanYanUIConfig) {
        uiConfig = config
    }

    /**
     * openListener gets the result of opening the auth page, loginListener the login result; the
     * page never opens here.
     */
    fun login(
        isFinish: Boolean,
        openListener: (Int, String) -> Unit,
        loginListener: (Int, String) -> Unit
    ) {
        openListener(CODE_UNAVAILABLE, unavailable())
    }

    fun finishAuthActivity() {
    }

    fun release() {
        uiConfig = null
    }

    private fun unavailable(): String {
        return JSONObject().put("innerCode", CODE_UNAVAILABLE)
            .put("innerDesc", "one-key login is not available").toString()
    }

    companion object {
        private const val CODE_UNAVAILABLE = 1023

        private val instance = ShanYanSdk()

        fun getInstance(): ShanYanSdk = instance
    }
}
