package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * App ids of the third-party login platforms, read once from the manifest meta-data by init.
 * An id that is not configured stays empty.
 */
object AppIds {

    @JvmField
    val config = Config()

    class Config {
        @JvmField
        var weChatAppId: String = ""

        @JvmField
        var dingTalkAppId: String = ""

        @JvmField
        var oneKeyLoginAppId: String = ""
    }

    @JvmStatic
    fun init(context: Context) {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: return
        // orEmpty turns a missing or non-string entry into "", so the fields are never null.
        config.weChatAppId = metaData.getString("weChatAppId").orEmpty()
        config.dingTalkAppId = metaData.getString("dingTalkAppId").orEmpty()
        config.oneKeyLoginAppId = metaData.getString("oneKeyLoginAppId").orEmpty()
    }
}
