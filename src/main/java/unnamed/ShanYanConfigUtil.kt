package unnamed

import com.pelnemex.onekeyjni.onekeysdk.getDefaultUIConfig

/**
 * UI of the one-key login page.
 */
object ShanYanConfigUtil {
    /**
     * Always returns the library default; nothing here changes the page.
     */
    fun getUIConfig(): ShanYanUIConfig {
        return getDefaultUIConfig()
    }
}
